/*
 * Simulates a short burst of particles. The constructor spawns maxParticles() particles at one
 * point, each with a random spread around the given velocity. Each animate call moves them with
 * gravity and a damped floor bounce, emits a smoke object at every particle at a throttled rate,
 * and counts down the remaining life. render draws one smoke billboard per particle. Subclasses
 * can override maxParticles, rangeSpeed, defaultVida, deltaAnimate and typeSmoke to tune the
 * burst.
 */
package alien.defender;

import javax.microedition.khronos.opengles.GL10;

class ParticleSystem extends AlienObj {
    protected final int LapsoVoluta = 600;
    protected final int TiempoVoluta = 3000;
    /**
     * This may not exceed MaxParticles, because the arrays are sized to 12.
     */
    int maxParticles() { return 6;}
    /**
     * The random offset on each axis is nextInt(32768)-16384, which lies in -16384 to 16383.
     */
    static final int RangeSpeed = (0x8000);
    int rangeSpeed() { return RangeSpeed;}
    static final int DefaultVida = 3000;
    int defaultVida() { return DefaultVida;}

    int positionx[]= new int[MaxParticles];
    int positiony[]= new int[MaxParticles];
    int positionz[]= new int[MaxParticles];
    int speedx[]= new int[MaxParticles];
    int speedy[]= new int[MaxParticles];
    int speedz[]= new int[MaxParticles];
    int numParticles = 0;
    static final int MaxParticles = 12;
    int vida;
    long lastVolutaTime = 0;
    public static final float FactorAmortiguacion = 0.8f;
    private final int DeltaAnimate = -6;
    /**
     * The bounce keeps 200/256 of the speed, about 78%.
     */
    private final int FactorRest = 200;

    ParticleSystem(int _x, int _y, int _z, int _vx, int _vy, int _vz) {
        while (numParticles<maxParticles()) {
            positionx[numParticles] = _x;
            positiony[numParticles] = _y;
            positionz[numParticles] = _z;
            int dx = _vx + (StockResources.random.nextInt(rangeSpeed())-rangeSpeed()/2);
            int dy = _vy + (StockResources.random.nextInt(rangeSpeed())-rangeSpeed()/2);
            int dz = _vz + (StockResources.random.nextInt(rangeSpeed())-rangeSpeed()/2);
            speedx[numParticles] = dx;
            speedy[numParticles] = dy;
            speedz[numParticles] = dz;
            ++numParticles;
        }
        vida = defaultVida();
    }

    @Override
    boolean animate(AlienDefenderRenderer render, long lapso) {
        move(lapso);
        addVolutas(render, lapso);
        vida -= lapso;
        return vida > 0;
    }

    int deltaAnimate() { return DeltaAnimate;}

    void move(long lapso) {
        for (int i=0;i<numParticles;++i) {
            // Speed times lapso is shifted right by 5; for example, speed 320 over lapso 16 moves
            // 5120>>5 = 160.
            positionx[i]+= (speedx[i]*lapso) >> 5;
            positiony[i]+= (speedy[i]*lapso) >> 5;
            positionz[i]+= (speedz[i]*lapso) >> 5;
            // Gravity is added once per call, regardless of lapso.
            speedy[i]+= deltaAnimate();
            // bounce off the floor, damping the speed
            if (positiony[i] < AlienDefenderRenderer.AlturaSuelo) {
                // A particle falling below the floor has its vertical speed reversed and damped:
                // -1000 becomes 782, because -200000>>8 floors to -782. A particle already rising
                // while below the floor is clamped to it.
                if (speedy[i]<0) {
                    speedy[i]=-((speedy[i]*FactorRest)>>8);
                    speedx[i]= (speedx[i]*FactorRest)>>8;
                    speedz[i]= (speedz[i]*FactorRest)>>8;
                } else positiony[i]= AlienDefenderRenderer.AlturaSuelo;
            }
        }
    }

    @Override
    public int renderFase() {
        return 1;
    }

    /**
     * The smoke of the particles are debris by default, but may be redefined
     */
    protected SmokeObj.TypeSmoke typeSmoke() {
        return SmokeObj.TypeSmoke.TypeSmokeDebris;
    }

    void addVolutas(AlienDefenderRenderer render, long lapso) {
        // Emits at most once every LapsoVoluta ticks, with one smoke per particle lasting
        // TiempoVoluta. Because lastVolutaTime starts at 0, the first call emits as soon as the
        // tick exceeds 600.
        if (StockResources.getTick() - lastVolutaTime> LapsoVoluta) {
            for (int i=0; i<numParticles;++i) {
                SmokeObj smoke = render.newSmokeObj(positionx[i], positiony[i], positionz[i], TiempoVoluta);
                smoke.typeSmoke = typeSmoke();
                render.add(smoke);
            }
            lastVolutaTime = StockResources.getTick();
        }
    }

    @Override
    void render(AlienDefenderRenderer render, GL10 gl) {
        for (int i=0; i<numParticles; ++i) {
            render.drawBillboard(gl, StockResources.texSmoke, positionx[i], positiony[i], positionz[i], 65536);
        }
    }
}
