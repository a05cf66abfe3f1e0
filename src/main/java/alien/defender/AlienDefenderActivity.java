/*
 * Hosts one full-screen GL view at a time and swaps it between the demo menu, the game and the
 * high-score entry screen. Each swap pauses the old view, gives the new one a fresh renderer and
 * calls onResume, which rebuilds sound and resumes resources. The renderer reports game over back
 * here, and the next screen is posted through the view instead of being set up inline.
 */
package alien.defender;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings("deprecation")
public class AlienDefenderActivity extends Activity {
	/**
	 * Static handle set in onCreate; the Runnables posted in gameOver reach the activity through
	 * it.
	 */
	public static AlienDefenderActivity activity = null;
	public AlienDefenderView openglsurface;
	public boolean newHighScore = false;
	public int score = 0;
	public int lastHighScore = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		StockResources.startup();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setDemo();
		setProgressBarIndeterminateVisibility(false);
	}

	public void setDemo() {
		stopSound();
		if (openglsurface != null)
			openglsurface.onPause();
		openglsurface = new AlienDefenderDemo(this);
		set(openglsurface);
	}

	public void startGame() {
		stopSound();
		if (openglsurface != null)
			openglsurface.onPause();
		openglsurface = new AlienDefenderView(this);
		set(openglsurface);
	}

	void set(AlienDefenderView openglsurface) {
		AlienDefenderRenderer render = new AlienDefenderRenderer(
				getApplication(), this);
		openglsurface.render = render;
		openglsurface.setFocusable(true);
		openglsurface.setFocusableInTouchMode(true);
		openglsurface.requestFocus();
		openglsurface.setRenderer(render);
		setContentView(openglsurface);
		// Calling onResume here recreates sound from the Sound preference and resumes the
		// resources and the new view, which setContentView alone would not do.
		onResume();
	}

	public void enterHighScore() {
		if (openglsurface != null)
			openglsurface.onPause();
		openglsurface = new AlienDefenderEnterHighScore(this, score);
		set(openglsurface);
	}

	public void writeScore(String texto, int score) {
		StockResources.setScore(score, texto);
		setDemo();
	}

	public void render(AlienDefenderRenderer render, GL10 gl) {
		openglsurface.render(render, gl);
	}

	public void gameOver(AlienDefenderRenderer render) {
		// An exact class check, because the demo and high-score views are subclasses and must not
		// count as the end of a real game.
		if (openglsurface.getClass() == AlienDefenderView.class) {
			stopSound();
			// Captured before any new score is saved, so the demo can tell whether the last game
			// reached the previous best.
			lastHighScore = StockResources.scores[0];
			score = render.score;
			if (StockResources.isHighScore(render.score)) {
				openglsurface.post(new Runnable() {
					public void run() {
						activity.enterHighScore();
					}
				});
				return;
			}
		} else {
			// Outside a real game the score is reset, and control falls through to return to the
			// demo.
			render.score = 0;
			score = 0;
		}
			openglsurface.post(new Runnable() {
				public void run() {
					activity.setDemo();
				}
			});
	}

	public void stopSound() {
		if (StockResources.sound != null)
			StockResources.sound.stopAll();
		// Cleared so that onResume or toggleSound creates a fresh AlienSound.
		StockResources.sound = null;
	}

	public void onsize(int width, int height) {
		openglsurface.onsize(width, height);
	}

	@Override
	public void onResume() {
		super.onResume();
		stopSound();
		if (StockResources.getPref().getBoolean("Sound", true)) {
			StockResources.sound = new AlienSound(this);
		} else {
			StockResources.sound = null;
		}
		Object3D.onResume(this);
		StockResources.onResume(this);
		openglsurface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopSound();
		openglsurface.onPause();
	}

}
