/*
 * Builds a quad in GL 16.16 fixed point and draws it as two indexed triangles with OpenGL ES 1.0.
 * Each Box owns its four-vertex buffer, which set fills from pixel coordinates and seti from
 * values already in fixed point. The index buffer and both texture-coordinate buffers are static
 * and are created by the first Box built. drawChar maps a character to a cell of a 16x16 font
 * atlas, drawTex stretches a whole texture over the quad, and draw fills the quad with the current
 * color and no texture.
 */
package alien.defender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Box
{	public IntBuffer box;
	public final int AnchoCar=14;
	public final int RangeX=256,RangeY=0;
	static public IntBuffer textureCoords=null,charCoords=null;
	static public ShortBuffer idxBox=null;

	Box()
	{	ByteBuffer vbb = ByteBuffer.allocateDirect(4 * 3 * 4);
		vbb.order(ByteOrder.nativeOrder());
		box = vbb.asIntBuffer(); // xyz, xyz, xyz, xyz
		box.position(0);
		if (Box.idxBox==null)
		{	vbb = ByteBuffer.allocateDirect(6 * 2);
			vbb.order(ByteOrder.nativeOrder());
			Box.idxBox=vbb.asShortBuffer();
			// Vertices are stored top-left, top-right, bottom-left, bottom-right, so triangles
			// 0-1-2 and 1-2-3 cover the quad.
			Box.idxBox.put(0, (short)(0));
			Box.idxBox.put(1, (short)(1));
			Box.idxBox.put(2, (short)(2));
			Box.idxBox.put(3, (short)(1));
			Box.idxBox.put(4, (short)(2));
			Box.idxBox.put(5, (short)(3));
			Box.idxBox.position(0);
		}		
		if (Box.textureCoords==null)
		{	vbb = ByteBuffer.allocateDirect(4 * 2 * 4);
			vbb.order(ByteOrder.nativeOrder());
			Box.textureCoords=vbb.asIntBuffer();
			vbb = ByteBuffer.allocateDirect(4 * 2 * 4);
			vbb.order(ByteOrder.nativeOrder());
			Box.charCoords=vbb.asIntBuffer();
			charCoords.position(0);
			
			// left up
			Box.textureCoords.position(0);
			int out=0;
			Box.textureCoords.put(out++,0);
			Box.textureCoords.put(out++,0);
			// right up
			Box.textureCoords.put(out++,0x10000);
			Box.textureCoords.put(out++,0);
			// left down
			Box.textureCoords.put(out++,0);
			Box.textureCoords.put(out++,0x10000);
			// right down
			Box.textureCoords.put(out++,0x10000);
			Box.textureCoords.put(out++,0x10000);
			Box.textureCoords.position(0);
		}
	}
	
	public void set(int sx1, int sy1, int sx2, int sy2, int z)
	{   int out=0;
		// x and y are shifted into 16.16 fixed point, but z is stored unchanged, so callers pass z
		// already in fixed point.
		box.put(out++,sx1<<16);
		box.put(out++,sy1<<16);
		box.put(out++,z);
		
		box.put(out++,(sx2)<<16);
		box.put(out++,sy1<<16);
		box.put(out++,z);
		
		box.put(out++,sx1<<16);
		box.put(out++,sy2<<16);
		box.put(out++,z);
		
		box.put(out++,sx2<<16);
		box.put(out++,sy2<<16);
		box.put(out++,z);
		
		box.position(0);
}
	
	public void seti(int sx1, int sy1, int sx2, int sy2, int z)
	{   int out=0;
		box.put(out++,sx1);
		box.put(out++,sy1);
		box.put(out++,z);
		
		box.put(out++,sx2);
		box.put(out++,sy1);
		box.put(out++,z);
		
		box.put(out++,sx1);
		box.put(out++,sy2);
		box.put(out++,z);
		
		box.put(out++,sx2);
		box.put(out++,sy2);
		box.put(out++,z);
		
		box.position(0);
}

	public boolean drawChar(GL10 gl, char show)
	{   int x=show/16,y=show%16;
		int out=0;
		// RangeX narrows the cell by 256 on the left and the right; RangeY is 0, so there is no
		// vertical inset.
		Box.charCoords.put(out++,RangeX+0x1000*y);
		Box.charCoords.put(out++,0x1000*x+RangeY);
	
		Box.charCoords.put(out++,(y+1)*0x1000-RangeX);
		Box.charCoords.put(out++,0x1000*x+RangeY);
	
		Box.charCoords.put(out++,RangeX+y*0x1000);
		Box.charCoords.put(out++,(x+1)*0x1000);
		
		Box.charCoords.put(out++,(y+1)*0x1000-RangeX);
		Box.charCoords.put(out++,(x+1)*0x1000);
		Box.charCoords.position(0);
		
		Object3D.enableTexture(gl,StockResources.texFont);
		gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        gl.glVertexPointer( 3, GL10.GL_FIXED, 0, box );
        gl.glTexCoordPointer( 2, GL10.GL_FIXED, 0, Box.charCoords );
        
        // Six indices from idxBox draw the two triangles of the quad.
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, idxBox);
		return true;
	}

	public void drawTex(GL10 gl, int idTex)
	{	Object3D.enableTexture(gl,idTex);
		gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        gl.glVertexPointer( 3, GL10.GL_FIXED, 0, box );
        gl.glTexCoordPointer( 2, GL10.GL_FIXED, 0, Box.textureCoords );
        
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, idxBox);
    }
	
	public void draw(GL10 gl)
	{	Object3D.disableTexture(gl);
		gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        // The texture array is turned off so the quad takes only the current color.
        gl.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        gl.glVertexPointer( 3, GL10.GL_FIXED, 0, box );
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, idxBox);
    }
}
