/*
 * Base class for scene objects. It holds a 16.16 fixed-point position (ONE is 1.0), flags for
 * removal and explosion, and hooks that return neutral defaults for subclasses to override. It
 * also positions sounds: stereo measures the object's distance and its sideways angle from the
 * view direction, and computeVol turns these into left and right volumes. play and set then pass
 * those volumes and soundRate to the shared sound player.
 */
package alien.defender;

import javax.microedition.khronos.opengles.GL10;

abstract class AlienObj {
	public int x;
	public int y;
	public int z;
	public final int ONE=65536;
	public boolean terminate;
	public AlienObj nextGarbage;
	public boolean explode;
	public boolean bbomb;
	public int idObject;
	/**
	 * Distance from the origin in the xz plane. Each stereo call updates it, and soundRate
	 * overrides read it.
	 */
	public float abs=0; //distancia al observador

	AlienObj() {
	}

	public void clear(AlienDefenderRenderer render) {
		z = y = x = 0;
		explode = false;
		idObject = -1;
		nextGarbage = null;
	}

	public void explode() {
		explode = true;
	}

	Mesh3D mesh() {
		return null;
	}

	public boolean hitPlane(AlienPlane bomb) {
		return false;
	}

	public boolean isSound() {
		return false;
	}

	public boolean hitBullet(Bullet bul) {
		return false;
	}
	
	public int score() { 
		return 0;
	}

	public float soundRate() {
		return 1;
	}

	private final float FactorSonido=1800000;
	private final float volSnd[]=new float[2];
	/**
	 * Returns the cross product of the unit view direction from azimut and the unit direction to
	 * the object, which is the sine of the angle between them, in -1..1. The seno and cos results
	 * are divided by 65536 as 16.16 values.
	 */
	public float stereo() {
		AlienDefenderRenderer render = StockResources.render();
		float x_=StockResources.seno(render.azimut);
		float z_=-StockResources.cos(render.azimut);
		float ux=this.x;
		float uz=this.z;
		abs=(float)Math.sqrt(ux*ux+uz*uz);
		ux=ux/abs;uz=uz/abs;
		x_/=65536.0;
		z_/=65536.0;
		return x_*uz-ux*z_;
	}

	public void computeVol() {
		float stereo=stereo();
		float range=0.5F;
		// Stereo splits the gain between the two channels, and distance scales it down. With
		// stereo 0 and abs 3600000, each side gets 1800000 * 0.5 / 3600000 = 0.25. Both results
		// are then clamped to 0..0.99.
		volSnd[0]=FactorSonido*(range+stereo*range)/abs;
		volSnd[1]=FactorSonido*(range-stereo*range)/abs;
		volSnd[0]=Math.max(Math.min(volSnd[0],0.99F),0.0F);
		volSnd[1]=Math.max(Math.min(volSnd[1],0.99F),0.0F);
	}
	public void set(int handle) {
		if (handle!=AlienSound.NullStream && StockResources.sound!=null) {
			computeVol();
			StockResources.sound.setVolume(handle,volSnd[0],volSnd[1]);
			StockResources.sound.setRate(handle,soundRate());
		}
	}
	public int play(int sndId) {
		return play(sndId,false);
	}

	public int play(int sndId,boolean loop) {
		if (sndId!=AlienSound.NullSample && StockResources.sound!=null) {
			computeVol();
			// Looping sounds get high priority and loop count -1; one-shots get low priority and
			// count 0. The return is the stream handle for later set calls, or NullStream when
			// nothing played.
			return StockResources.sound.play(sndId,volSnd[0],volSnd[1],loop?AlienSound.HighPriority:AlienSound.LowPriority,loop?-1:0,soundRate());
		}
		return AlienSound.NullStream;
	}

	public int renderFase() {
		return 0;
	}
	
	public void _render(AlienDefenderRenderer render, GL10 gl, int fase) {
		
	}

	abstract boolean animate(AlienDefenderRenderer render, long lapso);

	abstract void render(AlienDefenderRenderer render, GL10 gl);
}
