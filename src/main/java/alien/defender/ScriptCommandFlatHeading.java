/*
 * Heading turn that keeps the wings level and turns at a fixed yaw rate instead of banking.
 */
package alien.defender;

class ScriptCommandFlatHeading extends ScriptCommandHeading
{

	private final float FactorYaw=0.02f;
	public ScriptCommandFlatHeading(float newheading)
	{
		super(newheading);
	}
	public ScriptCommandFlatHeading()
	{
		
	}

	protected void turn(AlienPlane alienPlane,long lapso, float diffYaw)
	{
	
		nivelaPitch(alienPlane,lapso); 
		
		nivela(alienPlane,lapso); 
		
		// The rate is fixed at 0.02 per ms, e.g. 0.4 degrees in a 20 ms frame, whatever the size
		// of diffYaw.
		alienPlane.yaw-= ((diffYaw > 0 ? 1 : -1) * lapso*FactorYaw);
		alienPlane.rotate(alienPlane.pitch, alienPlane.roll,alienPlane.yaw);
	}
	
}
