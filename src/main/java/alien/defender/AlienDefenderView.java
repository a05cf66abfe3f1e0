/*
 * Draws the in-game HUD over the GL scene and sends input either to the renderer or to a Yes/No
 * prompt. Back or Home builds the prompt through createYesNo and records in codeOp which question
 * was asked. While buttons is non-null, touches go only to the buttons, and their clicks come back
 * through adviseClick. render runs each frame to draw the time, the score, a fading centered
 * message, the touch markers and the prompt buttons. The render field must be assigned before any
 * touch, key or resume call arrives, because those calls dereference it directly.
 */
package alien.defender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

class AlienDefenderView extends GLSurfaceView {
	Button buttons[] = null;
	AlienDefenderActivity activity;
	AlienDefenderRenderer render;

	/**
	 * Alpha of the touch markers in 16.16 fixed point. Each touch resets it to FadeTouch (0.1875),
	 * and render lowers it until it reaches zero or below.
	 */
	public int transparencia;
	private final int FadeTouch = 12288;
	private final int TimeFadeTouch = 1000;

	private static final int CodeBack = 1;
	private static final int CodeHome = 2;
	/**
	 * Records which question the prompt asks, CodeBack or CodeHome; it is -1 before any prompt.
	 */
	private int codeOp = -1;
	/**
	 * Tick until which message is drawn; during its last TimeFadeOut milliseconds the alpha fades.
	 */
	long fadeOutMessage;
	private final int TimeFadeOut = 500;
	String message;

	AlienDefenderView(AlienDefenderActivity act) {
		super(act);
		transparencia = FadeTouch;
		activity = act;
	}

	public void onResume(Context ctx) {
		render.onResume(ctx);
	}

	public void onSettings() {

	}

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a prompt is open, only ACTION_DOWN is consumed and offered to each button; nothing
		// reaches the renderer.
		if (this.buttons != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (Button btn : this.buttons)
					if (btn != null)
						btn.checkEvent(this, event.getX(), event.getY());
				return true;
			}
			return false;
		}
		transparencia = FadeTouch;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			render.touchDown(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
		  // When pinzar handles the event, the drag changed the view angle instead of aiming, so
		  // the new angle is shown for two seconds.
		  if (!render.pinzar(event))
			render.touchMove(event.getX(), event.getY());
		  else {
			  message = String.format("View angle: %.0f", render.angle);
			  fadeOutMessage = StockResources.getTick() + 2000;
		  }
			return true;
		case MotionEvent.ACTION_UP:
			render.touchUp(event.getX(), event.getY());
			return true;
		}
		// Reached only for actions other than down, move and up. The pointer count stored here
		// decides how many markers render draws.
		render.lastPointerCount = event.getPointerCount();
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean rc;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			message = "End game?";
			codeOp = CodeBack;
			createYesNo();
			rc=true;
			break;
		case KeyEvent.KEYCODE_HOME:
			message = "Exit?";
			codeOp=CodeHome;
			createYesNo();
			rc=true;
			break;
		default:
			rc = super.onKeyDown(keyCode, msg);
		}
		return rc;
	}

	/**
	 * The two buttons sit below the centre. With height 480 and a character height of 20, y is
	 * (480 + 80) / 2 = 280. Each button is a quarter of the width wide and two characters tall,
	 * inset 30 pixels from the left and right edges.
	 */
	public void createYesNo() {
		buttons = new Button[2];
		int alto = render.pixelsAltoChar(render.factorSizeText);
		int y = (render.height + 4 * alto) / 2;
		int cy = 2 * alto;
		int cx = render.width / 4;
		buttons[0] = new Button("Yes",
				StockResources.texButton, 30, y, cx, cy);
		// The button tags reuse the codes: Yes carries CodeBack and No carries CodeHome, whichever
		// question codeOp holds.
		buttons[0].iparam = CodeBack;
		buttons[1] = new Button("No", StockResources.texButton,
				render.width - cx - 30, y, cx, cy);
		buttons[1].iparam = CodeHome;
	}

	public void onsize(int width, int height) {
	}

	/**
	 * Yes acts on codeOp: after Back it calls setDemo, and after Home it finishes the activity. No
	 * closes the prompt and sets fadeOutMessage to the current tick, so the message stops drawing
	 * from the next frame.
	 */
	public void adviseClick(Button btn) {
		switch (btn.iparam) {
		case CodeBack:
			switch (codeOp) {
			case CodeBack:
				activity.setDemo();
				break;
			case CodeHome:
				activity.finish();
				break;
			}
			break;
		case CodeHome:
			buttons = null;
			fadeOutMessage = StockResources.getTick();
			break;
		}
	}

	private final Box box = new Box();

	public boolean renderPostFondo(AlienDefenderRenderer render, GL10 gl) {
		return true;
	}

	public void render(AlienDefenderRenderer render, GL10 gl) {
		render.set2D(gl);
		Object3D.setPngBlend(gl,0x10000);
		int part;
		// deltaSec holds milliseconds since startTick, and part is the fraction of the current
		// second in 16.16. For example, 61250 ms gives sec 61 and part 250 * 65536 / 1000 = 16384.
		int deltaSec = (int) (StockResources.getTick() - render.startTick);
		long sec = deltaSec / 1000;
		part = (deltaSec % 1000)*0x10000/1000;
		int x = 20;
		int y = x;
		String timeS = String.format("Time: %02d:%02d", sec / 60, sec % 60);
		String timeS1 = String.format("Time: %02d:%02d", (sec+1) / 60, (sec+1) % 60);
		int width = render.measureString(timeS, render.factorSizeText);

		// The strings for the current and the next second get weights 0x10000 - part and part, so
		// the weight shifts toward the next value as the second runs out.
		render.drawDoubleString(gl, timeS, timeS1, render.width - width - x,
				y, render.factorSizeText,
				0x10000 - part, part,
				0x0, 0x10000, 0x10000);

		gl.glColor4x(0x10000, 0x0, 0x10000, 0x10000);
		timeS = String.format("Score: %d", render.score);
		width = render.measureString(timeS, render.factorSizeText);
		y += render.pixelsAltoChar(render.factorSizeText);
		render.drawString(gl, timeS, render.width - width - x, y, render.width,
				render.factorSizeText);

		long now = StockResources.getTick();
		if (now < fadeOutMessage) {
			// Alpha stays full until the last TimeFadeOut ms, then falls linearly: 250 ms left
			// gives 0x10000 * 250 / 500 = 0x8000.
			part = (int) (fadeOutMessage - now);
			if (part < TimeFadeOut)
				part = 0x10000 * part / TimeFadeOut;
			else
				part = 0x10000;

			width = render.measureString(message, render.factorSizeText);
			gl.glColor4x(0x0, 0x0, 0x10000, part);
			int alto = render.pixelsAltoChar(render.factorSizeText);
			render.drawString(gl, message, (render.width - width) / 2,
					(render.height - alto) / 2, render.width,
					render.factorSizeText);
		}
		if (transparencia > 0) {
			width = render.width / 32;
			// The marker for pointer 0 is red and the others are blue. Each is a square of
			// half-size width / 32 centred on the stored pointer position.
			for (int i = 0; i < render.lastPointerCount; i++) {
				gl.glColor4x(i == 0 ? 0x10000 : 0x0, 0x0, i == 0 ? 0x0
						: 0x10000, transparencia);
				x = (int) render.pointerX[i];
				y = (int) render.pointerY[i];
				box.set(x - width, y - width, x + width, y + width, 0x1000);
				box.drawTex(gl,StockResources.texBullet);
			}
			// Subtracts in proportion to lapso, so the markers fade from FadeTouch to zero over
			// TimeFadeTouch milliseconds of elapsed time.
			transparencia -= render.lapso * FadeTouch / TimeFadeTouch;
		}
		if (buttons != null) {
			// Keeping the deadline a second ahead, longer than TimeFadeOut, holds the question at
			// full alpha while the buttons are shown.
			fadeOutMessage = now + 1000;
			for (Button btn : this.buttons)
				if (btn != null)
					btn.render(gl,render);
			return;
		}

	}
}
