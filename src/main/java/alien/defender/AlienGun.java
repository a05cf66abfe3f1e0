/*
 * Animates and draws the player's gun. animate kicks it back once every Cadencia milliseconds of
 * accumulated time and lets the kick decay, and render places it along the current azimut and
 * elevacion, offset by that recoil.
 */
package alien.defender;

import javax.microedition.khronos.opengles.GL10;

class AlienGun extends AlienObj {
	private int delta = 0;
	public static final int Cadencia = 500;
	public final static int AlturaGun = -4096;
	private final static int FireDelta = 12288;
	private long tick = 0;
	private long nextChange = 0;

	@Override
    boolean animate(AlienDefenderRenderer render, long lapso) {
		tick += lapso;
		// Each time the accumulated tick passes nextChange, the recoil jumps to FireDelta and the
		// next kick is scheduled Cadencia ms later.
		if (tick > nextChange) {
			delta = FireDelta;
			nextChange += Cadencia;
		} else
			// recoil returns in half the firing period
			delta = (int) Math.max(0, delta - FireDelta / (Cadencia / 2) * lapso);
		return true;
	}

	@Override
    void render(AlienDefenderRenderer render, GL10 gl) {
		gl.glPushMatrix();
		// Angles are 16.16 fixed-point degrees; subtracting from 360 * 65536 rotates by the
		// negated azimut and elevacion.
		gl.glRotatex(360 * 65536 - render.azimut, 0, 0x10000, 0);
		gl.glRotatex(360 * 65536 - render.elevacion, 0x10000, 0, 0);
		gl.glTranslatex(0, AlturaGun, delta);
		StockResources.gun.draw(gl);
		gl.glPopMatrix();

	}
}
