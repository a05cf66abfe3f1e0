/*
 * Dive-bombing step that pitches toward -180, drops one bomb on the way, and then comes out in
 * level flight with the yaw reversed.
 */
package alien.defender;

class ScriptCommandAtaquePicado extends ScriptCommandHeading
{

	@Override
	public void begin(AlienPlane alienPlane)
	{
		if (StockResources.sound!=null && StockResources.sound.diveSound!=AlienSound.NullSample)
		{
			alienPlane.play(StockResources.sound.diveSound);
		}
		
		alienPlane.iparam[0] = 0;
	}
	public void animate(AlienPlane alienPlane,long lapso)
	{

		alienPlane.setpitch(-180, lapso,0.026f);

		// Once pitch reaches exactly -180, the half loop is replaced by level flight turned 180
		// degrees in yaw, and the step ends.
		if (alienPlane.pitch== -180)
		  {
			alienPlane.roll= 0;
			alienPlane.yaw+=180;
			alienPlane.pitch= 0;
			alienPlane.script.next(alienPlane);
		  }
		
		// iparam[0] is a one-shot latch reset in begin, so bbomb is set only on the first frame
		// the pitch passes -85.
		if (alienPlane.iparam[0] == 0)
		{
			if (alienPlane.pitch<-85)
			{
				alienPlane.bbomb=true;
				alienPlane.iparam[0]=1;
			}
		}
		
		
		alienPlane.rotate(alienPlane.pitch, alienPlane.roll, alienPlane.yaw);
		alienPlane.advance(lapso);
	}
}
