/*
 * Describes a texture source of size sx by sy: a resource id with a Context, an InputStream, a
 * file name or a ready pixel array. Each constructor sets one source and leaves the others null or
 * 0.
 */
package alien.defender;

import android.content.Context;

import java.io.InputStream;

class TempTex
{
	int sx, sy;
	int [] bits;
	String filename;
	InputStream istream;
	int resid;
	Context context = null;
	public TempTex(Context c, int _resid, int _sx, int _sy)
	{
		filename = null;
		bits = null;
		sx = _sx;
		sy = _sy;
		resid = _resid;
		context = c;
	}
	public TempTex(InputStream is, int _sx, int _sy)
	{
		sx = _sx;
		sy = _sy;
		resid = 0;
		filename = null;
		bits = null;
		istream = is;
	}
	public TempTex(String f, int _sx, int _sy)
	{
		filename = f;
		sx = _sx;
		sy = _sy;
		bits = null;
		resid = 0;
	}
	public TempTex(int [] b, int _sx, int _sy)
	{
		bits = b; 
		sx = _sx;
		sy = _sy;
		resid = 0;
		filename = null;
	}
}
