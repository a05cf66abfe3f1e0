/*
 * Reads map dimensions and a flag; readbits then reads sizex times sizey bytes only when that flag
 * is non-zero.
 */
package alien.defender;

import java.io.IOException;

class MidMapping {
	byte[] bits; // bits si map
	long sizex;
	long sizey;
	int pbits;

	MidMapping(SimpleInputStream dis) throws IOException {

		sizex = dis.readLong();
		sizey = dis.readLong();
		pbits = dis.readLong();
	}

	public void readbits(SimpleInputStream dis) throws IOException {

		if (pbits != 0) {

			bits = new byte[(int) (sizex * sizey)];
			dis.readBuffer(bits);
		}
	}
}
