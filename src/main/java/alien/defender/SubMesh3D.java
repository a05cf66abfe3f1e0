/*
 * Holds one part of a Mesh3D: 16.16 fixed-point vertex, normal and texture-coordinate arrays,
 * optional indices, Primitive3D entries, a parent and children, and an optional Section3D whose
 * matrix moves it when active. It is either built empty for a vertex count and filled with push,
 * or read field by field from a SimpleInputStream. createBuffers copies the arrays into direct
 * IntBuffers that draw and drawShadow pass to GL as GL_FIXED pointers. draw then applies the
 * section matrix, draws the primitives that match the pass and recurses into the children.
 */
package alien.defender;

import android.content.Context;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

class SubMesh3D
{
	/**
	 * A diffuse alpha at or above this counts as opaque when draw splits its passes.
	 */
	public final static int SolidColor = 0xFFFF;
	
	public Mesh3D mesh;
	
	public int FVF, stride, size;
	public boolean visible;
	public int numVertex;
	
	public int idparent;
	public SubMesh3D parent;
	
	public int nindex;
	public short[] indices;
	
	public IntBuffer vertexBuffer = null;
	public IntBuffer normals;
	public IntBuffer tcd;
	private int [] tcds, normales, vertices;
	public int cull;
	public String name;
	public Primitive3D [] primitivas;
	public int position;

	public Section3D section;
	public float [] matrix;
	public ArrayList<SubMesh3D> children = new ArrayList<SubMesh3D>();

	SubMesh3D(Mesh3D _mesh, int size)
	{
		mesh = _mesh;
		numVertex = size;
		vertices = new int[numVertex * 3]; 
		normales = new int[numVertex * 3]; 
		tcds = new int[numVertex * 2]; 
		position = 0;
	}
	
	SubMesh3D(Mesh3D _mesh, SimpleInputStream is) throws Exception
	{
		mesh = _mesh;
		int idsm = is.readInt();
		// Registers itself under the id read from the stream before reading the rest.
		mesh.subMeshes.put(idsm, this); 
		name = is.readString();
		nindex = is.readInt();
		assert(nindex >= 0 && nindex < 1000000);
		cull = is.readInt();
		FVF = is.readInt();
		stride = is.readInt();
		size = is.readInt();
		section = null;
		visible = is.readBool();
		matrix = new float[16];
		int i;
		for (i = 0; i < 16; i++)
		{
			matrix[i] = is.readFloat();
		}
		// All 16 floats are read to keep the stream aligned, but a mesh that is not hierarchical
		// uses identity.
		if (!mesh.bJerarquico)
		{
			Matrix.setIdentityM(matrix, 0);
		}
		
		idparent = is.readInt();
		parent = null;
		
		short sides = is.readShort();
		// With no vertex block, vertices stays null and numVertex stays 0, so zoom does nothing
		// and createBuffers keeps no buffers.
		if (sides != 0)
		{
			int nvertex = 0, nnormal = 0, ntcd = 0;
    		numVertex = size;
    		assert(numVertex >= 0);
    		vertices = new int[numVertex * 3]; 
    		normales = new int[numVertex * 3]; 
    		tcds = new int[numVertex * 2]; 
			for (i = 0; i < numVertex; i++)
			{
				vertices[nvertex++] = asIntCoord(is.readFloat());
				vertices[nvertex++] = asIntCoord(is.readFloat());
				vertices[nvertex++] = asIntCoord(is.readFloat());
				normales[nnormal++] = asIntCoord(is.readFloat());
				normales[nnormal++] = asIntCoord(is.readFloat());
				normales[nnormal++] = asIntCoord(is.readFloat());
				tcds[ntcd++] = asIntCoord(is.readFloat());
				tcds[ntcd++] = asIntCoord(is.readFloat());
				
				// Widens the bounds shared by the whole mesh, in fixed-point units, across all of
				// its submeshes.
				_mesh.minX = Math.min(_mesh.minX, vertices[nvertex - 3]); 
				_mesh.maxX = Math.max(_mesh.maxX, vertices[nvertex - 3]); 
				_mesh.minY = Math.min(_mesh.minY, vertices[nvertex - 2]); 
				_mesh.maxY = Math.max(_mesh.maxY, vertices[nvertex - 2]); 
				_mesh.minZ = Math.min(_mesh.minZ, vertices[nvertex - 1]); 
				_mesh.maxZ = Math.max(_mesh.maxZ, vertices[nvertex - 1]); 
			}
		}
		
		short noindex = is.readShort();
		if (noindex != 0)
		{
			this.indices = new short[nindex];
			for (i = 0; i < nindex; i++)
			{
				indices[i] = is.readShort();
			}
		}

		// Read as a short, so a negative count throws NegativeArraySizeException.
		int nprimitivas = is.readShort();
		assert(nprimitivas >= 0);
		primitivas = new Primitive3D[nprimitivas];
		for (i = 0; i < nprimitivas; i++)
		{
			primitivas[i] = new Primitive3D(mesh, is);
			primitivas[i].create(this);
		}

		position = -1;
	}
	
	public void zoom(float factor)
	{
		// The compound assignment truncates back to int: 0x18000 (1.5) times 1.5 gives 0x24000
		// (2.25). Normals and texture coordinates are not scaled, and the GL buffers only change
		// on the next createBuffers.
		for (int i = 0; i < numVertex * 3; i++)
		{
			vertices[i] *= factor;
		}
	}
	
	public void push(float _x, float _y, float _z, 
			float _nx, float _ny, float _nz,
			float _tu, float _tv)
	{
		// Writes at position and then advances it; more than size calls run past the arrays.
		vertices[position * 3 + 0] = asIntCoord(_x);
		vertices[position * 3 + 1] = asIntCoord(_y);
		vertices[position * 3 + 2] = asIntCoord(_z);

		normales[position * 3 + 0] = asIntCoord(_nx);
		normales[position * 3 + 1] = asIntCoord(_ny);
		normales[position * 3 + 2] = asIntCoord(_nz);
		
		tcds[position * 2 + 0] = asIntCoord(_tu);
		tcds[position * 2 + 1] = asIntCoord(_tv);

		position++;
	}


	/**
	 * Scans the vertices for the highest mulNormal score above dis and records that vertex, this
	 * name and this submesh in ptligadura. The returned best score lets callers chain submeshes by
	 * passing it back in as dis. Coordinates stay in 16.16 units.
	 */
	public float createLigaduras(PtLigadura ptligadura, float dis, PtLigadura normal)
	{
		for (int j = 0; vertices != null && j < vertices.length; j += 3)
		{
			float x = vertices[j+0], y = vertices[j+1], z = vertices[j+2];
			float mul = Mesh3D.mulNormal(x, normal.x, y, normal.y, z, normal.z);
			if (mul > dis)
			{
				dis = mul;
				ptligadura.x = x; 
				ptligadura.y = y; 
				ptligadura.z = z;
				ptligadura.name = name;
				ptligadura.param = this;
			}
		}
		return dis;
	}

	public void createBuffers()
	{
		// A submesh read without its own vertices keeps no buffers and draws from the mesh's.
		if (vertices == null)
			return;
	   	ByteBuffer vbb = ByteBuffer.allocateDirect(numVertex * 3 * 4);
        vbb.order(ByteOrder.nativeOrder());
        this.vertexBuffer = vbb.asIntBuffer();
        
        ByteBuffer nbb = ByteBuffer.allocateDirect(numVertex * 3 * 4);
        nbb.order(ByteOrder.nativeOrder());
        this.normals = nbb.asIntBuffer();
        
        ByteBuffer tbb = ByteBuffer.allocateDirect(numVertex * 2 * 4);
        tbb.order(ByteOrder.nativeOrder());
        this.tcd = tbb.asIntBuffer();
        
        vertexBuffer.put(vertices);    
        normals.put(normales);    
        tcd.put(tcds);    
        // put left each buffer at its end, and GL reads from the current position, so all three
        // are rewound.
        vertexBuffer.position(0);
        normals.position(0);
        tcd.position(0);
	}

	public void onResume(Context context) throws Exception
	{
		createBuffers();
		for (Primitive3D p : primitivas)
		{
			p.onResume(context, this);
		}
	}

	public Section3D getSectionParent()
	{
		// Nearest section strictly above this submesh, whereas getSection also checks this submesh
		// itself.
		for (SubMesh3D sm = parent; sm != null; sm = sm.parent)
		{
			if (sm.section != null)
			{
				return sm.section;
			}
		}
		return null;
	}
	
	public Section3D getSection()
	{
		for (SubMesh3D sm = this; sm != null; sm = sm.parent)
		{
			if (sm.section != null)
			{
				return sm.section;
			}
		}
		return null;
	}
	
	private int asIntCoord(float value)
	{
	  return (int) (value * 65536.0f);
	}

	public void drawShadow(GL10 gl)
	{
		// Push and pop keep the section matrix from reaching siblings; unlike draw, this does not
		// visit the children.
		gl.glPushMatrix();
		if (vertexBuffer != null)
		{
			gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);
			gl.glNormalPointer(GL10.GL_FIXED, 0, normals);
	    	gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, tcd);
		}
		Section3D sec = getSection();
		if (sec != null && sec.bActiva)
		{
			gl.glMultMatrixf(sec.matrix, 0);
		}
		for (Primitive3D prim : this.primitivas)
		{
			prim.drawShadow(gl);
		}
		gl.glPopMatrix();
	}

	public void draw(GL10 gl, int fase)
	{
		boolean render = false;
		// Pass 0 takes primitives whose diffuse alpha is at or above SolidColor, and any other
		// pass takes those below it; alpha 0x8000 is skipped in pass 0 and drawn in pass 1. This
		// first loop only checks whether any primitive matches.
		for (Primitive3D prim : primitivas)
		{
			boolean ok = fase == 0;
			ok ^= prim.diffuse.values[3] < SolidColor;
			if (ok)
			{
				render = true;
				break;
			}
		}
		
		gl.glPushMatrix();

		if (render)
		{
			if (vertexBuffer != null)
			{
		       	gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);
		       	gl.glNormalPointer(GL10.GL_FIXED, 0, normals);
		       	gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, tcd);
			}
			{
				Section3D sec = getSection();
				if (sec != null && sec.bActiva)
				{
					gl.glMultMatrixf(sec.matrix, 0);
				}
			}
			for (Primitive3D prim : primitivas)
			{
				boolean ok = fase == 0;
				ok ^= prim.diffuse.values[3] < SolidColor;
				if (ok)
				{
					prim.draw(gl);
				}
			}
		}
		gl.glPopMatrix();

    	// Children are drawn after the pop, so each applies its own getSection matrix rather than
    	// inheriting this one.
    	for (int i = 0; i < children.size(); i++)
    	{
    		SubMesh3D m = children.get(i);
    		if (section == null || section.blur == null || section.isblur != BlurMode.BlurDisk) //sino, no tb los children
    			m.draw(gl, fase);
    	}
	}
}
