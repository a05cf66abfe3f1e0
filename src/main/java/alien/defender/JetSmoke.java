/*
 * Smoke puff billboard in render phase 1 whose life counts down from TiempoVoluta.
 */
package alien.defender;

import javax.microedition.khronos.opengles.GL10;

class JetSmoke extends AlienObj {
	int size,vida;	
	private final int TiempoVoluta = 2000;	
	JetSmoke(int _x,int _y, int _z) { clear(_x,_y,_z); }
    public void clear(int _x,int _y, int _z) { 
    	x = _x; y = _y; z = _z;
    	vida = TiempoVoluta;
    	size = 16384;     	
    } 
    @Override
	public int renderFase() { return(1); }
	@Override
	boolean animate(AlienDefenderRenderer render, long lapso) {
	   	// vida drops before the checks: size shrinks while vida is above 1500 and grows below 500;
	   	// the puff dies at vida 0 whatever its size.
	   	vida -= lapso;
	 	if(vida >  TiempoVoluta-500) size -= 100 * lapso;
    	else if(vida < 500) size += 100 * lapso;
    	return( vida > 0);
    }
    @Override
	void render(AlienDefenderRenderer render,GL10 gl) {
		render.drawBillboard(gl,StockResources.texSmoke,x,y,z,size);		
	}
}
