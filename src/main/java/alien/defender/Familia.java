/*
 * Raw family record: id, texture bits with sizes, three corners.
 */
package alien.defender;

	class Familia 
	{
		short id;
		int pbits;		
		byte[] bits;
		short sx;
		short sy;
		short gouraud;
		LongPoint cuadrilatero[] = new LongPoint[3]; 
	}
