/*
 * A piecewise-linear map on [-1,1] through up to five (in, out) points. The default is the
 * identity line through (-1,-1) and (1,1).
 */
package alien.defender;

import java.io.IOException;

class Curve
{	public final int MaxValue=5;
	public int nvalues;
	public float [] in=new float[MaxValue],out=new float[MaxValue];
	
	Curve()
	{	_default();
	}
	
	Curve(SimpleInputStream is) throws IOException
	{	nvalues=is.readInt();
		for (int i=0;i<MaxValue;i++)
			in[i]=is.readFloat();
		for (int i=0;i<MaxValue;i++)
			out[i]=is.readFloat();
	}
	
	public void _default()
	{	nvalues=2;
		in[0]=-1;
		out[0]=-1;
		in[1]=1;
		out[1]=1;
	}
	
	public float GetVal(float in_v)
	{   in_v=Math.max(Math.min(in_v, 1), -1);
        for (int i=0;i<MaxValue-1;i++)
        {   if (in[i]<=in_v && in[i+1]>=in_v)
            	return out[i]+(in_v-in[i])*(out[i+1]-out[i])/(in[i+1]-in[i]);
        }
        return 0;
	}
}
