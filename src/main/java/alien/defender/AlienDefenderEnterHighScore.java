/*
 * Name entry after a high score. onsize lays out 39 character keys in three rows of 13, plus Back
 * and Ok. A press appends to the name up to 18 characters, Back deletes the last character, and Ok
 * or the hardware back key saves the score through the activity, which returns to the demo.
 */
package alien.defender;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

class AlienDefenderEnterHighScore extends AlienDefenderView {
	public final static String[] rows = {
		"ABCDEFGHIJKLM",
		"NOPQRSTUVWXYZ",
		"0123456789 .-" };

	private final static int MaxSizeText = 18;

	/**
	 * 45 slots for 41 buttons; the unused slots stay null and are skipped.
	 */
	public Button[] buttons = new Button[45];

	public String texto = "";

	int score;

	private final static String[] textos = {
		"Sam's Gun Defender",
		"New high score" };

	AlienDefenderEnterHighScore(AlienDefenderActivity owner, int score) {
		super(owner);
		this.score = score;
	}

	public void onsize(int w, int h) {
		int y = (int) (80 * render.factorSizeText);
		// Keys are w/13 wide so a row of 13 fills the width; for example w=800 gives 61-pixel
		// keys.
		int dx = w / 13;
		int dy = h / 8;
		int x = 0;
		int contador = 0;
		for (String s : rows) {
			for (int j = 0; j < s.length(); j++) {
				buttons[contador++] = new Button(s.substring(j, j + 1), StockResources.texButton, x, y, dx, dy);
				x += dx;
			}
			x = 0;
			y += dy;
		}

		// Back and Ok sit 20 pixels above the bottom, each six keys wide.
		y = h - dy - 20;
		buttons[contador++] = new Button("Back", StockResources.texButton, 10, y, dx * 6, dy);
		buttons[contador++] = new Button("Ok", StockResources.texButton, w - dx * 6 - 10, y, dx * 6, dy);

	}

	@Override
	public void onResume(Context c) {
		render.onResume(c);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (Button b : buttons)
					if (b != null) {
						// Unlike the demo, every button receives the event, not only the first one
						// hit.
						b.checkEvent(this, event.getX(), event.getY());
					}
				handled = true;
				break;
		}
		return handled;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
				activity.finish();
				handled = true;
				break;
			case KeyEvent.KEYCODE_BACK:
				// The hardware back key saves the score under a fixed name instead of discarding
				// it.
				activity.writeScore("anonymous", score);
				handled = true;
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}
		return handled;
	}

	public void adviseClick(Button b) {
		// Buttons are told apart by label, which works because each character key has a
		// one-character label.
		if (b.label.equals("Back")) {
			if (texto.length() > 0)
				texto = texto.substring(0, texto.length() - 1);
		} else
			if (b.label.equals("Ok")) {
				activity.writeScore(texto, score);
			} else {
				if (texto.length() < MaxSizeText) texto += b.label;
			}
	}

	public void render(AlienDefenderRenderer render, GL10 gl) {

		render.azimut += 0x10000;

		render.set2D(gl);
		Object3D.setPngBlend(gl, 65536);
		int y = 10;
		gl.glColor4x(65536, 0, 0, 65536);

		for (String texto : textos) {
			gl.glColor4x(65536, 0, 0, 65536);
			int ancho = render.measureString(texto, render.factorSizeText);
			render.drawString(gl, texto, (render.width - ancho) / 2, y, render.width, render.factorSizeText);
			y += 20 * render.factorSizeText;
		}

		gl.glColor4x(65536, 65536, 0, 65536);
		for (Button b : buttons)
			if (b != null) {
				b.render(gl, render);
			}

		// The name is drawn centred below the two title lines, after the keys.
		int ancho = render.measureString(texto, render.factorSizeText);
		gl.glColor4x(65536, 0, 65536, 65536);
		render.drawString(gl, texto, (render.width - ancho) / 2, y, render.width, render.factorSizeText);

	}

}
