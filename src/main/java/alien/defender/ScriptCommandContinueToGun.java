/*
 * Flies level and ends once the plane is inside the attack range or has started to move away.
 */
package alien.defender;

class ScriptCommandContinueToGun extends ScriptCommand {

	public ScriptCommandContinueToGun(long range)
	{
		this.rangeAttack=range;
	}
	public long rangeAttack;
	
	/**
	 * Squared distance from the origin in x and z, with each value shifted right by 8 bits first;
	 * e.g. x>>8 of 10000 and z of 0 give 100000000, which is under the 268435456 range the scripts
	 * pass.
	 */
	private long distanceSquared(AlienPlane alienPlane)
	{
	   int x=alienPlane.x>>8;
	   int z=alienPlane.z>>8;

	   return ((long)x*(long)x+(long)z*(long)z);
	}
	
	@Override
	public void begin(AlienPlane alienPlane)
	{
		alienPlane.lparam = distanceSquared(alienPlane);
	}
	
	public void animate(AlienPlane alienPlane,long lapso)
	{	
	    nivela( alienPlane,lapso);
	    nivelaPitch(alienPlane,lapso); 
	    long d=distanceSquared(alienPlane);
	    // lparam holds the previous frame's distance, so a larger value now means the closest
	    // point has been passed.
	    boolean passGunPoint=(d>alienPlane.lparam);
	    boolean attack=(d<rangeAttack);
	    if (attack || passGunPoint)
	    	alienPlane.script.next(alienPlane);
	    else
	    	alienPlane.lparam=d;
	    alienPlane.rotate(alienPlane.pitch, alienPlane.roll, alienPlane.yaw);
	    alienPlane.advance(lapso); 
	} 
}
