/*
 * A larger bomber flown by the bomber script, worth 10 points, and hit within three units on each
 * axis.
 */
package alien.defender;

class AlienPlaneBomber extends AlienPlane {
	AlienPlaneBomber() {
		script = StockResources.scriptBomber;
		// Crashes on the fifth hit and explodes on the ninth, since explosion needs resistencia
		// below -3.
		this.resistencia = 5;
	}

	@Override
	public boolean isSound() {
		return true;
	}

	@Override
	public int sizeObj() {
		return 3 * 0x10000;
	}

	Mesh3D mesh() {
		return StockResources.get(StockResources.IDMeshBomber1);
	}

	@Override
	public int score() { 
		return 10;
	}

}
