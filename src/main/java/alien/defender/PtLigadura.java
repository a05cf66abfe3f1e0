/*
 * A typed float point with an optional name; the four-argument constructor sets the name to null,
 * and param is never set here.
 */
package alien.defender;

class PtLigadura extends FloatPoint {
    public int type;
    public String name;
    public Object param;
    PtLigadura(float _x, float _y, float _z, int _t, String _name) {
        x = _x;
        y = _y;
        z = _z;
        type = _t;
        name = _name;
    }
    PtLigadura(float _x, float _y, float _z, int _t) {
        x=_x;
        y=_y;
        z=_z;
        type = _t;
        name = null;
    }
}
