/*
 * Eases roll toward a fixed angle at a rate of 0.08, and the step ends only once roll equals that
 * angle exactly.
 */
package alien.defender;

class ScriptCommandRoll extends ScriptCommand
{
	float angle;
	float froll;
	
	ScriptCommandRoll(float newAngle )
	{
		this.angle=newAngle;
		this.froll=2.0f;
	}
	
	@Override
	public void animate(AlienPlane alienPlane,long lapso)
	{
		alienPlane.setroll(this.angle, lapso,this.froll*0.04f);
		if (alienPlane.roll==this.angle) alienPlane.script.next(alienPlane);
		alienPlane.rotate(alienPlane.pitch, alienPlane.roll, alienPlane.yaw);
		alienPlane.advance(lapso);			
	}
}
