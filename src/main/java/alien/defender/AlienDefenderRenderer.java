/*
 * Runs an OpenGL ES fixed-point game renderer: a 1000-slot object table is seeded with a gun and
 * nine buildings, and each frame draw() advances time through animate(), which steers the camera,
 * advances and frees objects, fires the gun, spawns aliens by elapsed time and ends the game when
 * no building stands. Rendering then draws the background model and every object in two passes
 * while keeping a distance-sorted list of the nearest noisy planes for AlienSound. Touch and pinch
 * handlers feed camera deltas and the field-of-view angle that animate and setProjection read.
 * Nothing is drawn until onResume has loaded rcphoto.
 */
package alien.defender;

import android.app.AlertDialog;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class AlienDefenderRenderer implements GLSurfaceView.Renderer {
	/**
	 * In the 16.16 fixed point taken by the x-suffixed GL calls this is 16 units, the unit of
	 * distance for spawning, formations and the base layout.
	 */
	public final static int BaseSize=65536*16;
	public final static int BaseDelta=65536*16;
	public final static int AlturaSuelo=-65536*14;

	/**
	 * Places planes in V groups, stepping half a BaseSize (h) in x and z between them; with
	 * formacion 3 the planes land at (x,z), (x+h,z+h), (x+h,z-h), and formacion 4 adds a fourth at
	 * (x+2h,z) before the i==formacion return. Each pass of i adds up to three planes, and an
	 * exception from newInstance ends only that pass.
	 */
	public void addFormation(int _x,int _y,int _z,int formacion,Class<? extends AlienPlane> clase,Script s) {
		for (int i=0;i<=formacion;i+=4) {
			try {
				AlienPlane obj=clase.newInstance();
				obj.startHeading=0;
				if (s!=null) obj.script=s;
				add(obj);
				obj.x=_x;
				obj.y=_y;
				obj.z=_z;
				_x+=SizeFormation;
				_z+=SizeFormation;

				if (i==formacion) return;

				obj=clase.newInstance();
				if (s!=null) obj.script=s;
				add(obj);
				obj.startHeading=0;
				obj.x=_x;
				obj.y=_y;
				obj.z=_z;
				// Moves the third plane of the group one full BaseSize back in z, mirroring the
				// second across the leader's line.
				_z-=BaseSize;

				obj=clase.newInstance();
				if (s!=null) obj.script=s;
				add(obj);
				obj.startHeading=0;
				obj.x=_x;
				obj.y=_y;
				obj.z=_z;
				_x+=SizeFormation;
				_z+=SizeFormation;
			}
			catch (Exception e) {

			}
		}
	}

	/**
	 * Width is per-character fixed pitch, so at factorSize 1 a 10-character string measures
	 * 10*18=180 pixels.
	 */
	public int measureString(String str,float factorSize) {
		return pixelsAnchoChar(factorSize)*str.length();
	}
	public int pixelsAnchoChar(float factorSize) {
		return (int)(14*factorSize+4);
	}
	public int pixelsAltoChar(float factorSize) {
		return (int)(18*factorSize);
	}

	/**
	 * Draws left to right from _x, wrapping at maxx by whole words; at each space it measures the
	 * space plus the following word, so at x=100 with pitch 18, " hello" needs 6*18=108 and wraps
	 * when maxx is below 208. A space that causes a wrap is not drawn.
	 */
	public void drawString(GL10 gl,String str,int _x,int y,int maxx,float factorSize) {
		int anchoChar=pixelsAnchoChar(factorSize);
		int altoChar=pixelsAltoChar(factorSize);
		int x=_x;
		for (int i=0;i<str.length();i++) {
			char c=str.charAt(i);
			switch (c) {
				case ' ':
					// encuentra la siguiente palabra
					int j;
					// Skips the run of spaces first, then the following word up to a space or
					// newline, so j-i covers both.
					for (j=i;j<str.length() && str.charAt(j)==' ';j++);
					if (j<str.length()) {
						for (;j<str.length() && str.charAt(j)!=' ' && str.charAt(j)!='\n';j++);
					}
					if ((j-i)*anchoChar+x>maxx) {
						x=_x;
						y+=altoChar;
					}
					else
						x+=anchoChar;
					break;
				case '\n':
					x=_x;
					y+=altoChar;
					break;
				default:
					// Each glyph is inset by CharMargin on both sides so neighbouring characters
					// keep a gap.
					charBox.set(x+CharMargin,y,x+anchoChar-CharMargin,y+altoChar,0x1000);
					charBox.drawChar(gl,c);
					x+=anchoChar;
					break;
			}
		}
	}
	/**
	 * Overlays two strings character by character for a cross-fade: positions where they agree
	 * draw once at full alpha (0x10000 is 1.0), differing positions draw each non-space character
	 * with its own alpha. The shorter string is treated as padded with spaces.
	 */
	public void drawDoubleString(GL10 gl,String str1,String str2,int _x,int y,float factorSize,int alpha1,int alpha2,int r,int g,int b) {
		int anchoChar=pixelsAnchoChar(factorSize);
		int altoChar=pixelsAltoChar(factorSize);
		int x=_x;
		for (int i=0;i<Math.max(str1.length(),str2.length());i++) {
			char c1=' ';
			if (i<str1.length()) c1=str1.charAt(i);
			char c2=' ';
			if (i<str2.length()) c2=str2.charAt(i);
			if (c1==c2) {
				gl.glColor4x(r,g,b,0x10000);
				charBox.set(x+CharMargin,y,x+anchoChar-CharMargin,y+altoChar,0x1000);
				charBox.drawChar(gl,c1);
			}
			else {
				if (c1!=' ') {
					gl.glColor4x(r,g,b,alpha1);
					charBox.set(x+CharMargin,y,x+anchoChar-CharMargin,y+altoChar,0x1000);
					charBox.drawChar(gl,c1);
				}
				if (c2!=' ') {
					gl.glColor4x(r,g,b,alpha2);
					charBox.set(x+CharMargin,y,x+anchoChar-CharMargin,y+altoChar,0x1000);
					charBox.drawChar(gl,c2);
				}
			}
			x+=anchoChar;
		}
	}

	/**
	 * Probes forward from the numObjects hint for an empty slot, wrapping at MaxObjects; after
	 * more than MaxObjects probes on a full table it returns with obj not stored and idObject
	 * unchanged. The slot index is kept in idObject so remove can clear it without a search.
	 */
	public void add(AlienObj obj) {
		int dog=0;
		while (objects[numObjects]!=null) {
			numObjects++;
			if (numObjects>=MaxObjects) numObjects=0;
			if (++dog>MaxObjects) {
				return;
			}
		}
		obj.idObject=numObjects;
		objects[numObjects++]=obj;
		if (numObjects>=MaxObjects) numObjects=0;
		if (obj instanceof AlienPlane) creados++;
	}
	public void remove(AlienObj obj) {
		if (obj.idObject>=0) {
			assert(objects[obj.idObject]==obj);
			freeObject(obj,obj.idObject);
		}
	}
	/**
	 * Picks a spawn point on the square at distance FarPoint, one side at random and the other
	 * coordinate uniform in [-2*BaseSize, 2*BaseSize). Because one coordinate is always plus or
	 * minus FarPoint, m2 never divides by zero.
	 */
	public void computeNewPos() {
		float vx,vy,x,y;
		do {
			switch (StockResources.random.nextInt(4)) {
				case 0:
					lastx=FarPoint; 
					lasty=(StockResources.random.nextInt(BaseSize*4)-BaseSize*2);
					break;
				case 1:
					lastx=-FarPoint; 
					lasty=(StockResources.random.nextInt(BaseSize*4)-BaseSize*2);
					break;
				case 2:
					lasty=FarPoint; 
					lastx=(StockResources.random.nextInt(BaseSize*4)-BaseSize*2);
					break;
				default:
					lasty=-FarPoint;
					lastx=(StockResources.random.nextInt(BaseSize*4)-BaseSize*2);
					break;
			}
			// The azimut vector and the spawn direction are both normalised, so a dot product
			// above PosicionInvalida (0.5) means they are less than 60 degrees apart; such points
			// are rejected and redrawn.
			x=StockResources.seno(azimut);
			y=-StockResources.cos(azimut);
			vx=lastx;
			vy=lasty;
			float m1=1/(float)Math.sqrt(x*x+y*y);
			float m2=1/(float)Math.sqrt(vx*vx+vy*vy);
			x*=m1;
			y*=m1;
			vx*=m2;
			vy*=m2;
		}
		while (x*vx+y*vy>PosicionInvalida);
	}
	/**
	 * Allowed simultaneous scoring objects grows by one every TiempoDificultad; after 75 seconds
	 * it is 1+2=3.
	 */
	public int maximoNumeroAviones() {
		return 1+(int)((StockResources.getTick()-startTick)/TiempoDificultad);
	}
	/**
	 * Spawns at most one group per call, only while fewer scoring objects are on screen than the
	 * time-based limit. The limit is capped at 6 for the draw, so rand is 0 to 11 late in the
	 * game; earlier values above 11 fall to the default case.
	 */
	public void checkCreateNew() {
		long lapso=StockResources.getTick()-startTick;
		int mticks=(int)(lapso/TiempoDificultad)+1;
		if (avionesEnPantalla<mticks) {
			AlienPlane obj=null;
			computeNewPos();
			mticks=Math.min(mticks,6);
			int rand=Math.max(StockResources.random.nextInt(18-mticks),0);
			// In the first 50 seconds every spawn is a lone scout or fighter; from 50 to 80
			// seconds draws below 5 are replaced by 10, then below 3 until 120 seconds and below 2
			// until 160 seconds, unlocking pickers, bombers and finally kamikazes and blimps.
			if (lapso<50000)
				rand=10;
			else if (lapso<TimeOnlyFighters && rand<7) 
				rand=10;
			else if (lapso<TimeFightersFormation && rand<5)
				rand=10;
			else if (lapso<TimeNoBombers && rand<3)
				rand=10;
			else if (lapso<TimeKamikazes && rand<2)
				rand=10;
			switch (rand) {
				case 5:
					addFormation(lastx,65536*10,lasty,3,AlienPlaneScout.class,null);
					break;
				case 6:
					addFormation(lastx,65536*10,lasty,4,AlienPlaneFighter.class,null);
					break;
				case 4:
				case 3:
					obj=new AlienPlanePicado();
					add(obj);
					break;
				case 2:
					obj=new AlienPlaneBomber();
					add(obj);
					break;
				case 1:
					// Only one blimp at a time; the count comes from the previous animate pass.
					if (blimpsEnPantalla==0) {
						obj=new AlienPlaneBlimp();
						add(obj);
					}
					else {
						obj=new AlienPlaneCanard();
						add(obj);
					}
					break;
				case 0:
					obj=new AlienPlaneKamikaze();
					add(obj);
					break;
				case 7:
				case 8:
				case 9:
					obj=new AlienPlaneCanard();
					add(obj);
					break;
				default:
					if (StockResources.random.nextInt(2)==0) {
						obj=new AlienPlaneScout();
						add(obj);
					}
					else {
						obj=new AlienPlaneFighter();
						add(obj);
					}
					break;
			}
			// Formations leave obj null because addFormation already positioned them; single
			// planes take the spawn point, with lasty used as z.
			if (obj!=null) {
				obj.x=lastx;
				obj.z=lasty;
			}
		}
	}
	@Override
	public void onDrawFrame(GL10 gl) {
		Object3D.clear(gl);
		draw(gl);
	}

	/**
	 * Turns the quad by the inverse of the camera rotations, in reverse order, so it faces the
	 * viewer. Depth writes are off while drawing so the blended quad does not hide objects drawn
	 * behind it later.
	 */
	public void drawBillboard(GL10 gl,int tex,int x,int y,int z,int s) {
		gl.glDepthMask(false);
		Object3D.setPngBlend(gl);
		gl.glPushMatrix();
		gl.glTranslatex(x,y,z);
		gl.glRotatex(VueltaCompleta-azimut,0,0x10000,0);
		gl.glRotatex(VueltaCompleta-elevacion,0x10000,0,0);
		box.seti(-s,-s,s,s,0);
		box.drawTex(gl,tex);
		gl.glPopMatrix();
		gl.glDepthMask(true);
	}
	
	private void draw(GL10 gl) {
		if (rcphoto==null) return;
		// start is raised again by onResume, so textures are uploaded once on the GL thread after
		// each resume.
		if (start) {
			Object3D.physicalizeTextures(gl,context);
			start=false;
		}		
		long tick=StockResources.startFrame();
		// The first frame only records lastTick; later frames cap the step at 300 ms so a stall
		// does not make objects jump.
		if (lastTick>0) {
			lapso=tick-lastTick;
			if (lapso>300) lapso=300;
			animate(lapso);
		}
		setProjection(gl);
		gl.glRotatex(elevacion,0x10000,0,0);
		gl.glRotatex(azimut,0,0x10000,0);

		Object3D.nocull(gl);
		rcphoto.draw(gl);		

		lastTick=tick;
		// The light position is set after the camera rotations so GL transforms it with them and
		// the light stays fixed in the world.
		setLight(gl);
		gl.glLightxv(GL10.GL_LIGHT0,GL10.GL_POSITION,light_pos,0);
		if (activity.openglsurface.renderPostFondo(this,gl)) {
			AlienSound sound=StockResources.sound;
			if (sound!=null) {
				// The nearest-plane list is rebuilt from scratch every frame.
				for (int i=0;i<sound.MaxAirplaneNear;i++) {
					sound.airplaneNear[i]=null;
				}
			}

			// Every object sees _render in both passes, but render runs only in the pass its
			// renderFase returns, so the pass order sets draw order.
			for (int fase=0;fase<2;fase++) {
				for (AlienObj obj:objects) {
					if (obj!=null) {
						obj._render(this,gl,fase);
						if (fase==obj.renderFase()) {
							obj.render(this,gl);
							if (sound!=null) {
								if (obj.isSound()) {
									AlienPlane plane=(AlienPlane)obj;
									if (plane.soundSample()!=AlienSound.NullSample) {
										// mantiene ordenados por distancia los aviones mas cercanos
										for (int i=0;i<sound.MaxAirplaneNear;i++) {
											if (sound.airplaneNear[i]==null) {
												sound.airplaneNear[i]=plane;
												break;
											}
											else if (sound.airplaneNear[i].abs>plane.abs) {
												for (int j=sound.MaxAirplaneNear-1;j>i;j--) {
													sound.airplaneNear[j]=sound.airplaneNear[j-1];
												}
												sound.airplaneNear[i]=plane;
												break;
											}
										}
									}
								}
							}
						}						
					}
				}
			}
		}
		activity.render(this,gl);
	}

	/**
	 * Pooled types are pushed onto singly linked free lists through nextGarbage for the new*
	 * methods to reuse. Any AlienPlane freed here, whether by remove or by animate returning
	 * false, counts as destroyed and adds its score.
	 */
	public void freeObject(AlienObj obj,int i) {
		if (obj instanceof GunBullet) {
			obj.nextGarbage=freeGunBullet;
			freeGunBullet=obj;
		}
		else if (obj instanceof SmokeObj) {
			obj.nextGarbage=freeSmokeObj;
			freeSmokeObj=(SmokeObj)obj;
		}
		else if (obj instanceof JetSmoke) {
			obj.nextGarbage=freeJetSmoke;
			freeJetSmoke=(JetSmoke)obj;
		}
		else if (obj instanceof AlienPlane) {
			destruidos++;
			score+=obj.score();
		}
		objects[i]=null;
	}
	/**
	 * When the finger is up the last drag keeps turning the camera, scaled by elapsed time, and
	 * decays by 5% per frame; the int truncation lets it reach zero, e.g. 1*0.95 becomes 0.
	 */
	public void animate(long lapso) {
		if (!bdown) {
			azimut-=delta_x*lapso*FactorAnimate;
			elevacion-=delta_y*lapso*FactorAnimate;
		}
		// Angles are in 16.16 degrees as glRotatex takes them: azimut wraps within one turn,
		// elevation is held between -64 and 32 degrees.
		if (azimut>VueltaCompleta) azimut-=VueltaCompleta;
		else if (azimut<0) azimut+=VueltaCompleta;
		if (elevacion>MaxElevacion) elevacion=MaxElevacion;
		if (elevacion<MinElevacion) elevacion=MinElevacion;
		if (!bdown) {
			delta_x=(int)(delta_x*FactorAmortiguacion);
			delta_y=(int)(delta_y*FactorAmortiguacion);
		}

		int buildings=0;
		avionesEnPantalla=0;
		puntosEnPantalla=0;
		blimpsEnPantalla=0;
		// Counters are rebuilt each frame; an object freed in this loop is still counted, because
		// the local reference survives its slot being cleared.
		for (int i=0;i<objects.length;i++) {
			AlienObj obj=objects[i];
			if (obj!=null) {
				if (!obj.animate(this,lapso))
					freeObject(obj,i);
				if (obj instanceof BaseBuilding) {
					BaseBuilding building=(BaseBuilding)obj;
					if (!building.destroyed) buildings++;
				}
				int s=obj.score();
				if (s>0) {
					avionesEnPantalla++;
					puntosEnPantalla+=s;
				}
				if (obj instanceof AlienPlaneBlimp) {
					blimpsEnPantalla++;
				}
			}
		}
		// The gun fires on its own every AlienGun.Cadencia ticks; the bullet goes through add like
		// any object.
		if (StockResources.getTick()-lastBulletTick>AlienGun.Cadencia) {
			add(this.newGunBullet());
			if (StockResources.sound!=null) {
				StockResources.sound.play(StockResources.sound.fireSound,0.2f, 0.2f, AlienSound.LowPriority, 0, 1.0f);
			}
			lastBulletTick=StockResources.getTick();
		}
		if (StockResources.sound!=null) {
			StockResources.sound.playPlanes();
		}
		checkCreateNew();

		// gameOver is called on every frame while the count stays zero.
		if (buildings==0) activity.gameOver(this);
	}
	/**
	 * Reuses a pooled smoke object when the free list has one, reinitialising it through clear;
	 * the caller must still add it to the table.
	 */
	public SmokeObj newSmokeObj(int _x,int _y,int _z,int _tiempoVoluta) {
		SmokeObj obj;
		if (freeSmokeObj!=null) {
			obj=freeSmokeObj;
			freeSmokeObj=(SmokeObj)freeSmokeObj.nextGarbage;
			obj.clear(_x,_y,_z,_tiempoVoluta);
		}
		else {
			obj=new SmokeObj(_x,_y,_z,_tiempoVoluta);
		}
		return obj;
	}
	public AlienObj newJetSmoke(int _x,int _y,int _z) {
		JetSmoke obj;
		if (freeJetSmoke!=null) {
			obj=freeJetSmoke;
			freeJetSmoke=(JetSmoke)freeJetSmoke.nextGarbage;
			obj.clear(_x,_y,_z);
		}
		else {
			obj=new JetSmoke(_x,_y,_z);
		}
		return obj;
	}
	/**
	 * Length of the last clamped frame step in ticks, left public for other code to read.
	 */
	public long lapso=0;
	public AlienObj newGunBullet() {
		AlienObj obj;
		if (freeGunBullet!=null) { 
			obj=freeGunBullet;
			obj.clear(this);
			freeGunBullet=freeGunBullet.nextGarbage;
		}
		else {
			obj=new GunBullet(this);
		}
		return obj;
	}
	public void alert(String title,String message) {
	    AlertDialog alert=new AlertDialog.Builder(activity).create();
        alert.setTitle(title);
        alert.setMessage(message);
        alert.show();
	}
	/**
	 * bdown stops animate from applying inertia while the finger is down.
	 */
	public void touchDown(float x,float y) {
		bdown=true;
		start_x=x;
		start_y=y;
	}
	/**
	 * While two pointers are down, the first 200 ms of a pinch only recalibrate the reference
	 * distance and angle; afterwards angle = startAngle - (dis-startDist)*0.1, so spreading the
	 * fingers 100 pixels narrows the view by 10 degrees, clamped to 20..90. Returns true during a
	 * pinch and for 250 ms after the last two-pointer event, so the caller can ignore the leftover
	 * single-finger motion.
	 */
	public boolean pinzar(MotionEvent event) {
		boolean pinzando=false;
		if (event.getPointerCount()>=2) {
			pointerX[1]=event.getX(1);
			pointerY[1]=event.getY(1);
			float dx=event.getX(1)-event.getX(0);
			float dy=event.getY(1)-event.getY(0);
			float dis=(float)Math.sqrt(dx*dx+dy*dy);
			if (startPinzar==0) startPinzar=StockResources.getTick();
			else {
				if (StockResources.getTick()-startPinzar<200) {
					startDist=dis;
					startAngle=angle;
				}
				else {
					angle=startAngle-(dis-startDist)*FactorAngle;					
				}

				angle=Math.max(Math.min(angle,AngleMax),AngleMin);
				pinzando=true;
			}
		}
		else startPinzar=0;
		lastPointerCount=event.getPointerCount();
		if (lastPointerCount>0) pointerX[0]=event.getX(0);
		pointerY[0]=event.getY(0);

		if (StockResources.getTick()-lastPinzarTime<250) pinzando=true;
		if (event.getPointerCount()>=2) {
			lastPinzarTime=StockResources.getTick();
		}
		return pinzando;
	}
	/**
	 * Deltas are left as they are so animate carries the last drag on as inertia.
	 */
	public void touchUp(float x,float y) {
		bdown=false;
	}
	public void touchMove(float x,float y) {
		// el arrastre gira la camara, escalado segun el angulo de vision actual
		switch (StockResources.typeControls) {
			default:
				delta_x=(start_x-x);
				delta_y=(y-start_y);
				break;
			case StockResources.ControlDragBackground:
				delta_x=(x-start_x);
				delta_y=(y-start_y);
				break;
			case StockResources.ControlDragGun:
				delta_x=(start_x-x);
				delta_y=(start_y-y);
				break;
		}
		start_x=x;
		start_y=y;
		
		// Turning is scaled by angle/DefaultAngle, so at a 30 degree view a drag turns half as far
		// as at 60.
		azimut-=delta_x*FactorMove*angle/DefaultAngle;
		elevacion-=delta_y*FactorMove*angle/DefaultAngle;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		width=w;
		height=h;
		gl.glViewport(0, 0,width, height);
		// Text scale is screen width over 320, so a 480-pixel-wide surface gives 1.5.
		factorSizeText=width;
		factorSizeText=factorSizeText/320;
		activity.onsize(w,h);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl,EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_FASTEST);
	}

	public void setLight(GL10 gl) {
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glLightxv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, light_ambient, 0);
		gl.glLightxv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, light_diffuse, 0);
		gl.glLightxv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, light_specular, 0);
		gl.glLightModelxv(GL10.GL_LIGHT_MODEL_AMBIENT, light_global_ambient, 0);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}
	
	/**
	 * Projects onto the plane with normal (0,1,0), the y=0 ground, along light_pos.
	 */
	public void setShadow(GL10 gl) {
		plane[0]=0;
		plane[1]=0x10000;
		plane[2]=0;
		Object3D.shadowProjection(gl,light_pos, plane);
	}
	
	/**
	 * Turns off lighting, depth test and fog for flat 2D drawing such as text.
	 */
	public void setFast(GL10 gl) {
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_FOG);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
	}
	public void setFog(GL10 gl) {
    	// Linear fog from 5 to 14 units in fixed point, fading into skyColor.
    	gl.glEnable(GL10.GL_FOG);
    	gl.glFogx(GL10.GL_FOG_MODE,GL10.GL_LINEAR);
    	gl.glFogx(GL10.GL_FOG_START,0x50000);
    	gl.glFogx(GL10.GL_FOG_END,0xE0000);
    	gl.glFogxv(GL10.GL_FOG_COLOR,skyColor,0);
    	gl.glHint(GL10.GL_FOG_HINT,GL10.GL_FASTEST);
	}

	/**
	 * Chooses one of two six-texture backgrounds at random for the cube model. On failure the
	 * exception is printed and rcphoto keeps its old value, null on first run, in which case draw
	 * renders nothing.
	 */
	public void onResume(Context ctx) {
		try {
			StockResources.onResume(ctx);
			start=true;
			if (StockResources.random.nextFloat()>0.5f)
				rcphoto=Object3D.get(ctx,R.raw.cube,"@0;"+Integer.toString(R.raw.scenery_1)+";"+Integer.toString(R.raw.scenery_2)+";"+Integer.toString(R.raw.scenery_3)+";"
						+Integer.toString(R.raw.scenery_4)+";"+Integer.toString(R.raw.scenery_5)+";"+Integer.toString(R.raw.scenery_6)+";");
			else rcphoto=Object3D.get(ctx,R.raw.cube,"@0;"+Integer.toString(R.raw.toronto_1)+";"+Integer.toString(R.raw.toronto_2)+";"+Integer.toString(R.raw.toronto_3)+";"
																+Integer.toString(R.raw.toronto_4)+";"+Integer.toString(R.raw.toronto_5)+";"+Integer.toString(R.raw.toronto_6)+";");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int altoInstrumentos() {return 0;}

	/**
	 * Near and far planes bracket the distance of point (x,y,z) by 10 units, with near at least
	 * 0.1; the modelview matrix is not reset here.
	 */
	public void setProjection(GL10 gl,int px,int py,int w,int h,float x,float y,float z,float _angle) {
		angle=_angle;
		float dist=(float)Math.sqrt(x*x+y*y+z*z);
		gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();	
        GLU.gluPerspective(gl, angle, (float)width/height,Math.max(.1f,dist-10), dist+10);
        gl.glViewport(px,py,w,h);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	public void setProjection(GL10 gl,int x,int y,int w,int h,float _angle) {
		angle=_angle;
		gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();	
        GLU.gluPerspective(gl, _angle, (float)width/height,.2f, 1000f);
        gl.glViewport(x,y,w,h);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
	}
	/**
	 * Uses the angle last set by pinching or another setProjection, with the viewport raised by
	 * altoInstrumentos.
	 */
	public void setProjection(GL10 gl) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();	
        GLU.gluPerspective(gl, angle, (float)width/height,.2f, 1000f);
        gl.glViewport(0,altoInstrumentos(),width,height);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();                
	}
	public void set2D(GL10 gl) {
		setFast(gl);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();	
        GLU.gluOrtho2D(gl, 0, width, height, 0);
        gl.glViewport(0,0,width,height);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();                
	}
	/**
	 * Each component is about 0.577 in 16.16 fixed point, so the xyz vector has length about 1; w
	 * of 0 makes the light directional.
	 */
	public final static int[] light_pos={37837,37837,37837,0};
	public Object3D rcphoto;
	private Context context;
	public float factorSizeText;
	public int width;
	public int height;
	public AlienDefenderActivity activity;
	private final int MaxObjects=1000;
	public AlienObj objects[]=null;
	/**
	 * Next slot to try in add, not a count of live objects.
	 */
	public int numObjects=0;
	public int creados=0;
	public int destruidos=0;
	public int aviones=0;
	public long startTick=0;
	public int score=0;
	public int avionesEnPantalla=0;
	public int blimpsEnPantalla=0;
	public int puntosEnPantalla=0;
	public float start_x;
	public float start_y;
	public boolean bdown;
	public float delta_x;
	public float delta_y;
	private final int SizeFormation=BaseSize/2;
	private Box charBox=new Box();
	private final int CharMargin=2;
	private float PosicionInvalida=0.5f;
	public int lastx=0;
	public int lasty=0;

	public final int FarPoint=BaseSize*4;
	public final long TiempoDificultad=30000; //cada 30 segundos va aumentando los aviones simultaneos
	private final int TimeOnlyFighters=40000;
	private final int TimeFightersFormation=80000;
	private final int TimeNoBombers=120000;
	private final int TimeKamikazes=160000;
	private boolean start=true;
	int azimut=0;
	int elevacion=0;
	private long lastTick=0;
	private Box box=new Box();
	private long lastBulletTick=0;

	private final int VueltaCompleta=65536*360;
	private final int MaxElevacion=BaseDelta*2;
	private final int MinElevacion=-BaseDelta*4;
	private final float FactorAnimate=800;
	private final float FactorMove=18000;
	private final float FactorAmortiguacion=0.95f;

	public AlienObj freeGunBullet=null;
	public SmokeObj freeSmokeObj=null;
	public JetSmoke freeJetSmoke=null;

	final float AngleMax=90;
	final float AngleMin=20;
	final float DefaultAngle=60;
	public float angle=DefaultAngle;
	int lastPointerCount=0;
	long startPinzar=0;
	float startDist=0;
	float startAngle=0;
	final float FactorAngle=0.1f;
	long lastPinzarTime=0;
	float pointerX[]=new float[2];
	float pointerY[]=new float[2];
	
	public final int skyColor[]={0xC000,0xF000,0xF000,0x10000};
	private final int light_ambient[]={0x6000,0x6000,0x6000,0x10000};
	private final int light_specular[]={0x8000,0x8000,0x8000,0x10000};
	private final int light_diffuse[]={0xC000,0xC000,0xC000,0x10000};
	private final int light_global_ambient[]={0x8000,0x8000,0x8000,0x10000};
    private final int plane[]={0,0x10000,0,0};

	/**
	 * Slot 0 holds the gun and slots 1 to 9 a 3x3 grid of buildings spaced BaseDelta apart, with
	 * corner and side meshes turned to face outward; startTick starts the difficulty clock.
	 */
	AlienDefenderRenderer(Context ctx,AlienDefenderActivity activity) {
    	this.context=ctx;
    	objects=new AlienObj[MaxObjects];

        numObjects=0;
        objects[numObjects++]=new AlienGun();
        this.activity=activity;
        objects[numObjects++]=new BaseBuilding(-BaseDelta,-BaseDelta,StockResources.IDMeshBuildCorner,0);
        objects[numObjects++]=new BaseBuilding(-BaseDelta,0,StockResources.IDMeshBuildSide,270);
        objects[numObjects++]=new BaseBuilding(BaseDelta,-BaseDelta,StockResources.IDMeshBuildCorner,90);
        objects[numObjects++]=new BaseBuilding(BaseDelta,0,StockResources.IDMeshBuildSide,90);
        objects[numObjects++]=new BaseBuilding(BaseDelta,BaseDelta,StockResources.IDMeshBuildCorner,180);
        objects[numObjects++]=new BaseBuilding(0,-BaseDelta,StockResources.IDMeshBuildSide,0);
        objects[numObjects++]=new BaseBuilding(-BaseDelta,BaseDelta,StockResources.IDMeshBuildCorner,270);
        objects[numObjects++]=new BaseBuilding(0,BaseDelta,StockResources.IDMeshBuildSide,180);
        objects[numObjects++]=new BaseBuilding(0,0,StockResources.IDMeshBuildSide,0);
        startTick=StockResources.getTick();
	}
}
