/*
 * Integer 3D point, read from a stream as x, y, z in that order.
 */
package alien.defender;

import java.io.IOException;

class LongPoint {
	
	int z;
	int y;
	int x;
	LongPoint() {this.z = this.y = this.x = 0; }
	LongPoint(SimpleInputStream is) throws IOException 
	{			   					
		x = is.readLong();
		y = is.readLong();
		z = is.readLong();	
		
	}

}
