/*
 * A plane at twice the base speed that leaves jet smoke every 100 ms while base smoke is off. It
 * scores only while still on its kamikaze script, and when it explodes on that script it offers
 * itself to every object's hitPlane.
 */
package alien.defender;

class AlienPlaneKamikaze extends AlienPlane {
	/**
	 * Shadows AlienPlane's lapsoVoluta for the jet smoke only; the base smoke timing still uses
	 * 250.
	 */
	private final int lapsoVoluta = 100;

	AlienPlaneKamikaze() {
		this.speed *= 2.0f;
		script = StockResources.scriptKamikaze;
	}

	Mesh3D mesh() {
		return StockResources.get(StockResources.IDMeshKamikaze);
	}

	@Override
	public boolean isSound() {
		return true;
	}

	@Override
	public int score() {
		return script == StockResources.scriptKamikaze ? 6 : 0;
	}

	public boolean animate(AlienDefenderRenderer render, long lapso) {
		boolean ret=super.animate(render, lapso);
		if (!smoke && StockResources.getTick() - lastVoluta > lapsoVoluta) {
			render.add(render.newJetSmoke(x, y, z));
			lastVoluta = StockResources.getTick();
		}
		if (explode && script == StockResources.scriptKamikaze)
			for (AlienObj obj : render.objects)
				if (obj != null)
					obj.hitPlane(this);
		return ret;
	}

}
