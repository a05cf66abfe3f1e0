/*
 * Uncontrolled fall: roll grows at a rate set by fparam[0] and yaw by fparam[1], pitch eases to
 * -90, and the plane explodes at ground level; the step never calls next.
 */
package alien.defender;

class ScriptCommandFall extends ScriptCommand
{
	final float FactorYaw=0.1f;
	private final float FactorRoll=3.0f;
	@Override
	public void begin(AlienPlane alienPlane)
	{
		// With these defaults, roll grows 0.3 degrees per ms and yaw stays fixed; RollAndDown
		// replaces begin to randomize both.
		alienPlane.fparam[0]=FactorYaw;
		alienPlane.fparam[1]=0;
	}
	
	public void animate(AlienPlane alienPlane,long lapso)
	{

		alienPlane.roll+=FactorRoll*alienPlane.fparam[0]*lapso;

	
		alienPlane.setpitch(-90,lapso);
		alienPlane.yaw+=FactorYaw*alienPlane.fparam[1]*lapso;
	
		alienPlane.rotate(alienPlane.pitch, alienPlane.roll, alienPlane.yaw);
		alienPlane.advance(lapso);

		if (alienPlane.y<AlienDefenderRenderer.AlturaSuelo)
		{
			alienPlane.y=AlienDefenderRenderer.AlturaSuelo;
			alienPlane.explode();
		}
		
	}
}
