/*
 * Explosion billboard in render phase 1 that grows, then shrinks until its life runs out.
 */
package alien.defender;

import javax.microedition.khronos.opengles.GL10;

class Hit extends AlienObj {
	int size;
	int vida;
	
	public final int DefaultVida = 1000;
	
	Hit() {}
	Hit(int _x, int _y, int _z) { set(_x,_y,_z, 0); }
	Hit(int _x, int _y, int _z, int tiempoVoluta) { 
		set(_x,_y,_z, tiempoVoluta);
	}

	void set(int _x, int _y, int _z, int tiempoVoluta) {
		x = _x; y = _y; z = _z;
		// Zero selects DefaultVida.
		vida = (tiempoVoluta != 0) ? tiempoVoluta : DefaultVida;
		size = 16384;
	}
	@Override
	public int renderFase() {
		return 1;
	}

	/**
	 * With vida 1000 and steps of 10, size grows 50 times to 66384 while vida exceeds 500, then
	 * shrinks back to 16384 as vida reaches 0.
	 */
	@Override
	public boolean animate(AlienDefenderRenderer render, long lapso) {
		if(vida > 500) size += 100 * lapso;
    	else size -= 100 * lapso;
    	vida -= lapso;
    	return( vida > 0 && size > 0);
	}

	@Override
	public void render(AlienDefenderRenderer render, GL10 gl) {
		render.drawBillboard(gl,StockResources.texExp,x,y,z,size);
		
	}

}
