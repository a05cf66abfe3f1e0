/*
 * Animates and draws one smoke puff as a billboard that grows during the first half of its life
 * and shrinks in the second, removing itself once either life or size runs out.
 */
package alien.defender;

import javax.microedition.khronos.opengles.GL10;

class SmokeObj extends Hit
{
	enum TypeSmoke {TypeSmokeBurn,TypeSmokeDebris,TypeSmokeExplosion}
	
	TypeSmoke typeSmoke;
	int maxSize;
	int tiempoVoluta;
	
	@Override
	public int renderFase() {
		return 1;
	}

	SmokeObj(int _x,int _y,int _z,int _tiempoVoluta)
	{
		clear( _x, _y, _z,_tiempoVoluta);
	}
	
	public void clear(int _x,int _y,int _z,int _tiempoVoluta)
	{
		set(_x, _y, _z, _tiempoVoluta);
		// Cap on drawn size, random in 65536 to 262143.
		maxSize=64*1024+StockResources.random.nextInt(3*64*1024);
		tiempoVoluta=_tiempoVoluta;
		typeSmoke=TypeSmoke.TypeSmokeBurn;
	}
	
	@Override
	public boolean animate(AlienDefenderRenderer render, long lapso)
	{
		// While more than half of tiempoVoluta remains, size grows 200 per lapso unit; e.g. with
		// 2000 the first 1000 units grow.
		if(vida>tiempoVoluta/2)
			size+=200*lapso;
		else
			size-=200*lapso;
		vida-=lapso;
		// Returning false tells the caller the puff is finished.
		return vida>0&&size>0;
	}

	@Override
	public void render(AlienDefenderRenderer render, GL10 gl)
	{
		int texid;
		switch(typeSmoke)
		{
			case TypeSmokeBurn:
				// Burning smoke shows the explosion texture for its first 600 units, then plain
				// smoke.
				texid=vida<tiempoVoluta-600?StockResources.texSmoke:StockResources.texExp;
				break;
			case TypeSmokeExplosion:
				// Explosion smoke flickers, picking the explosion texture on about one frame in
				// eight.
				texid=StockResources.random.nextInt(8)==1?StockResources.texExp:StockResources.texSmoke;
				break;
			default:
				texid=StockResources.texSmoke;
				break;
		}
		render.drawBillboard(gl,texid,x,y,z,Math.min(size,maxSize));
	}

}
