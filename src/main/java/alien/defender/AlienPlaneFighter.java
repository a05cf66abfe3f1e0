/*
 * The basic fighter, with base speed and resistencia, the fighter script and mesh, and worth 1
 * point.
 */
package alien.defender;

class AlienPlaneFighter extends AlienPlane {

	AlienPlaneFighter() {
		script = StockResources.scriptFighter;
	}

	@Override
	public boolean isSound() {
		return true;
	}

	Mesh3D mesh() {
		return StockResources.get(StockResources.IDMeshCaza1);
	}

	@Override
	public int score() { 
		return 1;
	}}
