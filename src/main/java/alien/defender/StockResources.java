/*
 * Holds the game's shared static state: script instances, loaded meshes, texture handles from
 * Object3D.gettexture, a fixed-point sine table, the high-score table and the control type.
 * startup must run first; it fills the sine table and scripts, then reads scores and control type
 * from the activity's private preferences. onResume then loads textures and meshes through a
 * Context, and each resids row fills the meshes slot of the same index. seno and cos take degrees
 * in 16.16 fixed point and return 16.16 values. startFrame sets tick once per frame and getTick
 * reads it back.
 */
package alien.defender;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;

import java.io.File;
import java.io.InputStream;
import java.util.Random;

class StockResources
{
	static public AlienSound sound;
	static public int MaxMeshes = 128;
	static public Script scriptFighter, scriptBomber, scriptBomberPicado, scriptCrash, scriptFreeFall, scriptPassFighter, scriptKamikaze, scriptBlimp, scriptScout, 
		scriptCrashBlimp, scriptCanard;
	static public Mesh3D [] meshes = new Mesh3D[MaxMeshes];
	static public Mesh3D gun;
	
	static public int texPointer = -1, texHole = -1, texOff = -1, texOn = -1, texTriState = -1, texRotor = -1, texFont = -1, texExp = -1, texSmoke = -1,
		texBullet = -1, texButton = -1;
	
	public final static float AltoFix =  25.0f;
	
	static final Random random = new Random();
	
	static final public int senos[] = new int[360 * 4];
	
	public final static int MaxHighScores = 8;
	final static public int scores[] = new int[MaxHighScores];
	final static public String scoreNames[] = new String[MaxHighScores];
	
	public final static File sdcard = Environment.getExternalStorageDirectory();
	
	public final static int IDMeshCaza1 = 0, IDMeshBomber1 = 1, IDMeshPicado = 2, IDMeshBomb = 3, IDMeshBuildCorner = 4, IDMeshBuildSide = 5, IDMeshKamikaze = 6,
		IDMeshDebrisCorner = 7, IDMeshDebrisSide = 8,
		IDMeshBlimp = 9,
		IDMeshScout = 10,
		IDMeshCanard = 11
		;
	
	public static int typeControls = -1;

	public final static int ControlDragBackground = 1, ControlDragGun = 2, ControlGunStick = 3;

	/**
	 * Each row is mesh resource, texture resource and scale in 16.16; row i fills meshes[i], so
	 * rows must stay in the same order as the IDMesh constants.
	 */
	public final static int [][] resids = new int[][]
	{ 
			{R.raw.caza1, R.raw.caza1_png, 0x18000},
			{R.raw.bomber1, R.raw.bomber1_png, 0x18000},
			{R.raw.picado, R.raw.picado_png, 0x18000},
			{R.raw.bomb, R.raw.bomb_png, 0x18000},
			{R.raw.build_corner, R.raw.building_png, 0x10000},
			{R.raw.build_side, R.raw.building_png, 0x10000},
			{R.raw.kamikaze, R.raw.kamikaze_png, 0x18000},
			{R.raw.debris_corner, R.raw.debris_png, 0x10000},
			{R.raw.debris_side, R.raw.debris_png, 0x10000},
			{R.raw.blimp, R.raw.blimp_png, 0x18000},
			{R.raw.scout, R.raw.scout_png, 0x18000},
			{R.raw.canard, R.raw.canard_png, 0x18000},
	};
	
	static public long tick = SystemClock.uptimeMillis();

	/**
	 * Moves the angle by at most one full turn: 270 becomes -90 and -200 becomes 160, but 600 only
	 * becomes 240.
	 */
	public static float round(float a)
	{
		if (a > 180)
			a -= 360;
		if (a < -180)
			a += 360;
		return a;
	}
	
	final public int [] skyColor = new int [] {0xC000, 0xF000, 0xF000, 0x10000};
	
	public static void startup()
	{
		createSenos();
		createScripts();
		for (int i = 0; i < StockResources.MaxHighScores; i++)
		{
			// Missing entries default to score 0 and an empty name, so an unfilled table accepts
			// any non-negative score.
			scores[i] = getPref().getInt(String.format("HighScore%d", i), 0);
			scoreNames[i] = getPref().getString(String.format("HighName%d", i), "");
		}
		typeControls = getPref().getInt("TypeControls", StockResources.ControlDragBackground);
	}

	public static void setTypeControls(int _type)
	{
		SharedPreferences.Editor e = getPref().edit();
		e.putInt("TypeControls", _type);
		// commit writes synchronously, before the cached field changes.
		e.commit();
	
		typeControls = _type;
	}

	public static AlienDefenderRenderer render() 
	{
		return AlienDefenderActivity.activity.openglsurface.render; 
	}

	public static void createScripts()
	{
		scriptFighter = new ScriptFighter();
		scriptBomber = new ScriptBomber();
		scriptBomberPicado = new ScriptBomberPicado();
		scriptCrash = new ScriptCrash();
		scriptFreeFall = new ScriptFreeFall();
		scriptPassFighter = new ScriptPassFighter();
		scriptKamikaze = new ScriptKamikaze();
		scriptBlimp = new ScriptBlimp();
		scriptScout = new ScriptScout();
		scriptCrashBlimp = new ScriptCrashBlimp();
		scriptCanard = new ScriptCanard();
	}

	// sine table for one quadrant in steps of 1/16 degree, in 16.16 fixed point
	public static void createSenos()
	{
		for (int i = 0; i < 360 * 4; i++)
		{
			senos[i] = (int)(Math.sin(i * Math.PI / 180 / 16) * 65536);
		}
	}
	
	public static boolean isHighScore(int score)
	{
		// Scores equal to a stored entry also qualify; this is the same first-match test as
		// setScore, so both agree on whether a score gets a place.
		for (int i = 0; i < StockResources.MaxHighScores; i++)
		{
			if (StockResources.scores[i] <= score)
			{
				return true;
			}
		}
		return false;
	}

	public static boolean setScore(int score, String name)
	{
		for (int i = 0; i < StockResources.MaxHighScores; i++)
		{
			if (StockResources.scores[i] <= score)
			{
				// Assumes scores are sorted highest first: the new entry goes above any equal one
				// and the last entry drops off. With 500, 300, 100 stored, a new 300 lands at
				// index 1 and pushes the old 300 down.
				for (int j = StockResources.MaxHighScores - 1; j > i; j--)
				{
					StockResources.scoreNames[j] = StockResources.scoreNames[j - 1];
					StockResources.scores[j] = StockResources.scores[j - 1];
				}
				StockResources.scores[i] = score;
				StockResources.scoreNames[i] = name;

				// Every slot is rewritten because the shift moved every entry below i.
				SharedPreferences.Editor editor = StockResources.getPref().edit();
				for (int t = 0; t < StockResources.MaxHighScores; t++)
				{
					editor.putInt(String.format("HighScore%d", t), StockResources.scores[t]);
					editor.putString(String.format("HighName%d", t), StockResources.scoreNames[t]);
				}
				editor.commit();
				return true;
			}
		}
		return false;
	}
	
	public static int seno(int ang)
	{
		// Converts 16.16 degrees to sixteenths of a degree, the table's step: 90 << 16 gives 1440.
		int step = ang / 0x1000;
		// Wraps to one turn of 5760 steps; Java's % keeps the sign, so negative steps are shifted
		// up, and -1440 becomes 4320.
		step = step % (1440 * 4); 
		if (step < 0)
			step += 1440 * 4;
		if (step >= 0 && step < 1 * 1440)
			return senos[step];
		// The second quadrant reads the table mirrored: step 1440 reads senos[1439], about 65535.
		if (step >= 1 * 1440 && step < 2 * 1440)
			return senos[2 * 1440 - step - 1];
		if (step >= 2 * 1440 && step < 3 * 1440)
			return -senos[step - (2 * 1440)];
		if (step >= 3 * 1440 && step < 4 * 1440)
			return -senos[(4 * 1440) - step - 1];
		else
		{
			return 0;
		}
	}

	public static int cos(int ang)
	{
		// Adds a quarter turn in 16.16 degrees, so cos(0) reads senos[1439].
		return seno(90 * 0x10000 + ang);
	}
	
	static public SharedPreferences getPref()
	{
		// Needs AlienDefenderActivity.activity to be set; every score and control read or write
		// goes through here.
		return AlienDefenderActivity.activity.getPreferences(Context.MODE_PRIVATE);
	}

	static public String addonFolder() { return null; }
	public static void onResume(Context context)
	{
		try
		{
			texFont = Object3D.gettexture(context, R.drawable.font, 0);
			texExp = Object3D.gettexture(context, R.raw.exp1, 0);
			texSmoke = Object3D.gettexture(context, R.raw.smoke, 0);
			texBullet = Object3D.gettexture(context, R.raw.bullet, 0);
			texButton = Object3D.gettexture(context, R.drawable.stickhole, 0);
			
			//cargar los meshes
			{
				int n = 0;
				for (int [] defobj : StockResources.resids)
				{
					InputStream s = context.getResources().openRawResource(defobj[0]);
					StockResources.meshes[n] = new Mesh3D(new SimpleInputStream(s), context, defobj[1]);
					s.close();
					// The scale 0x18000 gives 1.5 and 0x10000 gives 1.0; zoom runs before
					// createBuffers.
					if (defobj.length > 2)
					{
						float factor = defobj[2];
						factor = factor / 0x10000; 
						StockResources.meshes[n].zoom(factor);
					}
					StockResources.meshes[n++].createBuffers();
				}
			}
			{
				InputStream s = context.getResources().openRawResource(R.raw.gun);
				gun = new Mesh3D(new SimpleInputStream(s), context, R.raw.gun_png);
				s.close();
				gun.createBuffers();
			}
			{
				context.getResources().openRawResource(R.raw.build1).close();
			}
		}
		catch (Exception e)
		{
			// Any failure stops loading at that step and is only printed, so later textures,
			// meshes and the gun keep their earlier values.
			e.printStackTrace();
		}
	}

	public static Mesh3D get(int id)
	{
		return meshes[id];
	}

	public static int maxRes()
	{
		return 1024;
	}

	static public long startFrame()
	{
		// Called once per frame, so every getTick in that frame sees the same time.
		tick = SystemClock.uptimeMillis();
		return tick;
	}
	
	public static long getTick()
	{
		return tick;
	}

}
