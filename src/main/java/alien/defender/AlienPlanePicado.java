/*
 * A diving bomber worth 5 points that starts at a random x and z, each from -128 up to 128 units,
 * since 8388608 is 128 * 65536.
 */
package alien.defender;

class AlienPlanePicado extends AlienPlane {
	AlienPlanePicado() {
		script = StockResources.scriptBomberPicado;
		this.x = (int) (Math.random() * 0x10000 * 256 - 8388608);
		this.z = (int) (Math.random() * 0x10000 * 256 - 8388608);
		// Crashes on the second hit and explodes on the sixth.
		this.resistencia = 2;
	}

	@Override
	public boolean isSound() {
		return true;
	}

	@Override
	Mesh3D mesh() {
		return StockResources.get(StockResources.IDMeshPicado);
	}

	@Override
	public int score() { 
		return 5;
	}}
