/*
 * A slower plane at 0.8 times the base speed, flown by the scout script and worth 1 point.
 */
package alien.defender;

class AlienPlaneScout extends AlienPlane {
	AlienPlaneScout() {
		this.speed *= 0.8f;
		script = StockResources.scriptScout;
	}
	
	Mesh3D mesh() {
		return StockResources.get(StockResources.IDMeshScout);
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
