/*
 * Final dive that levels the wings, pitches toward -25 and explodes at the ground; it never calls
 * next, so it lasts until the crash.
 */
package alien.defender;

class ScriptCommandKamikazeAttack extends ScriptCommand
{
	public void animate(AlienPlane alienPlane, long msElapsed)
	{
		nivela(alienPlane, msElapsed);
		alienPlane.setpitch(-25,msElapsed);

		if (alienPlane.y<AlienDefenderRenderer.AlturaSuelo)
		{
			alienPlane.y=AlienDefenderRenderer.AlturaSuelo;
			alienPlane.explode();
		}		

		alienPlane.rotate(alienPlane.pitch, alienPlane.roll, alienPlane.yaw);
		alienPlane.advance(msElapsed);
	}

}
