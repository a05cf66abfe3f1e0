/*
 * Wings-level turn toward the gun that keeps flying until the plane is within the attack range or
 * 40000 ms have passed.
 */
package alien.defender;

class ScriptGoAndContinueFlatGun extends ScriptCommandFlatHeading {

	private long rangeAttack;
	private static final int TiempoMaximoAlcanzarGun=40000;
	ScriptGoAndContinueFlatGun(int distanciaAtaque)
	{
		this.rangeAttack=distanciaAtaque;
	}

	/**
	 * The target yaw is atan2(x, -z) in degrees, taken from the plane's own position; e.g. x of 0
	 * with a negative z gives 0.
	 */
	public float desiredYaw(AlienPlane alienPlane)
	{
		return (float)(180.0f / Math.PI * Math.atan2(alienPlane.x, -alienPlane.z));
	}	
	
	@Override
	public void begin(AlienPlane alienPlane)
	{
		alienPlane.lparam=TiempoMaximoAlcanzarGun;
	}	

	private long distanceSquared(AlienPlane alienPlane)
	{
	   long x=alienPlane.x>>8;
	   long z=alienPlane.z>>8;

	   return (x*x+z*z);
	}
	public void animate(AlienPlane alienPlane,long lapso)
	{	
		float diffYaw = StockResources.round(alienPlane.yaw-desiredYaw(alienPlane));
	
		nivelaPitch(alienPlane,lapso); 
		
		turn(alienPlane,lapso,diffYaw);
		alienPlane.advance(lapso);	
		
		alienPlane.lparam-=lapso;
		// Unlike the base heading step, there is no overshoot check, so yaw keeps being corrected
		// every frame until the plane is in range.
		if (distanceSquared(alienPlane)<rangeAttack || alienPlane.lparam<=0)
		   alienPlane.script.next(alienPlane);
	} 
}
