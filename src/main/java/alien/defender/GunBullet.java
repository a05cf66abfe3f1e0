/*
 * Starts a bullet whose velocity comes from the renderer's azimuth and elevation.
 */
package alien.defender;

class GunBullet extends Bullet {
	
	GunBullet(AlienDefenderRenderer render) {
		clear(render);
	}

	@Override
	public void clear(AlienDefenderRenderer render) {
		super.clear(render);
					
		int e = render.elevacion - 1376256;
		int cose = StockResources.cos(e);
		
		
		// Each trig value is shifted right by 2 before multiplying, then the product by 12,
		// dividing it by 65536 in all.
		vx =  (StockResources.seno(render.azimut)>>2)*(cose>>2) >> 12 ;
		vy =  -StockResources.seno(e);
		vz = -((StockResources.cos(render.azimut)>>2)*(cose>>2)) >> 12 ;
		
		y = -65536;
		
		vida = DefaultVida;
		// With a pending frame lapse, the new bullet is advanced once by 30.
		if(render.lapso>0) {
			animate(render, 30L);
		}
		
	}

}
