/*
 * One step of a plane's script: subclasses override begin to seed state kept on the plane, run
 * animate each frame until it calls script.next, and use nivela and nivelaPitch to ease roll or
 * pitch back to zero.
 */
package alien.defender;

abstract class ScriptCommand
{

	public void start(AlienPlane alienPlane)
	{		
			
	}

	public void begin(AlienPlane alienPlane)
	{
		
	}	

	abstract public void animate(AlienPlane alienPlane,long lapso);
	
	public void nivela(AlienPlane alienPlane,long lapso)
	{
		alienPlane.setroll(0, lapso);
	}
	
	public void nivelaPitch(AlienPlane alienPlane,long lapso)
	{
		alienPlane.setpitch(0,lapso);
	}		
	
	public void end(AlienPlane alienPlane)
	{
		
	}
	
}
