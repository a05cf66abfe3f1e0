/*
 * Raw polygon record: points, optional per-point normals, reference corners and texture bits, read
 * by Fac3D.
 */
package alien.defender;

class Faceta
{
	short familia;
	short seccion;
	short  color;
	byte[] bits;	
	short tilex;
	short tiley;	
	short sizex;
	short sizey;
	short complejidad;
	short especial;
	short npuntos;
	short componente;
	short tipo;
	Point normal;
	Point centro;
	
	LongPoint[] cuadrilatero;
	
	Point[] puntos;
	
	Point[] gouraud;
	
	MidMapping[] midMapping;
	
	

}
