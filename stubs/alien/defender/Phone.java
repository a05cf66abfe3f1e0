package alien.defender;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Stand-in for the phone around the game: Robolectric hosts AlienDefenderActivity, and this class
 * plays GLSurfaceView's GL thread for the current screen's renderer (a frame every 50 ms of the
 * main looper's clock, on the StandInGL device) and the user's fingers and keys. Started on
 * demand: mvn -q test -Dtest=Phone -Dplay="wait 1000; tap 400 420; key BACK"
 */
@RunWith(RobolectricTestRunner.class)
public class Phone
{
	static final int Width = 800, Height = 480, Frame = 50;
	final StandInGL device = new StandInGL();
	ActivityController<AlienDefenderActivity> controller;
	AlienDefenderActivity activity;
	private AlienDefenderRenderer surface;

	@Test
	public void play()
	{
		start();
		for (String command : System.getProperty("play", "wait 3000").split(";"))
		{
			command = command.trim();
			String[] w = command.split(" +");
			if (w[0].equals("wait"))
				frames(Integer.parseInt(w[1]));
			else if (w[0].equals("tap"))
				tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			else if (w[0].equals("drag"))
				drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			else if (w[0].equals("pinch"))
				pinch(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			else if (w[0].equals("key"))
				key(w[1]);
			else if (w[0].equals("restart"))
				restart();
			else
				throw new IllegalArgumentException("unknown command: " + command);
			System.out.println("> " + command + "\nscreen: " + activity.openglsurface.getClass().getSimpleName()
					+ "  finishing: " + activity.isFinishing());
			for (String line : device.lines())
				System.out.println("  " + line);
			System.out.println("sounds: " + String.join(" ", sounds()));
		}
	}

	public Phone start()
	{
		controller = Robolectric.buildActivity(AlienDefenderActivity.class).setup();
		activity = controller.get();
		frame();
		return this;
	}

	/**
	 * The GL thread: a new renderer gets onSurfaceCreated and onSurfaceChanged, then every frame
	 * advances the clock, runs what was posted and draws.
	 */
	public void frame()
	{
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Frame));
		if (activity.isFinishing())
			return;
		AlienDefenderRenderer render = activity.openglsurface.render;
		if (render != surface)
		{
			render.onSurfaceCreated(device.gl, null);
			render.onSurfaceChanged(device.gl, Width, Height);
			surface = render;
		}
		render.onDrawFrame(device.gl);
	}

	public void frames(int ms)
	{
		for (int t = 0; t < ms; t += Frame)
			frame();
	}

	private void touch(int action, float[] x, float[] y)
	{
		PointerProperties[] properties = new PointerProperties[x.length];
		PointerCoords[] coords = new PointerCoords[x.length];
		for (int i = 0; i < x.length; i++)
		{
			properties[i] = new PointerProperties();
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = x[i];
			coords[i].y = y[i];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.openglsurface.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, new float[] { x }, new float[] { y });
		frame();
		touch(MotionEvent.ACTION_UP, new float[] { x }, new float[] { y });
		frame();
	}

	public void drag(float x1, float y1, float x2, float y2)
	{
		touch(MotionEvent.ACTION_DOWN, new float[] { x1 }, new float[] { y1 });
		frame();
		for (int i = 1; i <= 5; i++)
		{
			touch(MotionEvent.ACTION_MOVE, new float[] { x1 + (x2 - x1) * i / 5 }, new float[] { y1 + (y2 - y1) * i / 5 });
			frame();
		}
		touch(MotionEvent.ACTION_UP, new float[] { x2 }, new float[] { y2 });
		frame();
	}

	/**
	 * Two fingers about the screen's centre: held D1 apart for 250 ms, then moved to D2 apart; the
	 * second finger is lifted first, and the first moves once more before it is lifted too.
	 */
	public void pinch(float d1, float d2)
	{
		float cx = Width / 2, cy = Height / 2;
		touch(MotionEvent.ACTION_DOWN, new float[] { cx - d1 / 2 }, new float[] { cy });
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[] { cx - d1 / 2, cx + d1 / 2 }, new float[] { cy, cy });
		float d = d1;
		for (int i = -5; i <= 8; i++)
		{
			if (i > 0)
				d = d1 + (d2 - d1) * i / 8;
			touch(MotionEvent.ACTION_MOVE, new float[] { cx - d / 2, cx + d / 2 }, new float[] { cy, cy });
			frame();
		}
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[] { cx - d / 2, cx + d / 2 }, new float[] { cy, cy });
		touch(MotionEvent.ACTION_MOVE, new float[] { cx - d / 2 }, new float[] { cy });
		touch(MotionEvent.ACTION_UP, new float[] { cx - d / 2 }, new float[] { cy });
		frame();
	}

	/**
	 * BACK, MENU or HOME, pressed and released through the activity.
	 */
	public void key(String name)
	{
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frame();
	}

	/**
	 * The activity is finished and a new one started in the same process.
	 */
	public void restart()
	{
		activity.finish();
		controller.pause().stop().destroy();
		start();
	}

	/**
	 * The raw resources that the current sound pool played since the last call.
	 */
	public List<String> sounds()
	{
		List<String> played = new ArrayList<String>();
		if (StockResources.sound == null)
			return played;
		ShadowSoundPool pool = shadowOf(StockResources.sound);
		for (Field f : R.raw.class.getFields())
			try
			{
				if (pool.wasResourcePlayed(f.getInt(null)))
					played.add(f.getName());
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		pool.clearPlayed();
		return played;
	}
}
