/*
 * Smoking fall whose roll and yaw rates are random and which plays the fall sound when it begins.
 */
package alien.defender;

class ScriptCommandRollAndDown extends ScriptCommandFall
{
	float factor=1;

	ScriptCommandRollAndDown(float newFactor)
	{
		this.factor=newFactor;
	}

	@Override
	public void begin(AlienPlane alienPlane)
	{
		// Each rate lies in [-factor/2, factor/2), so a factor of 0 gives a fall with no spin.
		alienPlane.fparam[0] = factor*(StockResources.random.nextFloat() - 0.5f);
		alienPlane.fparam[1] = factor*(StockResources.random.nextFloat() - 0.5f);
		if (StockResources.sound!=null)
		{
			alienPlane.play(StockResources.sound.fallSound);
		}		
	}

	public void animate(AlienPlane alienPlane, long msElapsed)
	{
		alienPlane.smoke = true;
		super.animate(alienPlane, msElapsed);
	}
	
}
