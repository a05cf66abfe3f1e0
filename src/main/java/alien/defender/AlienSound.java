/*
 * Wraps an 8-channel SoundPool on the music stream, which loads the game's effect samples in the
 * constructor and keeps looping plane sounds for up to two nearby planes. Callers fill
 * airplaneNear and call playPlanes each frame, which starts, swaps or keeps one stream per slot.
 * playFire starts the looping fire sound through the shared StockResources.sound instance. stopAll
 * stops the tracked streams and then releases the pool, so nothing can be played through this
 * object after it.
 */
package alien.defender;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

class AlienSound extends SoundPool
{
	public final static int MaxChannels=8;
	
	public final static int NullStream=0;
	
	public final static int HighPriority=100;
	public final static int UltraHighPriority=1000;
	public final static int LowPriority=0;
	
	public final static int NullSample=0;
					
	public final int MaxAirplaneNear=2;
	/**
	 * Slot i pairs a plane with the stream id airplaneStream[i] that plays sample
	 * airplaneSample[i]; NullStream marks a slot with nothing playing.
	 */
	AlienPlane [] airplaneNear=new AlienPlane[MaxAirplaneNear];
	int [] airplaneStream=new int[MaxAirplaneNear];
	int [] airplaneSample=new int[MaxAirplaneNear];
	int fireStream=NullStream,diveSound=NullSample,crashSound=NullSample,engineSound=NullSample;
	int fallSound=NullSample,fallBombSound=NullSample,fireSound=NullSample,bigSound=NullSample;
	int bomberSound=NullSample,jetSound=NullSample,gunhitSound=NullSample,clickSound=NullSample;
	
	public AlienSound(Context context)
	{	super(MaxChannels,AudioManager.STREAM_MUSIC, 0);
		for (int i=0;i<MaxAirplaneNear;i++)
		{	airplaneSample[i]=NullSample;
			airplaneStream[i]=NullStream;
		}
        // Each load returns the sample id that is later passed to play; priority 0 is the value
        // SoundPool.load expects.
        diveSound = this.load(context, R.raw.dive, 0);
        engineSound = this.load(context, R.raw.engine, 0);
        crashSound = this.load(context, R.raw.crash, 0);
        fallSound = this.load(context, R.raw.fall, 0);
        bomberSound = this.load(context, R.raw.bomber, 0);
        fireSound = this.load(context, R.raw.fire, 0);
        fallBombSound = this.load(context, R.raw.fallbomb, 0);
        bigSound = this.load(context, R.raw.bigboom, 0);
        gunhitSound = this.load(context, R.raw.gunhit, 0);
        jetSound = this.load(context, R.raw.jet, 0);
        clickSound = this.load(context, R.raw.click, 0);
	}

	@Override
	public void finalize()
    {	stopAll();
    }
	
	public void stopAll()
	{	for (int i=0;i<MaxAirplaneNear;i++)
		{	if (airplaneStream[i]!=NullStream)
			{	this.stop(airplaneStream[i]);
				airplaneStream[i]=NullStream;
				airplaneSample[i]=NullSample;
			}
		}
		if (fireStream!=NullStream)
			this.stop(fireStream);
		fireStream=NullStream;
		// release frees the pool itself, so stopAll must be the last call made on this object.
		release();
	}
	
	public int playFire()
	{	if (fireSound!=NullSample && StockResources.sound!=null)
		{	final float LeftVolume = 0.4f;
			final float RightVolume = 0.4f;
			// A loop count of -1 repeats the stream until it is stopped; the id is kept in
			// fireStream so stopAll can stop it.
			fireStream=StockResources.sound.play(fireSound, LeftVolume, RightVolume, UltraHighPriority, -1, 1.0f);
			return fireStream;
		}
		return NullStream;
	}
	
	public void playPlanes()
	{	for (int i=0;i<MaxAirplaneNear;i++)
		{	if (airplaneNear[i]==null)
			{	if (airplaneStream[i]!=NullStream)
					this.stop(airplaneStream[i]);
				airplaneStream[i]=NullStream;
				airplaneSample[i]=NullSample;
			}
			else
			{	int sample=airplaneNear[i].soundSample()	;
				// A new stream starts only when the slot is idle or the plane now wants a
				// different sample; otherwise the running stream id is handed to the plane's set.
				if (airplaneStream[i]==NullStream || sample!=airplaneSample[i])
				{	if (airplaneStream[i]!=NullStream)
						this.stop(airplaneStream[i]);
					airplaneSample[i]=sample;
					airplaneStream[i]=airplaneNear[i].play(sample, true);
				}
				else airplaneNear[i].set(airplaneStream[i]);
			}
		}
	}
}
