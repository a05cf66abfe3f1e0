/*
 * A base building fixed at a ground position and rotated about one axis, which takes damage from
 * alien bullets and falling planes. A bullet removes one point of resistance and a plane removes
 * HitBomb (12), so one plane or twelve bullets destroy it. When resistance reaches zero, explode()
 * is called. On the next animate that sees the explode flag, the building spawns particle and
 * debris effects, plays the big blast sound and switches to a debris mesh.
 */
package alien.defender;

import javax.microedition.khronos.opengles.GL10;

class BaseBuilding extends AlienObjMoveable
{
	static final int AlturaSueloBase=-12<<11;
	final static int HitBomb=12;
	int resistencia;
	int idres;
	boolean destroyed=false;
	
	BaseBuilding(int _x, int _z, int _idres, float angle)
	{   y=-942080;
		x=_x;
		z=_z;
		idres=_idres;
		resistencia=HitBomb;
		rotate(0, 0, angle);
	}
	
	Mesh3D mesh()
	{	return StockResources.meshes[destroyed?(idres==StockResources.IDMeshBuildCorner?StockResources.IDMeshDebrisCorner:StockResources.IDMeshDebrisSide):idres];
	}
	
	public boolean animate(AlienDefenderRenderer render, long lapse)
	{   if (explode)
        {   render.add(new ParticleSystem(x, y, z, 0, 0, 0));
            render.add(new DebrisSystem(x, y, z, 0, 0, 0));
            if (StockResources.sound != null)
                this.play(StockResources.sound.bigSound);
            explode = false;
            destroyed=true;
        }
        return true;
	}

	public void render(AlienDefenderRenderer render, GL10 gl)
	{	gl.glPushMatrix();
		gl.glTranslatex(x, y, z);
		gl.glMultMatrixf(inverse, 0);
		mesh().draw(gl);
		gl.glPopMatrix();
	}

	public void hit(Bullet bul)
	{	if (!destroyed)
		{   resistencia--;
			if (resistencia<=0)
				explode();
		}
	}
	
	public void hit(AlienPlane bomb)
	{	if (!destroyed)
		{	resistencia-=HitBomb;
			if (resistencia<=0)
				explode();
		}
	}
	
	public int sizeObj()
	{	return 1<<19;
	}
	
	public boolean hitPlane(AlienPlane bomb)
	{   int dx=bomb.x-x, dz=bomb.z-z;
		// This is a square footprint test on x and z with half-width sizeObj (1<<19). The plane's
		// height is not checked.
		boolean hit=dx>-sizeObj() && dx<sizeObj() && dz>-sizeObj() && dz<sizeObj();
		if (hit)
			hit(bomb);
		return hit;
    }

	public boolean hitBullet(Bullet bul)
    {   boolean hit;
		if (!destroyed && bul instanceof AlienBullet)
		{	int dx=bul.x-x, dy=bul.y, dz=bul.z-z;
			hit=dx>-sizeObj() && dx<sizeObj() 
			&& dy>=AlienDefenderRenderer.AlturaSuelo && dy<0
			&& dz>-sizeObj() && dz<sizeObj();
			if (hit)
				hit(bul);
		}
		else hit=false;
		return hit;
    }

}
