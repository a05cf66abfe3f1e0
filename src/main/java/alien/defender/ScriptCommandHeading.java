/*
 * Banks toward a target yaw stored in fparam[0], which is the heading plus startHeading (e.g.
 * 90+30 gives 120). The step ends when the yaw crosses the target or after 5000 ms. Subclasses
 * change the target through desiredYaw and the maneuver through turn.
 */
package alien.defender;

class ScriptCommandHeading extends ScriptCommand {
	
	private final float FactorYaw=0.002f;
	private final float DRoll=40;
	
	/**
	 * A value of -1 means no heading was given, and begin then picks a random target between -180
	 * and 180.
	 */
	float heading=-1;
	
	public ScriptCommandHeading(float newheading)
	{
		this.heading=newheading;
	}
	public ScriptCommandHeading()
	{
		
	}
		
	@Override
	public void begin(AlienPlane alienPlane)
	{
		if (heading==-1)
		{
			alienPlane.fparam[0]=(float)((360*Math.random())-180);
		}
		else
			alienPlane.fparam[0]=(heading+alienPlane.startHeading);
		
		alienPlane.lparam=5000;
	}

	protected float desiredYaw(AlienPlane alienPlane)
	{
		return alienPlane.fparam[0];
	}
	
	
	protected void turn(AlienPlane alienPlane,long lapso,float diffYaw)
	{
		alienPlane.setroll(diffYaw>0?DRoll:-DRoll,lapso); 
		// At a full 40 degrees of roll, a 20 ms frame lowers yaw by 1.6.
		alienPlane.yaw-= (alienPlane.roll*lapso *FactorYaw);
		alienPlane.rotate(alienPlane.pitch, alienPlane.roll,alienPlane.yaw);
	}

	
	public void animate(AlienPlane alienPlane,long lapso)
	{
		float diffYaw = StockResources.round(alienPlane.yaw-desiredYaw(alienPlane));

		nivelaPitch(alienPlane,lapso); 
		
		turn(alienPlane,lapso,diffYaw);
		alienPlane.advance(lapso);
		
		alienPlane.lparam-=lapso;
		float diffYaw2 = StockResources.round((alienPlane.yaw-desiredYaw(alienPlane)));
		
		// A change of sign between the differences before and after moving means the target was
		// crossed this frame.
		if(diffYaw*diffYaw2<0 || alienPlane.lparam<=0) {
			alienPlane.script.next(alienPlane);
		}
		
	}	
}
