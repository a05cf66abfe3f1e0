/*
 * Integer vertex record of eight fields; equals takes a Vertex and matches only when all eight
 * fields are equal.
 */
package alien.defender;

class Vertex
{
	  public Vertex(int _x, int _y, int _z, int _nx, int _ny, int _nz, int _tu, int _tv)
	  {
		  x = _x;  y = _y;  z = _z;
		  nx = _nx;  ny = _ny;  nz = _nz;
		  tu = _tu;  tv = _tv;
	  }
	  public int x, y, z, nx, ny, nz, tu, tv;

	  public boolean equals(Vertex v)
	  {
		  return v.x == x && v.y == y && v.z == z && v.nx == nx && v.ny == ny && v.nz == nz && v.tu == tu && v.tv == tv;
	  }
}
