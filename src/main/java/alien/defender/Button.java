package alien.defender;

import javax.microedition.khronos.opengles.GL10;

/**
 * An on-screen button. render draws an optional texture quad and then the centred label; it is
 * tinted green when selected, and the quad gets half alpha when dark. checkEvent tests a touch
 * against the button's rectangle, plays the click sound and reports the click to the view.
 */
class Button
{	static public final int Yes=1;
	static public final int No=2;
	public String label;
	public int texId; // -1 for no
	public int x,y,cx,cy;
	public Box box;
	public int iparam;
	public Object hook;
	public float textScale=1.0f;
	public boolean selected,dark;
	
	Button(String _l, int r, int x, int y, int cx, int cy)
	{	dark=false;
		hook=null;
		iparam=0;
		selected=false;
		label=_l;
		texId=r;
		this.x=x;
		this.y=y;
		this.cx=cx;
		this.cy=cy;
		this.box=new Box();
	}
	
	void render(GL10 gl, AlienDefenderRenderer render)
	{	if (dark)
			Object3D.setPngBlend(gl,1<<16);
		else Object3D.setBlend(gl,1<<16);
		if (selected)
			gl.glColor4x(0,1<<15,0,dark?1<<15:1<<16);
		else gl.glColor4x(1<<16,1<<15,0,dark?1<<15:1<<16);
		if (texId!=-1)
		{	box.set(x,y,x+cx,y+cy,1<<12);
			box.drawTex(gl,texId);
		}
		Object3D.setPngBlend(gl,1<<16);
		if (selected)
			gl.glColor4x(0,1<<16,0,1<<16);
		else gl.glColor4x(1<<16,1<<16,1<<16,1<<16);
		// The label is centred by subtracting half its measured width and half the character
		// height from the button's centre.
		int centrox=x+cx/2;
		int centroy=y+cy/2;
		int s=render.measureString(label,textScale*render.factorSizeText);
		int alto=render.pixelsAltoChar(textScale*render.factorSizeText);
		render.drawString(gl,label,centrox-s/2,centroy-alto/2,x+cx,textScale*render.factorSizeText);
	}
	
	public boolean checkEvent(AlienDefenderView s, float xTouch, float yTouch)
	{	boolean hit;
		// The edges count as inside.
		if (xTouch>=x && xTouch<=x+cx && yTouch>=y && yTouch<=y+cy)
		{	if (StockResources.sound!=null)
				StockResources.sound.play(StockResources.sound.clickSound, 1.0f, 1.0f, AlienSound.HighPriority, 0, 1.0f);
			s.adviseClick(this);
			hit=true;
		}
		else hit=false;
		return hit;
	}
}
