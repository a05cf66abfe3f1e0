/*
 * An enemy aircraft driven by its script. animate lets the script steer it, then emits smoke puffs
 * and drops any requested bomb; render draws it and fires a bullet if fire was called that frame.
 * Hits count down resistencia: at zero the plane switches to the crash script, and below
 * ResistenciaExplode it explodes. It also picks the engine sound and a Doppler-like playback rate.
 */
package alien.defender;

import javax.microedition.khronos.opengles.GL10;

class AlienPlane extends AlienObjMoveable {
	Script script;
	public final int MaxFParam = 4;
	public final int MaxIParam = 4;
	public float fparam[] = new float[MaxFParam];
	public int iparam[] = new int[MaxIParam];
	public float startHeading = 0;
	public long lparam;
	int resistencia = 1;
	public final static float FactorRoll = 0.04f;
	public final static float FactorPitch = FactorRoll / 2.0f;
	long lastVoluta = 0;
	int currentCommand = -1;
	boolean bfire = false;
	int lapsoVoluta = 250;
	int tiempoVoluta = 3000;
	protected final int ResistenciaExplode = -3;
	final int FactorVelocidadDisparo = 0x10000;
	boolean smoke;

	AlienPlane() {
		x = 0;
		y = 10 * 0x10000;
		z = -16 * 0x10000;
		speed = 500;
		smoke = false;
		// The initial heading is drawn uniformly from 0 to 360 degrees.
		startHeading = StockResources.random.nextFloat() * 360;
	}

	public void setroll(float nroll, long lapso) {
		setroll(nroll, lapso, FactorRoll);
	}

	/**
	 * Moves roll toward the target by factorRoll per ms of lapso without overshooting. For
	 * example, roll 0, target 30 and lapso 16 give 0.64.
	 */
	public void setroll(float nroll, long lapso, float factorRoll) {
		if (roll > nroll)
			roll = Math.max(nroll, roll - lapso * factorRoll);
		else
			roll = Math.min(nroll, roll + lapso * factorRoll);
	}

	public void incroll(float lrroll, long lapso) {
		roll += FactorRoll * lrroll * lapso;

	}

	/**
	 * A crashing plane gets NullSample instead of the engine sound.
	 */
	public int soundSample() {
		return StockResources.sound != null
				&& script != StockResources.scriptCrash ? StockResources.sound.engineSound
				: AlienSound.NullSample;
	}

	public void fire() {
		bfire = true;
	}

	public void setpitch(float npitch, long lapso) {
		setpitch(npitch, lapso, FactorPitch);
	}

	public void setpitch(float npitch, long lapso, float factorPitch) {
		if (pitch > npitch)
			pitch = Math.max(npitch, pitch - lapso * factorPitch);
		else
			pitch = Math.min(npitch, pitch + lapso * factorPitch);
	}

	public int sizeObj() {
		return 2 * 0x10000;

	}

	public void setScript(Script scr) {
		currentCommand = -1;
		script = scr;
	}

	/**
	 * With resistencia 1, the first hit brings it to 0 and starts the crash script. Hits two to
	 * four take it to -3, and the fifth drops it below -3 and sets it to explode. The script check
	 * stops repeated hits from restarting the crash script.
	 */
	public void hit(AlienObj col) {
		resistencia--;
		if (resistencia < ResistenciaExplode)
			explode();
		if (resistencia <= 0 && this.script != StockResources.scriptCrash) {
			setScript(StockResources.scriptCrash);
		}
	}

	public boolean hitBullet(Bullet bullet) {
		int dx, dy, dz;
		boolean rc = false;
		// Only GunBullet instances count. The test is an axis-aligned cube of half-size sizeObj
		// around the plane.
		if (bullet instanceof GunBullet) {
			dx = bullet.x - this.x;
			dy = bullet.y - this.y;
			dz = bullet.z - this.z;
			rc = dx > -sizeObj() && dx < sizeObj() && dy > -sizeObj()
					&& dy < sizeObj() && dz > -sizeObj() && dz < sizeObj();
			if (rc)
				this.hit(bullet);
		}
		return rc;
	}

	/**
	 * Uses abs from the last stereo call, so computeVol must run first. Moving straight away from
	 * the listener gives a dot of 1 and rate 0.8; moving straight toward it gives 1.2.
	 */
	public float soundRate() {
		float vx=this.matrix[2];
		float vz=this.matrix[10];

		float ux=this.x;
		float uz=this.z;
		ux=ux/abs;uz=uz/abs;
		float dot=(vx*ux+vz*uz)*0.2F;
		return 1-dot;

	}

	public void advance(long lapso) {
		// Moves along the forward components by speed * lapso fixed-point units, truncated into
		// the int coordinates.
		float lapsoVelocidad = speed * lapso;
		x += matrix[2] * lapsoVelocidad;
		y += matrix[6] * lapsoVelocidad;
		z += matrix[10] * lapsoVelocidad;
	}

	public boolean animate(AlienDefenderRenderer render, long lapso) {
		if (script != null)
			script.animate(this, lapso);
		// While smoke is set, a puff lasting tiempoVoluta ms is added every lapsoVoluta ms.
		if (smoke && StockResources.getTick() - lastVoluta > lapsoVoluta) {
			render.add(render.newSmokeObj(x, y, z, tiempoVoluta));
			lastVoluta = StockResources.getTick();
		}
		// bbomb is a one-shot request; clearing it here makes each request drop exactly one bomb.
		if (bbomb) {
			bbomb = false;
			render.add(new AlienBomb(this, x, y, z));
			if (StockResources.sound != null)
				play(StockResources.sound.fallBombSound);
		}
		return true;
	}

	Mesh3D mesh() {
		return StockResources.get(StockResources.IDMeshCaza1);
	}

	public void render(AlienDefenderRenderer render, GL10 gl) {
		super.render(render, gl);
		if (bfire) {
			// The bullet's velocity is the unit forward direction in 16.16.
			int vx = (int) (FactorVelocidadDisparo * matrix[2]);
			int vy = (int) (FactorVelocidadDisparo * matrix[6]);
			int vz = (int) (FactorVelocidadDisparo * matrix[10]);

			render.add(new AlienBullet(x, y, z, vx, vy, vz));
		}
		// Cleared each frame, so fire must be called again for every shot.
		bfire = false;
	}
}
