/*
 * Eases pitch toward a set angle at a rate of factor times 0.02 (0.04 by default) while leveling
 * the roll.
 */
package alien.defender;

class ScriptCommandPitch extends ScriptCommand
{
	float pitch;
	float fpitch;
	float rpitch;
	
	
	ScriptCommandPitch(float newPitch )
	{
		this.pitch=newPitch;
		this.fpitch=2;
		this.rpitch=StockResources.round(this.pitch);
	}
	ScriptCommandPitch(float newPitch,float factor )
	{
		this.pitch=newPitch;
		this.fpitch=factor;
		this.rpitch=StockResources.round(this.pitch);
	}	

	@Override
	public void animate(AlienPlane alienPlane,long lapso)
	{
		nivela( alienPlane,lapso);
		alienPlane.setpitch(this.pitch,lapso,fpitch*0.02f);
		alienPlane.rotate(alienPlane.pitch, alienPlane.roll, alienPlane.yaw);

		// Ends within 5 degrees of the target as passed through StockResources.round; next runs
		// before advance, so the plane still moves this frame.
		if (Math.abs(alienPlane.pitch-this.rpitch)<5)
			alienPlane.script.next(alienPlane);
	
		alienPlane.advance(lapso);		

	}
}
