/*
 * A dropped bomb that takes its launcher's orientation, falls along the free-fall script, loses
 * resistance to gun bullets and, while exploding, passes itself to hitPlane on every object in the
 * renderer.
 */
package alien.defender;

// basic bomb
class AlienBomb extends AlienPlane {

	@Override
	public int sizeObj() {
		return 0x20000;
	}

	AlienBomb(AlienPlane lanzador, int _x, int _y, int _z) {
		x = _x;
		y = _y;
		z = _z;
		// Copies all 16 entries of the launcher's matrix so the bomb starts out aligned with the
		// plane that dropped it.
		for (int i = 0; i < 16; i++) {
			matrix[i] = lanzador.matrix[i];
		}
		pitch = lanzador.pitch;
		roll = lanzador.roll;
		yaw = lanzador.yaw;
		setScript(StockResources.scriptFreeFall);
	}


	@Override
	Mesh3D mesh() {
		return StockResources.get(StockResources.IDMeshBomb);
	}

	@Override
	public void hit(AlienObj col) {
		if (col instanceof GunBullet) {
			resistencia--;
			if (resistencia<=0) explode();
		}
	}

	@Override
	public boolean animate(AlienDefenderRenderer render, long lapso) {
		boolean handle = super.animate(render, lapso);
		smoke = false;

		
		if (explode)
		for (AlienObj obj : render.objects) {
			if (obj != null) {
				obj.hitPlane(this);
			}
		}
		return handle;
	}
}
