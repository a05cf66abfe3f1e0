/*
 * Drives the whole activity through Phone on an 800x480 screen and checks three things: the text
 * the GL device kept, what the renderer's objects and fields hold, and what the preferences store.
 * Each test starts from a fresh activity and a reseeded random generator, so spawns and timings
 * repeat from run to run. Helpers read the screen, reach the current renderer, start a game from
 * the attract screen and end one by exploding the buildings. Time moves only through 50 ms frames,
 * so a wait of N ms is N/50 frames.
 */
package alien.defender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One test for each thing the game does, through the activity on the stand-in phone (800x480).
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	/**
	 * Vertical tap positions of the three control-type buttons on the settings screen; GunStick
	 * stores type 3, and DragGun is the one the restart test expects back as ControlDragGun.
	 */
	static final int DragBackground = 215, DragGun = 300, GunStick = 390;
	Phone phone;

	@Before
	public void start()
	{
		// Seeding before the activity is built makes each test's random draws repeat.
		StockResources.random.setSeed(7);
		phone = new Phone().start();
	}

	String screen()
	{
		return phone.device.text();
	}

	AlienDefenderRenderer render()
	{
		// Read afresh each time, because the current screen, and so its renderer, changes between
		// attract, game and high-score screens.
		return phone.activity.openglsurface.render;
	}

	void play()
	{
		// The first launch opens on settings, so a control type must be chosen before Play at
		// (400, 420) can be tapped; the class check proves the game screen took over.
		if (screen().contains("Touchscreen response:"))
			phone.tap(400, DragBackground);
		phone.tap(400, 420);
		assertSame(AlienDefenderView.class, phone.activity.openglsurface.getClass());
	}

	int count(Class<?> kind)
	{
		int n = 0;
		// Exact class match, so subclasses are not counted; empty slots are skipped.
		for (AlienObj obj : render().objects)
			if (obj != null && obj.getClass() == kind)
				n++;
		return n;
	}

	BaseBuilding building(int i)
	{
		// Building i sits in slot i + 1, right after slot 0.
		return (BaseBuilding) render().objects[1 + i];
	}

	/**
	 * Ends the current game with the given score: all nine buildings explode.
	 */
	void endGame(int score)
	{
		// The score is set before the buildings go so the end-of-game screen sees it; 200 ms is
		// four frames for the switch.
		render().score = score;
		for (int i = 0; i < 9; i++)
			building(i).explode();
		phone.frames(200);
	}

	@Test
	public void attractScreenOpensSettingsFirstThenLoopsTitleTableAndCredits()
	{
		assertTrue(screen().contains("Touchscreen response:"));
		phone.tap(400, DragBackground);
		assertTrue(screen().contains("Sam's Gun Defender\nA 3D Shoot em up\nfor Android\nHigh score: 0\n"));
		assertTrue(screen().contains("Exit\nPlay\nConf.\n"));
		// 4000 ms is 80 frames; the table then lists eight entries of "0", and later pages show
		// the credits.
		phone.frames(4000);
		assertTrue(screen().contains("Highscores"));
		assertEquals(8, Collections.frequency(Arrays.asList(screen().split("\n")), "0"));
		phone.frames(4000);
		assertTrue(screen().contains("Copyright 2011"));
		assertTrue(screen().contains("Fighter"));
		phone.frames(12000);
		assertTrue(screen().contains("Bomber"));
	}

	@Test
	public void settingsStoreTheControlTypeAndSoundAndOpenWithMenu()
	{
		// Tapping Gun stick sets the live field and writes TypeControls to preferences, then
		// returns to the title; Conf. at (700, 420) reopens settings with only button 3 selected.
		assertTrue(screen().contains("Finger drag the background\nFinger drag the Gun\nGun stick\n"));
		phone.tap(400, GunStick);
		assertEquals(3, StockResources.typeControls);
		assertEquals(3, StockResources.getPref().getInt("TypeControls", 0));
		assertTrue(screen().contains("Play"));
		phone.tap(700, 420);
		AlienDefenderDemo demo = (AlienDefenderDemo) phone.activity.openglsurface;
		assertTrue(screen().contains("Touchscreen response:"));
		assertTrue(demo.buttonsSettings[3].selected);
		assertFalse(demo.buttonsSettings[1].selected || demo.buttonsSettings[2].selected);
		assertTrue(screen().contains("Sound:"));
		// The sound toggle writes Sound=false and drops the sound pool.
		phone.tap(700, 50);
		assertFalse(StockResources.getPref().getBoolean("Sound", true));
		assertNull(StockResources.sound);
		assertTrue(screen().contains("Play"));
		// MENU opens settings from the title; BACK returns without finishing the activity.
		phone.key("MENU");
		assertTrue(screen().contains("Touchscreen response:"));
		phone.key("BACK");
		assertTrue(screen().contains("Play"));
		assertFalse(phone.activity.isFinishing());
	}

	@Test
	public void playShowsTheHudFiresAndTurnsAndZoomsTheView()
	{
		play();
		assertTrue(screen().contains("Time: 00:00\nScore: 0\n"));
		phone.frames(2000);
		assertTrue(screen().contains("Time: 00:02"));
		// In this seeded run, 1100 ms (22 frames) adds exactly two gun bullets.
		int bullets = count(GunBullet.class);
		phone.frames(1100);
		assertEquals(bullets + 2, count(GunBullet.class));

		// A rightward drag makes the sine of azimut negative when dragging the background; after
		// azimut and delta_x are reset, dragging the gun turns it the other way.
		phone.drag(300, 200, 500, 200);
		assertTrue(StockResources.seno(render().azimut) < 0);
		render().azimut = 0;
		render().delta_x = 0;
		StockResources.setTypeControls(StockResources.ControlDragGun);
		phone.drag(300, 200, 500, 200);
		assertTrue(StockResources.seno(render().azimut) > 0);

		// Spreading the fingers from 100 to 300 apart narrows the view angle to 40 and shows it
		// for under 2100 ms; closing them from 700 to 100 gives 90.
		phone.pinch(100, 300);
		assertEquals(40, render().angle, 0.01);
		assertTrue(screen().contains("View angle: 40"));
		phone.frames(2100);
		assertFalse(screen().contains("View angle"));
		phone.pinch(700, 100);
		assertEquals(90, render().angle, 0.01);
	}

	@Test
	public void gunBulletsDownPlanesForPointsAndBombsAndBulletsWearBuildingsDown()
	{
		play();
		AlienPlane bomber = new AlienPlaneBomber();
		render().add(bomber);
		// Positions are 16.16 fixed point; five zero-velocity bullets set on the bomber, one a
		// frame, put it on the crash script.
		bomber.x = 20 << 16;
		bomber.z = 20 << 16;
		for (int shot = 0; shot < 5; shot++)
		{
			GunBullet bullet = (GunBullet) render().newGunBullet();
			bullet.x = bomber.x;
			bullet.y = bomber.y;
			bullet.z = bomber.z;
			bullet.vx = bullet.vy = bullet.vz = 0;
			render().add(bullet);
			phone.frame();
		}
		assertSame(StockResources.scriptCrash, bomber.script);
		// Smoke shows within 500 ms; within 8000 ms more the bomber is gone and the score has
		// gained 10.
		phone.frames(500);
		assertTrue(bomber.smoke);
		int score = render().score;
		phone.frames(8000);
		assertFalse(Arrays.asList(render().objects).contains(bomber));
		assertEquals(score + 10, render().score);

		BaseBuilding hit = building(0);
		AlienPlane strafer = new AlienPlaneFighter();
		render().add(strafer);
		// A fighter at building 0's x and z, with y of -5, fires; within 100 ms the building is
		// one below HitBomb.
		strafer.x = hit.x;
		strafer.y = -5 << 16;
		strafer.z = hit.z;
		strafer.fire();
		phone.frames(100);
		assertEquals(BaseBuilding.HitBomb - 1, hit.resistencia);

		BaseBuilding bombed = building(1);
		AlienPlane launcher = new AlienPlaneFighter();
		// A bomb from a launcher rotated by -90, set at building 1's x and z with y of -10,
		// destroys the building within 3000 ms; it then draws the side debris mesh.
		launcher.rotate(-90, 0, 0);
		render().add(new AlienBomb(launcher, bombed.x, -10 << 16, bombed.z));
		phone.frames(3000);
		assertTrue(bombed.destroyed);
		assertSame(StockResources.meshes[StockResources.IDMeshDebrisSide], bombed.mesh());

		// A score of 0 still opens name entry, since the table is all zeros and an equal score
		// qualifies.
		endGame(0);
		assertSame(AlienDefenderEnterHighScore.class, phone.activity.openglsurface.getClass());
	}

	@Test
	public void backAndHomeAskBeforeLeavingAGame()
	{
		// BACK asks first; the right button at (670, 370) resumes with the clock still running,
		// and the left one at (130, 370) returns to the attract screen.
		play();
		phone.key("BACK");
		phone.frame();
		assertTrue(screen().contains("End game?"));
		phone.tap(670, 370);
		phone.frames(1000);
		assertFalse(screen().contains("End game?"));
		assertTrue(screen().contains("Time: 00:01"));
		phone.key("BACK");
		phone.tap(130, 370);
		assertSame(AlienDefenderDemo.class, phone.activity.openglsurface.getClass());
		play();
		// HOME asks Exit? instead, and its left button finishes the activity.
		phone.key("HOME");
		phone.frame();
		assertTrue(screen().contains("Exit?"));
		phone.tap(130, 370);
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void aTableScoreEntersANameInOrderAndOthersGoToGameOver()
	{
		phone.tap(400, DragBackground);
		// Eight entries from 80 down to 10, so 35 lands at index 5.
		for (int i = 0; i < StockResources.MaxHighScores; i++)
			StockResources.setScore(80 - 10 * i, "P" + i);
		play();
		endGame(35);
		assertTrue(screen().contains("New high score"));
		// Keys are 61 pixels apart from x 30 on row 230. Keys 0, 1 and 2 type three letters, (100,
		// 430) removes the third, and key 3 adds D. Of the sixteen taps on A only fifteen show,
		// because the name stops at 18 characters.
		for (int key : new int[] { 0, 1, 2 })
			phone.tap(30 + 61 * key, 230);
		phone.tap(100, 430);
		phone.tap(30 + 61 * 3, 230);
		for (int i = 0; i < 16; i++)
			phone.tap(30, 230);
		assertTrue(screen().contains("ABDAAAAAAAAAAAAAAA\n"));
		// Confirming inserts 35 at index 5 and pushes 10 off the end.
		phone.tap(600, 430);
		assertArrayEquals(new int[] { 80, 70, 60, 50, 40, 35, 30, 20 }, StockResources.scores);
		assertEquals("ABDAAAAAAAAAAAAAAA", StockResources.scoreNames[5]);
		assertTrue(screen().contains("Game Over"));

		play();
		endGame(100);
		// Leaving a top-score entry with BACK stores the name anonymous; the attract screen later
		// shows 100 as the last score.
		phone.key("BACK");
		assertEquals("anonymous", StockResources.scoreNames[0]);
		assertTrue(screen().contains("Game Over\nNew high score\nHigh score: 100\n"));
		phone.frames(12500);
		assertTrue(screen().contains("Last score: 100"));

		play();
		// 5 is below the lowest entry of 20, so name entry is skipped.
		endGame(5);
		assertSame(AlienDefenderDemo.class, phone.activity.openglsurface.getClass());
		assertTrue(screen().contains("Game Over\nYour score: 5\nHigh score: 100\n"));
	}

	@Test
	public void scoresControlTypeAndSoundComeBackAfterARestart()
	{
		phone.tap(400, DragGun);
		phone.tap(700, 420);
		phone.tap(700, 50);
		// Only the preferences can bring these back, since the in-memory copies are wiped before
		// the restart.
		StockResources.setScore(42, "KEPT");
		StockResources.scores[0] = 0;
		StockResources.scoreNames[0] = "";
		StockResources.typeControls = -1;
		phone.restart();
		assertEquals(42, StockResources.scores[0]);
		assertEquals("KEPT", StockResources.scoreNames[0]);
		assertEquals(StockResources.ControlDragGun, StockResources.typeControls);
		assertNull(StockResources.sound);
		assertTrue(screen().contains("High score: 42"));
	}

	@Test
	public void exitOrBackOnTheAttractScreenClosesTheApp()
	{
		phone.tap(400, DragBackground);
		// Exit at (120, 420) finishes the activity; after a restart BACK on the attract screen
		// does the same.
		phone.tap(120, 420);
		assertTrue(phone.activity.isFinishing());
		phone.restart();
		phone.key("BACK");
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void soundPlaysGunfireAndAnEngineLoopUntilTurnedOff()
	{
		play();
		// This first call empties the played list, so only the next 2000 ms count; loop -1 makes
		// SoundPool repeat the engine sound forever.
		phone.sounds();
		phone.frames(2000);
		assertEquals(-1, shadowOf(StockResources.sound).getResourcePlaybacks(R.raw.engine).get(0).loop);
		assertTrue(phone.sounds().containsAll(Arrays.asList("fire", "engine")));
		phone.key("BACK");
		phone.tap(130, 370);
		// After the game ends, sound is turned off; no pool exists afterwards, and a new game does
		// not make one.
		phone.tap(700, 420);
		phone.tap(700, 50);
		assertNull(StockResources.sound);
		play();
		phone.frames(2000);
		assertNull(StockResources.sound);
	}

	@Test
	public void meshesGunAndSkyboxLoadFromTheRawResources()
	{
		Mesh3D fighter = StockResources.meshes[StockResources.IDMeshCaza1];
		// In 16.16 units the fighter's largest x is 1.3 * 1.5 * 0x10000, within 2, and its first
		// buffered vertex lies on it.
		assertEquals(1.3f * 1.5f * 0x10000, fighter.maxX, 2);
		assertEquals(fighter.maxX, fighter.meshes[0].vertexBuffer.get(0), 2);
		assertEquals(0, StockResources.meshes[StockResources.IDMeshBuildCorner].minY, 0);
		assertTrue(StockResources.gun.maxZ < 0);
		// Only the first resids.length meshes come from raw resources; each has a textured first
		// primitive.
		for (Mesh3D mesh : Arrays.copyOf(StockResources.meshes, StockResources.resids.length))
			assertTrue(mesh.meshes[0].primitivas[0].tex >= 0);
		// The skybox has six faces, whose families name six different textures.
		Object3D sky = render().rcphoto;
		assertEquals(6, sky.facs.length);
		Set<Integer> textures = new HashSet<Integer>();
		for (Fac3D face : sky.facs)
			for (Fam3D family : sky.fams)
				if (family.id == face.familia)
					textures.add(family.tex);
		assertEquals(6, textures.size());
	}
}
