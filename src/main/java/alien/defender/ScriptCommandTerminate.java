/*
 * Sets the plane's terminate flag each frame; it neither moves the plane nor calls next.
 */
package alien.defender;

class ScriptCommandTerminate extends ScriptCommand
{
	@Override
	public void animate(AlienPlane alienPlane,long lapso)
	{
		alienPlane.terminate = true;
	}

}
