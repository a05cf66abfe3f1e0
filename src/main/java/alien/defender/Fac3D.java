/*
 * Turns one Faceta into drawable geometry: each point becomes a vertex in the shared Object3D,
 * with planar texture coordinates and an optional normal, and the returned indices form a triangle
 * fan. bindSection must run before draw for a section matrix to apply.
 */
package alien.defender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Fac3D
{
    public int [] color = new int[4];
    public Seccion section = null;
    public short   familia;
    public int     tex;  //numero de mapeo de textura
    public int     complejidad;
    public int     especial;
    public short   nsection;
   
    public ShortBuffer triangles;
    public int ntriangles;


           
    Fac3D(Object3D obj , Faceta f) throws Exception 
    {
        FloatPoint v1 = new FloatPoint(),
                   v2 = new FloatPoint();
        this.familia = f.familia;
        // Stays -1 when the facet has no texture bits.
        tex = -1;
        this.complejidad = f.complejidad;
        this.especial = f.especial;
        this.nsection = f.seccion;

        int fcolor = Object3D.paleta[f.color+Object3D.ColorOffset];
        // Channels are taken low byte first and scaled by 255, so palette entry 0x80FF0000 gives
        // color {0, 0, 65025, 32640}.
        this.color[0]      = (fcolor & 0xff)*255;
        this.color[1] = ((fcolor & 0xff00) >>> 8)*255;
        this.color[2]    = ((fcolor & 0xff0000) >>> 16)*255;
        this.color[3]  = ((fcolor & ~0xffffff) >>> 24)*255;		
     
       
        short []idxVertex = new short[f.puntos.length];    
    
        
        if(f.bits != null)
        {            
        	this.tex = Object3D.gettexture(f.bits,f.sizex,f.sizey);         	
        } 
      
        
        
            
        Point normal = new Point();
        
                
        // Edges from corner 0 to corners 1 and 2 span the texture plane; d1, d2 and d3 are their
        // cross-product terms in the xy, xz and yz projections.
        v1.x = f.cuadrilatero[1].x - f.cuadrilatero[0].x;
        v1.y = f.cuadrilatero[1].y - f.cuadrilatero[0].y;
	    v1.z = f.cuadrilatero[1].z - f.cuadrilatero[0].z;
		
	    v2.x = f.cuadrilatero[2].x - f.cuadrilatero[0].x;
	    v2.y = f.cuadrilatero[2].y - f.cuadrilatero[0].y;
		v2.z = f.cuadrilatero[2].z - f.cuadrilatero[0].z;        
		
		
		
		float d2 = v1.x*v2.z - v1.z*v2.x,
		      d1 = v1.x*v2.y - v1.y*v2.x,
		      d3 = v1.y*v2.z - v1.z*v2.y;
		
	 	//coordenadas (u,v) de cada punto en el plano de los ejes v1, v2,
	 	//resueltas sobre la proyeccion con mayor determinante
        for(int i=0;i<f.puntos.length;++i) 
        {
            Point p = f.puntos[i];
            float tu=0.0f, tv=0.0f;         
         
	
		    FloatPoint pt = new FloatPoint();
	    
			pt.x =   p.x - f.cuadrilatero[0].x;
			pt.y =   p.y - f.cuadrilatero[0].y;
			pt.z =   p.z - f.cuadrilatero[0].z;
			
		    // tv is the coefficient of v1 and tu that of v2, so a point at corner 1 gives tv 1 and
		    // tu 0; if all determinants are zero the corners are collinear and both stay 0.
		    if(d1 != 0 || d2 != 0 || d3 != 0)
		    {
			    if(Math.abs(d1) > Math.abs(d2) && Math.abs(d1) > Math.abs(d3))
			    {
				    tv =   (pt.x*v2.y - pt.y*v2.x)/d1;
				    tu =   (pt.y*v1.x - pt.x*v1.y)/d1;
			    }
			    else if(Math.abs(d2) > Math.abs(d3))
			    {
				    tv =   (pt.x*v2.z - pt.z*v2.x)/d2;
				    tu =   (pt.z*v1.x - pt.x*v1.z)/d2;
			    }
			    else
			    {
				    tv =   (pt.y*v2.z - pt.z*v2.y)/d3;
				    tu =   (pt.z*v1.y - pt.y*v1.z)/d3;
			    }
		    }
		    
		    
		    // Without gouraud data every vertex gets the Point made before the loop.
		    if(f.gouraud != null) {
                normal  = f.gouraud[i];                
            }
		    
		    // Texture coordinates are scaled by 65536, so tu 0.5 becomes 32768; addVertex returns
		    // the index used by the fan.
		    idxVertex[i] = obj.addVertex(                    				
                    new Vertex(p.x*Object3D.FACTORSIZEVERTEX, p.y*Object3D.FACTORSIZEVERTEX, p.z*Object3D.FACTORSIZEVERTEX, normal.x*Object3D.FACTORSIZEVERTEX, normal.y*Object3D.FACTORSIZEVERTEX, normal.z*Object3D.FACTORSIZEVERTEX,(int)(65536*tu) , (int)(65536*tv)));		    		    		    		    
        }
        
        
        
        
        
        // Three 2-byte indices per triangle, so 5 points need 18 bytes; fewer than 2 points make
        // the size negative and allocateDirect throws.
        ByteBuffer tbb = ByteBuffer.allocateDirect((f.puntos.length-2)*3*2);
        tbb.order(ByteOrder.nativeOrder());
        this.triangles = tbb.asShortBuffer();                
        this.ntriangles = 0;
        
        // Fan around point 0: 5 points give (0,1,2), (0,2,3), (0,3,4).
        for(int t=0, n=0;t<f.puntos.length-2; t++)
        {  
	    	this.triangles.put(n++,idxVertex[0]);
	    	this.triangles.put(n++,idxVertex[t+1]);	    	
	    	this.triangles.put(n++, idxVertex[t+2]);

	    	this.ntriangles++;
	    	
        }
        this.triangles.position(0);
      
                    
            
    }
    
    
    /**
     * Takes the first section whose id equals nsection; with no match returns null and leaves
     * section unchanged.
     */
    public Seccion bindSection(Object3D obj)
    {
    	for(Seccion it : obj.sections)        	
        {        		
        	if(it.id == this.nsection)
        	{
        		section = it;        		
        		return (section);
        	}
        }
    	return(null);
    }
    
    /**
     * Push and pop keep the section matrix from reaching later draws; it is applied only for a
     * bound, active section.
     */
    public void draw(GL10 gl)
    {
        gl.glPushMatrix();
        
        if(section != null && section.bActiva)
            gl.glMultMatrixf(section.matrix, 0);
       
        
        gl.glDrawElements(GL10.GL_TRIANGLES, this.ntriangles*3, GL10.GL_UNSIGNED_SHORT, triangles);
        gl.glPopMatrix();
    }           
    
}
