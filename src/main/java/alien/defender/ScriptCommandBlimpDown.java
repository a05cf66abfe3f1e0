/*
 * Blimp crash that slowly noses toward -90 pitch, sinks at a fixed rate on top of normal movement,
 * and explodes at ground level.
 */
package alien.defender;

class ScriptCommandBlimpDown extends ScriptCommandRollAndDown
{

	private final static int VelocidadHundimiento=100;
	/**
	 * The factor only scales the random rates that RollAndDown's begin stores, and this animate
	 * never reads them.
	 */
	ScriptCommandBlimpDown(float factor)
	{
		super(factor);
	}
	@Override
	public void animate(AlienPlane alienPlane, long msElapsed)
	{
		alienPlane.setpitch(-90, msElapsed,0.006f);
		alienPlane.rotate(alienPlane.pitch, alienPlane.roll, alienPlane.yaw);
		alienPlane.advance(msElapsed);

		// Sinks 100 units per ms, so a 20 ms frame lowers y by 2000 on top of whatever advance
		// did.
		alienPlane.y-=VelocidadHundimiento*msElapsed;
		// y is clamped to the ground, then the blimp explodes.
		if (alienPlane.y<AlienDefenderRenderer.AlturaSuelo)
		{
			alienPlane.y=AlienDefenderRenderer.AlturaSuelo;
			alienPlane.explode();
		}		
	}

	
}
