/*
 * A projectile under gravity: each animate step moves it by its velocity, lowers vy and checks
 * every renderer object for a hit. A hit spawns a Hit effect, plays the gun-hit sound and ends the
 * bullet. For its first 400 ms it is drawn with the explosion texture and shrinks from 2.5 times
 * its normal billboard size.
 */
package alien.defender;

import javax.microedition.khronos.opengles.GL10;

class Bullet extends AlienObj
{	int vx,vy,vz;
	long startTick;
	int vida,sizeRender;
	public final int FadeDown=16;
	public final int SizeRender=(1<<14),SizeRenderStart=(1<<14)*5/2;
	public final int TimeExp=400;
	public final int DefaultVida=3*1000;
	public void render(AlienDefenderRenderer render, GL10 gl)
	{   int used=(int)(StockResources.getTick()-startTick);
        render.drawBillboard(gl,used<TimeExp?StockResources.texExp:StockResources.texBullet,x,y,z, sizeRender);
        if (used<TimeExp)
            sizeRender=SizeRenderStart+(-(SizeRenderStart-SizeRender)*used)/TimeExp;
        else sizeRender=SizeRender;
    }
	 public void clear(AlienDefenderRenderer render)
     {  super.clear(render);
        startTick=StockResources.getTick();
        sizeRender=SizeRenderStart;
     }
	 public int renderFase()
     {  return 1;
     }
	 
	 public boolean animate(AlienDefenderRenderer render, long lapse)
	 {	x+=(vx*lapse)>>4;
	    y+=(vy*lapse)>>4;
	    z+=(vz*lapse)>>4;
	    vy-=FadeDown*lapse;
	    vida-=lapse;
	    AlienObj o[]=render.objects;
	    boolean active;
	    // The labeled block lets the hit branch skip the lifetime test below.
	    check:
	    {	int l=o.length;
	    	for (int i=0;i<l;i++)
	    	{	if (o[i] != null)
	    		{	if (o[i].hitBullet(this))
		    		{	render.add(new Hit(x,y,z));
		    			if (StockResources.sound!=null)
		    				play(StockResources.sound.gunhitSound);
		    			// A negative vida marks the bullet as spent.
		    			vida=-1000;
		    			active=false;
		    			break check;
		    		}
	    		}
	    	}
	    	// Otherwise it lives until vida runs out or y drops to the ground.
	    	active=(vida>0 && y>AlienDefenderRenderer.AlturaSuelo);
	    }
	    return active;
	 }
}
