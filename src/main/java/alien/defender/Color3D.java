/*
 * An RGBA color stored as 16.16 fixed-point ints, made from four floats or from four floats read
 * from a stream in r, g, b, a order.
 */
package alien.defender;

import java.io.IOException;

class Color3D
{	public int [] values=new int[4];
	
	Color3D(float r, float g, float b, float a)
	{	values[0]=asInt(r);
		values[1]=asInt(g);
		values[2]=asInt(b);
		values[3]=asInt(a);
	}
	
	Color3D(SimpleInputStream is) throws IOException
	{	values[0]=asInt(is.readFloat());
		values[1]=asInt(is.readFloat());
		values[2]=asInt(is.readFloat());
		values[3]=asInt(is.readFloat());
	}
	
	static private int asInt(float a)
	{	return (int)(a*(1<<16));
	}

	/**
	 * Only r, g and b are scaled; alpha stays as it is.
	 */
	public void mul(float f)
	{   for (int i=0;i<3;i++)
			values[i]*=f;
	}
}
