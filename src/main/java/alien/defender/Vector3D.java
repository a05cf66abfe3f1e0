/*
 * A FloatPoint read as three floats x, y, z from a stream, or zeroed; copy takes another's values.
 */
package alien.defender;

import java.io.IOException;

class Vector3D extends FloatPoint
{
	Vector3D(SimpleInputStream is) throws IOException
	{
		x = is.readFloat();
		y = is.readFloat();
		z = is.readFloat();
	}
	
	Vector3D()
	{
		z = y = x = 0;
	}

	public void copy(Vector3D p)
	{
		x = p.x;
		y = p.y;
		z = p.z;
	}
}
