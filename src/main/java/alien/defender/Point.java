/*
 * An integer 3D point, read from a stream as x, y, z or set to zero.
 */
package alien.defender;

import java.io.IOException;

class Point {
    short x;
    short y;
    short z;

    Point(SimpleInputStream is) throws IOException {
        x = is.readShort();
        y = is.readShort();
        z = is.readShort();
    }

    Point() {
        x = y = z = 0;
    }
}
