/*
 * A slow, tough plane that moves at half speed, takes twenty hits before crashing and breaks into
 * debris. Each hit raises the number of smoke trails it shows. animate creates the trails lazily
 * and advances them, and _render draws them at the blimp's position in render phase 1.
 */
package alien.defender;

import javax.microedition.khronos.opengles.GL10;

class AlienPlaneBlimp extends AlienPlane {
	private static final int MaxTrails = 5;
	private static final int SpeedSmokeTrail = 24576;
	private static final int MaxResistencia = 20;
	SmokeTrail[] trails = new SmokeTrail[MaxTrails];
	int numTrails = 0;

	AlienPlaneBlimp() {
		this.speed *= 0.5f;
		this.resistencia = MaxResistencia;
		script = StockResources.scriptBlimp;
	}

	Mesh3D mesh() {
		return StockResources.get(StockResources.IDMeshBlimp);
	}

	@Override
	public int sizeObj() {
		return 6 * 0x10000;
	}

	public boolean isSound() {
		return true;
	}

	@Override
	public int score() {
		return 16;
	}

	@Override
	ParticleSystem explosionCreate() {
		return new DebrisSystem(x, y, z, (int) (matrix[2] * FactorVelocidad),
				(int) (matrix[6] * FactorVelocidad), (int) (matrix[10] * FactorVelocidad));
	}

	public void hit(AlienObj col) {
		resistencia--;
		if (resistencia < ResistenciaExplode)
			explode();
		if (resistencia <= 0 && this.script != StockResources.scriptCrashBlimp) {
			setScript(StockResources.scriptCrashBlimp);
		}
		// Trails grow with damage, capped at MaxTrails - 1. At resistencia 12 the count is 8 * 5 /
		// 20 = 2, and from 0 downward the cap gives 4.
		numTrails = (MaxResistencia - resistencia) * MaxTrails / MaxResistencia;
		numTrails = Math.min(numTrails, MaxTrails - 1);
	}

	public boolean animate(AlienDefenderRenderer render, long lapso) {
		// Turns off the base class's puff smoke, since the blimp shows damage through its trails.
		smoke = false;
		if (super.animate(render, lapso)) {
			for (int i = 0; i < numTrails; i++) {
				if (trails[i] == null)
					trails[i] = new SmokeTrail(StockResources.random.nextInt(SpeedSmokeTrail) - SpeedSmokeTrail / 2,
							StockResources.random.nextInt(SpeedSmokeTrail) - SpeedSmokeTrail / 2,
							StockResources.random.nextInt(SpeedSmokeTrail) - SpeedSmokeTrail / 2
							);
				trails[i].animate(render, lapso);
			}
			return true;
		}
		return false;
	}

	@Override
	public void _render(AlienDefenderRenderer render, GL10 gl, int fase) {
		switch (fase) {
		case 1:
			gl.glPushMatrix();

			gl.glTranslatex(x, y, z);
			for (int i = 0; i < numTrails; i++) {
				if (trails[i] != null)
					trails[i].render(render, gl);
			}
			gl.glPopMatrix();
			break;
		}

	}


}
