/*
 * Shallow firing run that pitches toward -25, fires at most once per 600 ms of tick time, and ends
 * once y drops below 131072.
 */
package alien.defender;

class ScriptCommandStrafe extends ScriptCommand
{
	private final int StrafeTime=600;
	private final int AlturaRecuperacion=131072;

	@Override
	public void begin(AlienPlane alienPlane)
	{
		// A last-shot time of zero makes the first frame fire as soon as the tick exceeds 600.
		alienPlane.lparam=0;
	
	}
	
	@Override
	public void animate(AlienPlane alienPlane,long lapso)
	{	
		nivela( alienPlane,lapso); 
		alienPlane.setpitch(-25,lapso);
		
		long ms = StockResources.getTick();

		if ((ms-alienPlane.lparam)>StrafeTime)
		{
			alienPlane.fire();
			alienPlane.lparam=ms;
		}
		if (alienPlane.y<AlturaRecuperacion) alienPlane.script.next(alienPlane);		
		alienPlane.rotate(alienPlane.pitch, alienPlane.roll, alienPlane.yaw);		
		alienPlane.advance(lapso);    				
	}
}
