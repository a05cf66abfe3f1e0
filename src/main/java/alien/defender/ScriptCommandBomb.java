/*
 * Sets the plane's bomb flag and moves on to the next step in the same frame, without advancing
 * the plane.
 */
package alien.defender;

class ScriptCommandBomb extends ScriptCommand {
	@Override
	public void animate(AlienPlane alienPlane,long lapso)
	{
		alienPlane.bbomb=true;
		alienPlane.script.next(alienPlane);
	}
}
