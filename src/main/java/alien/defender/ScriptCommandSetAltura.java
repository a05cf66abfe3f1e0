/*
 * Pitches down or up by 20 degrees until the plane is within 65536 of the target height held in
 * iparam[0].
 */
package alien.defender;

class ScriptCommandSetAltura extends ScriptCommand
{
	int altura=917504;
	private final float DPitch=20;
	
	ScriptCommandSetAltura(int altura)
	{
		this.altura=altura;
	}

	@Override
	public void begin(AlienPlane alienPlane)
	{
		alienPlane.iparam[0]=altura;
	}
	
	@Override
	public void animate(AlienPlane alienPlane,long lapso)
	  {
		 int daltura= alienPlane.y-alienPlane.iparam[0];
		 nivela(alienPlane,lapso);
		
		 alienPlane.setpitch(daltura>0?-DPitch:DPitch,lapso);
		 alienPlane.rotate(alienPlane.pitch, alienPlane.roll, alienPlane.yaw);
		 alienPlane.advance(lapso);       // Advance plane movement.  

		 // E.g. y of 1000000 with a target of 917504 gives 82496: the plane is above the target,
		 // so pitch heads to -20 and the step goes on until the gap drops below 65536.
		 if (Math.abs(daltura)<65536)
		 { 
			 alienPlane.script.next(alienPlane);
		 }		 
	  }
}
