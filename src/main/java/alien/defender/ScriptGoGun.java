/*
 * Banking turn aimed by position, atan2(x, -z) in degrees, instead of at a fixed heading.
 */
package alien.defender;

class ScriptGoGun extends ScriptCommandHeading {

	public float desiredYaw(AlienPlane alienPlane)
	{
		return (float)(180.0f / Math.PI * Math.atan2(alienPlane.x, -alienPlane.z));
	}	

	public ScriptGoGun()
	{
		
	}

}
