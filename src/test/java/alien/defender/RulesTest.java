/*
 * Checks the rules beneath play directly on StockResources, Script, the plane classes and the
 * renderer, with the activity only as a host. Each test gets a fresh activity, a reseeded
 * generator and an empty log. Step commands trace script order through the shared log. Spawn rules
 * are sampled by rewinding the renderer's start tick and calling checkCreateNew many times, and
 * text drawing is read back from a separate GL device.
 */
package alien.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the game rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	/**
	 * One degree in the 16.16 angles that seno and cos take; their results are 16.16 too, so 65536
	 * means 1.
	 */
	static final int Degree = 0x10000;
	static final List<String> log = new ArrayList<String>();
	Phone phone;
	AlienDefenderRenderer render;

	@Before
	public void start()
	{
		StockResources.random.setSeed(11);
		phone = new Phone().start();
		render = phone.activity.openglsurface.render;
		log.clear();
	}

	@Test
	public void highScoresStayInOrderAndATieGoesAboveTheEqualScore()
	{
		// Eight scores from 80 down to 10 leave 10 as the lowest, so 10 qualifies and 9 does not.
		for (int i = 0; i < StockResources.MaxHighScores; i++)
			StockResources.setScore(80 - 10 * i, "N" + i);
		assertFalse(StockResources.isHighScore(9));
		assertTrue(StockResources.isHighScore(10));
		// 50 ties N3 and goes above it; 10 falls off the end, and the preferences follow the new
		// order.
		assertTrue(StockResources.setScore(50, "TIE"));
		assertEquals(Arrays.asList("N0", "N1", "N2", "TIE", "N3", "N4", "N5", "N6"), Arrays.asList(StockResources.scoreNames));
		assertEquals(20, StockResources.scores[7]);
		assertEquals("TIE", StockResources.getPref().getString("HighName3", ""));
		assertEquals(50, StockResources.getPref().getInt("HighScore4", 0));
		// 19 is below the new lowest of 20, so it is refused and nothing moves.
		assertFalse(StockResources.setScore(19, "LOW"));
		assertEquals("N6", StockResources.scoreNames[7]);
	}

	@Test
	public void sineAndCosineCoverEveryQuadrantAndNegativeAngles()
	{
		// Degrees against expected sines within 100; angles wrap, so -30 gives -32768 and 390
		// gives 32768.
		int[][] cases = { { 0, 0 }, { 30, 32768 }, { 90, 65536 }, { 150, 32768 }, { 210, -32768 }, { 270, -65536 },
				{ 330, -32768 }, { -30, -32768 }, { -270, 65536 }, { 390, 32768 } };
		for (int[] c : cases)
			assertEquals("seno " + c[0], c[1], StockResources.seno(c[0] * Degree), 100);
		assertEquals(65536, StockResources.cos(0), 100);
		assertEquals(-65536, StockResources.cos(180 * Degree), 100);
		assertEquals(32768, StockResources.cos(-60 * Degree), 100);
	}

	static class Step extends ScriptCommand
	{
		final String name;

		Step(String name)
		{
			this.name = name;
		}

		public void begin(AlienPlane plane)
		{
			log.add("begin " + name);
		}

		public void end(AlienPlane plane)
		{
			log.add("end " + name);
		}

		public void animate(AlienPlane plane, long lapso)
		{
			log.add(name);
		}
	}

	/**
	 * Steps a and b plus a third slot; passing null leaves that slot empty.
	 */
	static Script steps(final ScriptCommand last)
	{
		return new Script()
		{
			public void create()
			{
				commands = new ScriptCommand[] { new Step("a"), new Step("b"), last };
			}
		};
	}

	@Test
	public void scriptsStartAtTheFirstCommandWrapAtANullSlotOrTheEndAndGoEndsTheCurrentOne()
	{
		AlienPlane plane = new AlienPlaneFighter();
		Script open = steps(null), full = steps(new Step("c"));
		// The log shows animate beginning command 0 before running it and go(1) ending a and
		// beginning b. Next from b wraps at the null slot and begins a, with no end b logged.
		open.animate(plane, 10);
		open.go(1, plane);
		open.next(plane);
		assertEquals(Arrays.asList("begin a", "a", "end a", "begin b", "begin a"), log);
		assertEquals(0, plane.currentCommand);
		// From the last filled slot, next wraps to 0.
		plane.currentCommand = 2;
		full.next(plane);
		assertEquals(0, plane.currentCommand);
		log.clear();
		// start on a plane already at command 0 ends it and begins it again.
		open.start(plane);
		assertEquals(Arrays.asList("end a", "begin a"), log);
	}

	@Test
	public void planesCrashAtZeroResistanceAndExplodeBelowMinusThreeAndTheBlimpTrailsSmoke()
	{
		AlienPlane fighter = new AlienPlaneFighter();
		// The first hit puts the fighter on the crash script, hits 2 to 4 take it down to -3
		// without exploding, and the fifth explodes it.
		fighter.hit(null);
		assertSame(StockResources.scriptCrash, fighter.script);
		for (int i = 0; i < 3; i++)
			fighter.hit(null);
		assertFalse(fighter.explode);
		fighter.hit(null);
		assertTrue(fighter.explode);

		AlienPlaneBlimp blimp = new AlienPlaneBlimp();
		// Eight hits bring two smoke trails on the next frame, and twenty bring the blimp crash
		// script and four trails. After three more hits it is still whole, and the one after that
		// explodes it.
		for (int i = 0; i < 8; i++)
			blimp.hit(null);
		blimp.animate(render, 50);
		assertNotNull(blimp.trails[1]);
		assertNull(blimp.trails[2]);
		for (int i = 0; i < 12; i++)
			blimp.hit(null);
		assertSame(StockResources.scriptCrashBlimp, blimp.script);
		blimp.animate(render, 50);
		assertNotNull(blimp.trails[3]);
		assertNull(blimp.trails[4]);
		for (int i = 0; i < 3; i++)
			blimp.hit(null);
		assertFalse(blimp.explode);
		blimp.hit(null);
		assertTrue(blimp.explode);
	}

	@Test
	public void formationsOfThreeAndFourAddThreeAndFourPlanes()
	{
		int before = render.creados;
		render.addFormation(0, 10 << 16, 0, 3, AlienPlaneScout.class, null);
		// creados counts planes made; a formation of n adds n.
		assertEquals(before + 3, render.creados);
		render.addFormation(0, 10 << 16, 0, 4, AlienPlaneFighter.class, StockResources.scriptPassFighter);
		assertEquals(before + 7, render.creados);
		int fighters = 0;
		for (AlienObj obj : render.objects)
			if (obj instanceof AlienPlaneFighter && ((AlienPlane) obj).script == StockResources.scriptPassFighter)
				fighters++;
		assertEquals(4, fighters);
	}

	/**
	 * The kinds of plane that 300 spawns bring after the given time of play.
	 */
	Set<Class<?>> spawned(long elapsed)
	{
		// Rewinding startTick makes the renderer count elapsed ms of play. Each round resets the
		// on-screen counts so spawning is not blocked, then clears slots from 10 up, leaving slot
		// 0 and the nine buildings.
		render.startTick = StockResources.getTick() - elapsed;
		Set<Class<?>> kinds = new HashSet<Class<?>>();
		for (int i = 0; i < 300; i++)
		{
			render.avionesEnPantalla = 0;
			render.blimpsEnPantalla = 0;
			render.checkCreateNew();
			for (int j = 10; j < render.objects.length; j++)
				if (render.objects[j] != null)
				{
					kinds.add(render.objects[j].getClass());
					render.objects[j] = null;
				}
			render.numObjects = 10;
		}
		return kinds;
	}

	@Test
	public void spawnsUnlockKindsAndMorePlanesAsTimeGoesOn()
	{
		Set<Class<?>> scouts = new HashSet<Class<?>>(Arrays.asList(AlienPlaneScout.class, AlienPlaneFighter.class));
		// At 10 s only scouts and fighters come and 60 s adds canards. 130 s adds bombers and
		// picados but no kamikazes or blimps, which appear by 200 s.
		assertEquals(scouts, spawned(10000));
		scouts.add(AlienPlaneCanard.class);
		assertEquals(scouts, spawned(60000));
		Set<Class<?>> kinds = spawned(130000);
		assertTrue(kinds.containsAll(Arrays.asList(AlienPlaneBomber.class, AlienPlanePicado.class)));
		assertFalse(kinds.contains(AlienPlaneKamikaze.class) || kinds.contains(AlienPlaneBlimp.class));
		assertTrue(spawned(200000).containsAll(Arrays.asList(AlienPlaneKamikaze.class, AlienPlaneBlimp.class)));

		// Two planes on screen block a spawn at 40 s but not at 70 s.
		render.startTick = StockResources.getTick() - 40000;
		render.avionesEnPantalla = 2;
		int before = render.creados;
		render.checkCreateNew();
		assertEquals(before, render.creados);
		render.startTick = StockResources.getTick() - 70000;
		render.checkCreateNew();
		assertTrue(render.creados > before);
	}

	@Test
	public void drawStringWrapsBeforeMaxxAndDrawDoubleStringShowsTheStrongerString()
	{
		StandInGL device = new StandInGL();
		render.drawString(device.gl, "AB CD\nE", 0, 0, 80, 1f);
		assertEquals(Arrays.asList("0: x=2 'AB'", "18: x=2 'CD'", "36: x=2 'E'"), device.lines());
		device.gl.glClear(0);
		render.drawString(device.gl, "AB CD\nE", 0, 0, 100, 1f);
		assertEquals("AB CD\nE\n", device.text());

		device.gl.glClear(0);
		// Per character the string with the higher alpha is kept, so 0xC000 on the second shows
		// 01:00; with the alphas swapped 00:59 shows and the fainter 1:0 leaves nothing.
		render.drawDoubleString(device.gl, "00:59", "01:00", 0, 0, 1f, 0x4000, 0xC000, 0, 0, 0);
		assertEquals("01:00\n", device.text());
		device.gl.glClear(0);
		render.drawDoubleString(device.gl, "00:59", "1:0", 0, 0, 1f, 0xC000, 0x4000, 0, 0, 0);
		assertEquals("00:59\n", device.text());
	}
}
