/*
 * Flies for a fixed time while easing roll and pitch back to level.
 */
package alien.defender;

class ScriptCommandContinue extends ScriptCommand {

	int timeScript=2000;
	ScriptCommandContinue()
	{

	}
	ScriptCommandContinue(int time)
	{
		timeScript=time;
	}	
	@Override
	public void begin(AlienPlane alienPlane)
	{
		alienPlane.lparam=timeScript;
	}
		
	public void animate(AlienPlane alienPlane,long lapso)
	{	
		nivela(alienPlane, lapso);
		nivelaPitch(alienPlane, lapso);	 
		alienPlane.lparam-=lapso;
		// lparam counts down from timeScript, and next runs only once it goes negative; the plane
		// still advances this frame.
		if (alienPlane.lparam<0) alienPlane.script.next(alienPlane);
		alienPlane.rotate(alienPlane.pitch, alienPlane.roll, alienPlane.yaw);
		alienPlane.advance(lapso);     		
	 } 
}
