/*
 * Demo and menu view that draws either the home buttons or the settings buttons over a screen that
 * cycles every 4000 ticks through three phases: title text, the high-score table, and credits with
 * a rotating enemy model. After a finished game it shows a game-over summary first. Button presses
 * come back through adviseClick, which starts the game, exits, toggles sound or stores the control
 * type. onsize builds both button arrays, and adviseClick depends on them existing.
 */
package alien.defender;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

class AlienDefenderDemo extends AlienDefenderView {
	public Button[] buttonsHome = new Button[4];
	public Button[] buttonsSettings = new Button[4];
	/**
	 * Points at whichever array render last chose, so touches go to the buttons that are on
	 * screen.
	 */
	public Button[] buttons = buttonsHome;
	private boolean settings = false;
	public boolean bShowSound = true;

	private final static int CodeButtonExit = 1;
	private final static int CodeButtonPlay = 2;
	private final static int CodeButtonConf = 3;
	private final static int CodeButtonSound = 4;

	private final static int CodeButtonDragBackground = 5;
	private final static int CodeButtonDragGun = 6;
	private final static int CodeButtonGunStick = 7;

	private final static String TextDragBackground = "Finger drag the background";
	private final static String TextDragGun = "Finger drag the Gun";
	private final static String TextGunStick = "Gun stick";

	public int angleModel = 0;

	/**
	 * Stays at -1 until the first model phase; renderPostFondo advances it when phase 2 begins, so
	 * the first model shown is index 0.
	 */
	public int modelidx = -1;
	public final int models[] = { StockResources.IDMeshCaza1, StockResources.IDMeshBomber1, StockResources.IDMeshScout,
			StockResources.IDMeshCanard, StockResources.IDMeshPicado, StockResources.IDMeshKamikaze, StockResources.IDMeshBlimp, StockResources.IDMeshBomb };
	public final String strModels[] = { "Fighter", "Bomber", "Scout",
			"Interceptor", "Dive bomber", "Kamikaze", "Blimp", "Bomb" };
	/**
	 * Z translation per model in 16.16 fixed point; the blimp is placed five times farther back
	 * (-0x200000 against -0x40000).
	 */
	public final int modelDistance[] = { -0x40000, -0x40000, -0x40000,
			-0x40000, -0x40000, -0x40000, -0x200000, -0x40000 };
	/**
	 * Length of the game-over summary, in the same tick units as StockResources.getTick, counted
	 * from when this view was created.
	 */
	private final int TiempoGameOver = 8000;
	private int lastFase;

	long startTick;

	private final static String[] textos = { "Sam's Gun Defender",
			"A 3D Shoot em up",
			"for Android",
			"High score: %1",
			"Last score: %2" };

	private final static String textosCreditos[] = {
			"Sam's Gun Defender",
			"Copyright 2011",
			"by Sam Rivera",
			"Equirectangular images:",
			"Chris Miller",
			"Dana Hill" };

	AlienDefenderDemo(AlienDefenderActivity owner) {
		super(owner);
		startTick = StockResources.getTick();
		// With no stored control type the settings menu opens at once, and the sound button stays
		// hidden until a button is pressed.
		settings = !StockResources.getPref().contains("TypeControls");
		bShowSound = !settings;
	}

	public void onSettings() {// toggles the settings menu
		bShowSound = true;
		settings = !settings;
	}

	public void onsize(int w, int h) {
		// Home buttons sit at 80% of the height, each w/3.5 wide and h/6 tall; for example 800x480
		// gives y=384, dx=228 and th=80.
		int y = h * 8 / 10;
		int dx = (int) (w / 3.5f);
		int th = h / 6;
		buttonsHome[0] = new Button("Exit", StockResources.texButton, 10, y, dx, th);
		buttonsHome[0].iparam = CodeButtonExit;

		buttonsHome[1] = new Button("Play", StockResources.texButton, w / 2 - dx / 2, y, dx, th);
		buttonsHome[1].iparam = CodeButtonPlay;

		buttonsHome[2] = new Button("Conf.", StockResources.texButton, w - 10 - dx, y, dx, th);
		buttonsHome[2].iparam = CodeButtonConf;

		int pixelsAltoChar = render.pixelsAltoChar(render.factorSizeText);
		// The label names the action a press would take, so it reads off while sound is on.
		buttonsSettings[0] = new Button((StockResources.getPref().getBoolean("Sound", true) ? "\017off" : "\017on"), StockResources.texButton, w - 10 - dx, 10, dx, th);

		// Control-type rows start four character heights down and are spaced two heights apart,
		// each row 1.5 heights tall.
		y = pixelsAltoChar * 4;
		buttonsSettings[0].dark = true;
		buttonsSettings[0].iparam = CodeButtonSound;

		buttonsSettings[1] = new Button(TextDragBackground, StockResources.texButton, 10, y, w - 10, (int) (pixelsAltoChar * 1.5f));
		buttonsSettings[1].textScale = 0.5f;
		buttonsSettings[1].dark = true;
		buttonsSettings[1].iparam = CodeButtonDragBackground;

		y += pixelsAltoChar * 2;
		buttonsSettings[2] = new Button(TextDragGun, StockResources.texButton, 10, y, w - 10, (int) (pixelsAltoChar * 1.5f));
		buttonsSettings[2].textScale = 0.5f;
		buttonsSettings[2].dark = true;
		buttonsSettings[2].iparam = CodeButtonDragGun;

		y += pixelsAltoChar * 2;
		buttonsSettings[3] = new Button(TextGunStick, StockResources.texButton, 10, y, w - 10, (int) (pixelsAltoChar * 1.5f));
		buttonsSettings[3].textScale = 0.6f;
		buttonsSettings[3].dark = true;
		buttonsSettings[3].iparam = CodeButtonGunStick;

		// Marks the current control type again, because the buttons were just recreated
		// unselected.
		setSelectedButton();
	}

	// control types: 1 drag background, 2 drag gun, 3 gun stick
	public void setSelectedButton() {
		buttonsSettings[1].selected = StockResources.typeControls == StockResources.ControlDragBackground;
		buttonsSettings[2].selected = StockResources.typeControls == StockResources.ControlDragGun;
		buttonsSettings[3].selected = StockResources.typeControls == StockResources.ControlGunStick;
	}

	public void onResume(Context c) {
		render.onResume(c);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (Button b : buttons)
					if (b != null) {
						// The sound button takes presses only while it is shown, the same rule
						// render uses.
						if (bShowSound || (b.iparam != CodeButtonSound)) {
							if (b.checkEvent(this, event.getX(), event.getY())) {
								// Stops at the first button that takes the event, so only one
								// button reacts to a press.
								return true;
							}
						}
					}
				// Every ACTION_DOWN is consumed, even one that misses all buttons.
				handled = true;
				break;
		}
		return handled;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				settings = true;
				handled = true;
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back closes settings first; only from the home menu does it finish the activity.
				if (settings) {
					settings = false;
				} else
					activity.finish();
				handled = true;
				break;
			case KeyEvent.KEYCODE_HOME:
				activity.finish();
				handled = true;
				break;
		}
		return handled;
	}

	public void toggleSound() {
		SharedPreferences.Editor editor = StockResources.getPref().edit();
		boolean sound = !StockResources.getPref().getBoolean("Sound", true);
		editor.putBoolean("Sound", sound);
		// Committed before the live sound changes, so the next onResume sees the same setting.
		editor.commit();
		if (sound) {
			if (StockResources.sound == null)
				StockResources.sound = new AlienSound(activity);
		} else {
			if (StockResources.sound != null)
				StockResources.sound.stopAll();
			StockResources.sound = null;
		}
		// The label flips to the opposite of the new state.
		buttonsSettings[0].label = sound ? "\017off" : "\017on";
	}

	public void adviseClick(Button b) {
		switch (b.iparam) {
			case CodeButtonExit:
				activity.finish();
				break;
			case CodeButtonPlay:
			// Unknown codes fall into the Play case and start a game.
			default:
				activity.startGame();
				break;
			case CodeButtonConf:
				// Rebuilds the buttons at the current size so the sound label and selection
				// reflect the stored preferences before settings opens.
				onsize(render.width,render.height);
				settings = true;
				break;
			case CodeButtonSound:
				toggleSound();
				settings = false;
				break;
			case CodeButtonDragBackground:
				StockResources.setTypeControls(StockResources.ControlDragBackground);
				settings = false;
				break;
			case CodeButtonDragGun:
				StockResources.setTypeControls(StockResources.ControlDragGun);
				settings = false;
				break;
			case CodeButtonGunStick:
				StockResources.setTypeControls(StockResources.ControlGunStick);
				settings = false;
				break;
		}
		// After any press the sound button is shown, which ends the first-run state where it was
		// hidden.
		bShowSound = true;
		setSelectedButton();
	}

	public int highScore() {
		return StockResources.scores[0];
	}

	private int fase() {
		// Phase cycles 0, 1, 2, each lasting 4000 ticks from creation; for example 9000 ticks in
		// gives 9000/4000=2 and 2%3=2, the model phase.
		return (int) ((StockResources.getTick() - startTick) / 4000 % 3);
	}

	public boolean renderPostFondo(AlienDefenderRenderer render, GL10 gl) {
		int fase = fase();
		switch (fase) {
			case 2:
				// The model advances only when phase 2 begins and wraps after the eighth, so each
				// pass shows the next model.
				if (lastFase != fase) {
					modelidx++;
					if (modelidx >= models.length)
						modelidx = 0;
				}
				lastFase = fase;
				gl.glPushMatrix();
				gl.glLoadIdentity();

				gl.glTranslatex(0, 0, modelDistance[modelidx]);

				// Spins about Y by 3 degrees per frame (0x30000 in 16.16) and tilts 21 degrees
				// about X.
				gl.glRotatex(angleModel, 0, 65536, 0);
				gl.glRotatex(0x150000, 65536, 0, 0);// 21 degrees
				angleModel += 0x30000;

				StockResources.meshes[models[modelidx]].draw(gl);

				gl.glPopMatrix();
				return false;
			default:
				lastFase = fase;
				return true;
		}
	}

	public void render(AlienDefenderRenderer render, GL10 gl) {

		render.azimut += 0x3000;

		render.set2D(gl);
		Object3D.setPngBlend(gl, 65536);
		int y = 20;
		gl.glColor4x(65536, 0, 0, 65536);

		// Chosen every frame so that onTouchEvent checks the same array that is drawn.
		buttons = settings ? buttonsSettings : buttonsHome;

		if (settings) {
			gl.glColor4x(65536, 0, 0, 65536);
			render.drawString(gl, "Settings", 10, 10, render.width, 1.2f * render.factorSizeText);
			int pixelsAltoChar = render.pixelsAltoChar(render.factorSizeText);
			y = pixelsAltoChar * 3;
			gl.glColor4x(0, 0, 65536, 65536);
			render.drawString(gl, "Touchscreen response:", 10, y, render.width, 0.7f * render.factorSizeText);

			if (bShowSound)
				render.drawString(gl, "Sound:", (int) (render.width * 0.5f), 40, render.width, 0.7f * render.factorSizeText);
		} else {

			// The summary shows only when a score exists and fewer than TiempoGameOver ticks have
			// passed since this view was made.
			if ((activity.score > 0) && (StockResources.startFrame() - startTick) < TiempoGameOver) {
				gl.glColor4x(65536, 0, 0, 65536);
				String texto = "Game Over";
				y = render.height / 4;
				int ancho = render.measureString(texto, 1.5f * render.factorSizeText);
				render.drawString(gl, texto, (render.width - ancho) / 2, y, render.width, 1.5f * render.factorSizeText);

				// lastHighScore holds the best score from before this game, so a tie also counts
				// as a new high score.
				if (activity.score >= activity.lastHighScore) {
					gl.glColor4x(0, 0, 65536, 65536);
					y = render.height / 2;
					texto = "New high score";
					ancho = render.measureString(texto, render.factorSizeText);
					render.drawString(gl, texto, (render.width - ancho) / 2, y, render.width, render.factorSizeText);

					y = render.height * 2 / 3;
					texto = String.format("High score: %d", activity.score);
					ancho = render.measureString(texto, render.factorSizeText);
					render.drawString(gl, texto, (render.width - ancho) / 2, y, render.width, render.factorSizeText);
				} else {
					gl.glColor4x(0, 0, 65536, 65536);
					y = render.height / 2;
					texto = String.format("Your score: %d", activity.score);
					ancho = render.measureString(texto, render.factorSizeText);
					render.drawString(gl, texto, (render.width - ancho) / 2, y, render.width, render.factorSizeText);

					y = render.height * 2 / 3;
					gl.glColor4x(0, 65536, 0, 65536);
					texto = String.format("High score: %d", highScore());
					ancho = render.measureString(texto, render.factorSizeText);
					render.drawString(gl, texto, (render.width - ancho) / 2, y, render.width, render.factorSizeText);
				}
			} else {
				int fase = fase();
				switch (fase) {
					case 0:
						int j = 0;
						float size;
						for (String texto : textos) {
							// The last-score line is skipped when there is no score; %1 and %2 are
							// filled by plain string replacement.
							if (texto.indexOf("%2") >= 0) {
								if (activity.score > 0) {
									texto = texto.replace("%2", String.format("%d", activity.score));
								} else
									continue;
							}

							if (texto.indexOf("%1") >= 0) {
								texto = texto.replace("%1", String.format("%d", highScore()));
							}
							// The first drawn line is the title in green at full size; the rest
							// are smaller and magenta.
							switch (j) {
								case 0:
									gl.glColor4x(0, 65536, 0, 65536);
									size = render.factorSizeText;
									break;
								default:
									gl.glColor4x(65536, 0, 65536, 65536);
									size = render.factorSizeText * 0.8f;
									break;
							}
							int ancho = render.measureString(texto, size);
							render.drawString(gl, texto, (render.width - ancho) / 2, y, render.width, size);
							// Line spacing scales with text size; a skipped line advances neither
							// y nor j.
							y += StockResources.AltoFix * size;
							j++;
						}
						break;
					case 1:
						// Ten rows: the title, the heading and then eight score entries, so
						// scoreNames and scores must hold at least eight items.
						for (int i = 0; i < 10; i++) {
							String texto;
							switch (i) {
								case 0:
									gl.glColor4x(0, 65536, 0, 65536);
									texto = "Sam's Gun Defender";
									size = render.factorSizeText;
									break;
								case 1:
									gl.glColor4x(0, 0, 65536, 65536);
									texto = "Highscores";
									size = render.factorSizeText * 0.80f;
									break;
								default:
									gl.glColor4x(65536, 0, 65536, 65536);
									texto = StockResources.scoreNames[i - 2];
									size = render.factorSizeText * 0.5f;
									break;
							}
							if (i < 2) {
								int ancho = render.measureString(texto, size);
								render.drawString(gl, texto, (render.width - ancho) / 2, y, render.width, size);
							} else {
								render.drawString(gl, texto, 10, y, render.width, size);
								texto = String.format("%d", StockResources.scores[i - 2]);
								gl.glColor4x(0, 65536, 65536, 65536);
								// The score column starts at 80% of the width, and names start at
								// x=10.
								render.drawString(gl, texto, (int) (render.width * 0.80f), y, render.width, size);
							}
							y += StockResources.AltoFix * size;
						}
						break;
					case 2:
						j = 0;
						for (String texto : textosCreditos) {
							size = render.factorSizeText * 0.5f;
							switch (j) {
								case 0:
									size = render.factorSizeText;
									gl.glColor4x(0, 65536, 0, 65536);
									break;
								default:
									gl.glColor4x(65536, 0, 65536, 65536);
									break;
							}
							int ancho = render.measureString(texto, size);
							render.drawString(gl, texto, (render.width - ancho) / 2, y, render.width, size);
							y += StockResources.AltoFix * size;
							j++;
						}
						break;
				}
				// The model name is drawn over the mesh from renderPostFondo; the bounds check
				// covers modelidx while it is still -1.
				if (fase == 2) {
					gl.glColor4x(0, 65536, 0, 65536);
					if ((modelidx >= 0) && (modelidx < strModels.length)) {
						int ancho = render.measureString(strModels[modelidx], 1.3f * render.factorSizeText);
						render.drawString(gl, strModels[modelidx], (render.width - ancho) / 2, (int) (render.height * 0.6f), render.width, 1.3f * render.factorSizeText);
					}
				}
			}
		}
		gl.glColor4x(65536, 65536, 0, 65536);

		for (Button b : buttons)
			if (b != null) {

				// Uses the same visibility rule as the touch handler.
				if (bShowSound || (b.iparam != CodeButtonSound))
					b.render(gl, render);
			}
	}

}
