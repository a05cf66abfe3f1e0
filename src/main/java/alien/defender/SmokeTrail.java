/*
 * Keeps a fixed pool of 12 smoke particles that drift from a common origin and respawn there when
 * their life runs out, so the trail never empties. Each particle starts as flame and turns to
 * smoke after SmokeFlames units of age.
 */
package alien.defender;

import javax.microedition.khronos.opengles.GL10;

class SmokeTrail extends AlienObj
{
    static final int MaxParticles=12;
    private static final int SmokeFlames=1000;
    private static final int FactorAleatorio=1;
    private static final int SpeedTrail=8192;
    int []deltax,deltay,deltaz;
    int [] vida,currVida,vx,vy,vz;

    SmokeTrail(int _vx,int _vy,int _vz)
    {
        deltax=new int[MaxParticles];
        deltay=new int[MaxParticles];
        deltaz=new int[MaxParticles];
        vx=new int[MaxParticles];
        vy=new int[MaxParticles];
        vz=new int[MaxParticles];
        vida=new int[MaxParticles];
        currVida=new int[MaxParticles];
        for (int i = 0; i < MaxParticles; ++i)
        {
            deltax[i]=0;
            deltay[i]=0;
            deltaz[i]=0;
            // Each particle's velocity is the base velocity plus a random offset in -4096 to 4095
            // per axis; it keeps this velocity across respawns.
            vx[i]=_vx+(StockResources.random.nextInt(SpeedTrail)-SpeedTrail/2)*FactorAleatorio;
            vy[i]=_vy+(StockResources.random.nextInt(SpeedTrail)-SpeedTrail/2)*FactorAleatorio;
            vz[i]=_vz+(StockResources.random.nextInt(SpeedTrail)-SpeedTrail/2)*FactorAleatorio;
            // Life is random in 1000 to 2999 lapso units.
            vida[i]=SmokeFlames+StockResources.random.nextInt(SmokeFlames*2);
            currVida[i]=0;
        }
    }

    @Override
    boolean animate(AlienDefenderRenderer render, long lapso)
    {
        for (int i = 0; i < MaxParticles; ++i)
        {
            // Position advances by one velocity step per call, independent of lapso.
            deltax[i]+=vx[i];
            deltay[i]+=vy[i];
            deltaz[i]+=vz[i];
            vida[i]-=lapso;
            currVida[i]+=lapso;
            // An expired particle returns to the origin with fresh life and zero age.
            if (vida[i] < 0)
            {
                vida[i]=SmokeFlames+StockResources.random.nextInt(SmokeFlames*2);
                currVida[i]=0;
                deltax[i]=deltay[i]=deltaz[i]=0;
            }
        }
        // Always true, so the trail is never removed by its own animation.
        return true;
    }

    @Override
    void render(AlienDefenderRenderer render, GL10 gl)
    {
        int texid;
        for (int i = 0; i < MaxParticles; ++i)
        {
            // Particles younger than SmokeFlames draw as flame, older ones as smoke.
            texid = currVida[i] < SmokeFlames?StockResources.texExp : StockResources.texSmoke;
            // Offsets are passed as coordinates, drawn at a fixed size of 131072.
            render.drawBillboard(gl, texid, deltax[i], deltay[i],deltaz[i], 2*64*1024);
        }
    }
}
