/*
 * A faster plane at 1.5 times the base speed, flown by the canard script and worth 1 point.
 */
package alien.defender;

class AlienPlaneCanard extends AlienPlane {
	AlienPlaneCanard() {
		this.speed *= 1.5f;
		script = StockResources.scriptCanard;
	}

	Mesh3D mesh() {
		return StockResources.get(StockResources.IDMeshCanard);
	}
	@Override
	public boolean isSound() {
		return true;
	}
	@Override
	public int score() { 
		return 1;
	}

}
