/*
 * A particle system for building debris with 12 particles, a speed range of 1<<16 and a lifetime
 * of 6000. Each animate moves the particles, calls addVolutas with debris smoke and returns false
 * once vida is used up.
 */
package alien.defender;

class DebrisSystem extends ParticleSystem
{	DebrisSystem(int x, int y, int z, int vx, int vy, int vz)
	{	super(x,y,z,vx,vy,vz);
	}
	
	int rangeSpeed()
	{	return 1<<16;
	}
	
	int maxParticles()
	{	return 12;
	}

	int defaultVida()
    {  return 6000;
    }

	@Override protected SmokeObj.TypeSmoke typeSmoke()
	{	return SmokeObj.TypeSmoke.TypeSmokeDebris;
	}

	boolean animate(AlienDefenderRenderer render, long lapse)
	{	move(lapse);
		addVolutas(render,lapse);
		vida-=lapse;
		return vida>0;
	}
}
