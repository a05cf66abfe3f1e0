/*
 * Reads one vertex from a stream as eight floats, in the order x, y, z, nx, ny, nz, tu, tv.
 */
package alien.defender;

import java.io.IOException;

class Vertex3D
{
	Vertex3D(SimpleInputStream is) throws IOException
	{
		x = is.readFloat();
		y = is.readFloat();
		z = is.readFloat();
		nx = is.readFloat();
		ny = is.readFloat();
		nz = is.readFloat();
		tu = is.readFloat();
		tv = is.readFloat();
	}
	float x, y, z, nx, ny, nz, tu, tv;
}
