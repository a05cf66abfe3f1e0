/*
 * Loads a binary mesh: it checks the 0x4523 magic value, turns vertex positions, normals and
 * texture coordinates into 16.16 fixed point while tracking the bounding box, then reads
 * submeshes, links each to its parent through subMeshes, and reads sections. Constructors set zip,
 * context and idtex, or path, before load so putTexture can build texture keys from them.
 * createBuffers must run before draw or drawShadow, since those hand the direct buffers to GL as
 * fixed-point arrays. setSectionsInfo turns control inputs into section angles and blur modes,
 * which draw applies after computeSecciones refreshes section matrices from the root submeshes
 * down.
 */
package alien.defender;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.zip.ZipFile;

import javax.microedition.khronos.opengles.GL10;

public class Mesh3D {

	static public float factorZoom = 1.0f;
	public short version;
	private int[] vertices;
	private int[] normales;
	private int[] tcds;
	private short magic;
	private int size;
	private int FVF;
	private int stride;
	public short numVertex;
	boolean bJerarquico;

	public IntBuffer vertexBuffer;
	public IntBuffer normals;
	public IntBuffer tcd;
	public float maxX;
	public float maxY;
	public float maxZ;
	public float minX;
	public float minY;
	public float minZ;
	public SubMesh3D[] meshes = null;
	private Section3D[] sections = null;
	/**
	 * texturas holds texture keys and texs the GL names from Object3D.gettexture at the same
	 * index, so the index putTexture returns also works for getTexture.
	 */
	private ArrayList<String> texturas = new ArrayList<String>();
	private ArrayList<Integer> texs = new ArrayList<Integer>();
	/**
	 * load looks up each submesh's idparent here; when no entry matches, parent stays null and the
	 * submesh is treated as a root.
	 */
	public Hashtable<Integer, SubMesh3D> subMeshes = new Hashtable<Integer, SubMesh3D>();
	public ZipFile zip = null;
	public int idtex = -1;
	public Context context = null;
	public String path;

	Mesh3D(SimpleInputStream dis) throws Exception {
		load(dis);
	}

	Mesh3D(String filename) throws Exception {
		vertexBuffer = null;
		zip = null;
		// The trailing slash is kept, e.g. "models/a.bin" gives "models/", so putTexture can
		// append a texture file name directly.
		path = filename.substring(0, filename.lastIndexOf('/') + 1);
		InputStream is = new FileInputStream(filename);
		SimpleInputStream dis = new SimpleInputStream(is);
		load(dis);
		is.close();
	}

	Mesh3D(SimpleInputStream dis, Context c, int idtex) throws Exception {
		zip = null;
		this.idtex = idtex;
		context = c;

		load(dis);
		context = null;
	}

	Mesh3D(SimpleInputStream dis, ZipFile file) throws Exception {
		zip = file;
		load(dis);
		zip = null;
	}

	/**
	 * Scales the fixed-point data in place with truncation, e.g. 98304 (1.5) times 0.5 gives
	 * 49152; vertexBuffer holds a copy made by createBuffers, so only a zoom before createBuffers
	 * changes what the main vertex array draws.
	 */
	public void zoom(float factor) {
		for (int i = 0; i < this.numVertex * 3; i++) {
			vertices[i] = (int) (vertices[i] * factor);
		}
		for (SubMesh3D sm : this.meshes) {
			sm.zoom(factor);
		}
		for (Section3D s : this.sections) {
			s.zoom(factor);
		}
		// The bounds are scaled with the vertices, so limitSize measures the zoomed mesh.
		minX *= factor; maxX *= factor;
		minY *= factor; maxY *= factor;
		minZ *= factor; maxZ *= factor;

	}

	public void load(SimpleInputStream dis) throws Exception {
		// Sentinel bounds let the first vertex set both min and max; with no vertex block they
		// stay put, the extent in limitSize comes out negative and no zoom happens.
		this.minZ = 1e30f;
		this.minY = 1e30f;
		this.minX = 1e30f;
		this.maxZ = -1e30f;
		this.maxY = -1e30f;
		this.maxX = -1e30f;
		this.magic = dis.readShort();
		if (this.magic != 0x4523) {
			throw new Exception("Invalid mesh");
		}
		this.version = dis.readShort();

		stride = dis.readInt();
		FVF = dis.readInt();
		this.bJerarquico = dis.readShort() != 0;
		// A non-zero short marks a shared vertex block; without it numVertex stays 0 and the
		// arrays stay null.
		if (dis.readShort() != 0) {
			size = dis.readInt();
			int nvertex = 0;
			int nnormal = 0;
			int ntcd = 0;
			// The count is narrowed to short, so values above 32767 wrap.
			numVertex = (short) size;
			vertices = new int[numVertex * 3];
			normales = new int[numVertex * 3];
			tcds = new int[numVertex * 2];
			// Each vertex record is eight floats: position xyz, normal xyz, then two texture
			// coordinates.
			for (int i = 0; i < numVertex; i++) {
				vertices[nvertex++] = asIntCoord(dis.readFloat());
				vertices[nvertex++] = asIntCoord(dis.readFloat());
				vertices[nvertex++] = asIntCoord(dis.readFloat());

				normales[nnormal++] = asIntCoord(dis.readFloat());
				normales[nnormal++] = asIntCoord(dis.readFloat());
				normales[nnormal++] = asIntCoord(dis.readFloat());
				tcds[ntcd++] = asIntCoord(dis.readFloat());
				tcds[ntcd++] = asIntCoord(dis.readFloat());
				minX = Math.min(minX, vertices[nvertex - 3]);
				maxX = Math.max(maxX, vertices[nvertex - 3]);
				minY = Math.min(minY, vertices[nvertex - 2]);
				maxY = Math.max(maxY, vertices[nvertex - 2]);
				minZ = Math.min(minZ, vertices[nvertex - 1]);
				maxZ = Math.max(maxZ, vertices[nvertex - 1]);

			}
		}

		short count = dis.readShort();
		SubMesh3D mesh;
		meshes = new SubMesh3D[count];
		for (int i = 0; i < count; i++) {
			mesh = new SubMesh3D(this, dis);
			meshes[i] = mesh;
		}
		// Parents are linked in a second pass, after all submeshes exist, so a parent read after
		// its child is still found.
		for (int i = 0; i < count; i++) {
			mesh = meshes[i];
			mesh.parent = subMeshes.get(mesh.idparent);
			if (mesh.parent != null)
				mesh.parent.children.add(mesh);
		}
		count = dis.readShort();
		Section3D section;

		this.sections = new Section3D[count];
		for (int i = 0; i < count; i++) {
			section = new Section3D(this, dis);
			this.sections[i] = section;
		}

	}

	/**
	 * maxSize is scaled by 32768, half of the 16.16 unit: with maxSize 4 the limit is 131072, so a
	 * largest extent of 262144 (4 units) is zoomed by 0.5.
	 */
	public void limitSize(float maxSize) {
		maxSize *= 32768.0f;
		float size = this.maxX - this.minX;
		size = Math.max(size, this.maxY - this.minY);
		size = Math.max(size, this.maxZ - this.minZ);
		if (size > maxSize)
			zoom(maxSize / size);
	}

	@SuppressWarnings("static-access")
	public void createBuffers() {
		ByteBuffer vbb;
		ByteBuffer nbb;
		ByteBuffer tbb;

		if (numVertex > 0) {
			// Four bytes per int, in native byte order as GL reads client arrays.
			vbb = ByteBuffer.allocateDirect(numVertex * 3 * 4);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asIntBuffer();
			vertexBuffer.put(vertices);

			nbb = ByteBuffer.allocateDirect(numVertex * 3 * 4);
			nbb.order(ByteOrder.nativeOrder());
			normals = nbb.asIntBuffer();
			normals.put(normales);

			tbb = ByteBuffer.allocateDirect(numVertex * 2 * 4);
			tbb.order(ByteOrder.nativeOrder());
			tcd = tbb.asIntBuffer();

			tcd.put(tcds);
			
			((Buffer) vertexBuffer).position(0);
			((Buffer) normals).position(0);
			((Buffer) tcd).position(0);
		}

		// Submeshes and sections build their own buffers even when there is no shared vertex
		// block.
		for (SubMesh3D sm : this.meshes) {
			sm.createBuffers();
		}
		for (Section3D section : this.sections) {
			section.createBlur(this);
		}

	}

	// converts to 16.16 fixed point
	private int asIntCoord(float f) {
		// For example 1.5f becomes 98304 and -0.25f becomes -16384.
		return (int) (65536.0f * f);
	}

	/**
	 * A negative id means the submesh has no texture and yields -1.
	 */
	public int getTexture(short idtextura) {
		if (idtextura >= 0)
			return texs.get(idtextura);
		return -1;
	}

	/**
	 * Returns the index of a matching stored key, or else builds a key ("zipname#texture" inside a
	 * zip, "@" plus idtex with a context, or path plus texture), loads it at 512 and appends it to
	 * both lists.
	 */
	public short putTexture(String textura) throws Exception {
		String tex;
		for (short i = 0; i < texturas.size(); i++) {
			if (texturas.get(i).equals(textura)) {
				return i;
			}

		}
		if (zip != null) {
			tex = zip.getName() + "#" + textura;
		} else {
			if (context != null)
				tex = "@" + Integer.toString(idtex);
			else
				tex = path + textura;
		}
		texs.add(Object3D.gettexture(tex, 512));
		texturas.add(tex);
		return (short) (texturas.size() - 1);
	}

	/**
	 * Direction vectors with a type and name; createLigaduras picks, for each one, the vertex
	 * lying farthest along that direction.
	 */
	static public PtLigadura[] normalesAvion = { new PtLigadura(0.1f, 0.2f, -1,
			1, "Skid1"),
			new PtLigadura(0.1f, -0.2f, -1, 1, "Skid2"),
			new PtLigadura(-0.1f, 0.2f, -1, 1, "Skid3"),
			new PtLigadura(-0.1f, -0.2f, -1, 1, "Skid4"),
			new PtLigadura(0, 0.2f, -1, 1, "Wheel1"),
			new PtLigadura(0, -0.2f, -1, 1, "Wheel2"),
			new PtLigadura(1, 0, -1, 1, "FrontWheel"),
			new PtLigadura(-1, 0, -1, 1, "RearWheel"),
			new PtLigadura(0, -1, 0, 2, "WingR"),
			new PtLigadura(0, 1, 0, 2, "WingL"),
			new PtLigadura(-1, 1, 0, 2, "Elev10"),
			new PtLigadura(-1, -1, 0, 2, "Elev20"),
			new PtLigadura(-1, 1, -0.2f, 2, "Elev11"),
			new PtLigadura(-1, -1, -0.2f, 2, "Elev21"),
			new PtLigadura(0, -1, -0.8f, 2, "Wing10"),
			new PtLigadura(0, 1, -0.8f, 2, "Wing20"),
			new PtLigadura(0, -1, 1, 2, "Wing11"),
			new PtLigadura(0, 1, 1, 2, "Wing21"),
			new PtLigadura(-0.5f, 0, 1, 2, "Rudder"),
			new PtLigadura(1, 0, 1, 2, "Front") };

	public void draw(GL10 gl) {
		gl.glEnable(GL10.GL_LIGHTING);
		// In 16.16, 0x4000 is 0.25 grey and 0x8000 is 0.5 alpha.
		gl.glColor4x(0x4000, 0x4000, 0x4000, 0x8000);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		if (this.vertexBuffer != null) {

			gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);
			gl.glNormalPointer(GL10.GL_FIXED, 0, normals);
			gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, tcd);
		}
		// Starting from null computes root section matrices before those of their children.
		computeSecciones(null);
		// Pass 0 draws with inverted culling and no blending; pass 1 draws with no culling and
		// alpha blending; only root submeshes are drawn directly.
		for (int fase = 0; fase < 2; fase++) {
			if (fase == 0) {
				Object3D.invcull(gl);
				gl.glDisable(GL10.GL_BLEND);

			} else {
				Object3D.nocull(gl);
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_DST_ALPHA);
			}
			for (SubMesh3D mesh : meshes) {
				if (mesh.parent == null) {
					mesh.draw(gl, fase);
				}
			}
		}
		gl.glDisable(GL10.GL_LIGHTING);

		// Sections draw with lighting off when they have no blur buffer or their blur mode is not
		// BlurNone.
		for (int i = 0; i < sections.length; i++) {
			if (sections[i].blur == null
					|| sections[i].isblur != BlurMode.BlurNone)
				sections[i].draw(gl);
		}
	}

	private final float FactorEngine = 1.0f;
	private final float FactorMando = 50.0f;

	/**
	 * Draws all submeshes as untextured, unlit grey at half alpha with ordinary alpha blending, in
	 * a single pass.
	 */
	public void drawShadow(GL10 gl) {
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glColor4x(0x4000, 0x4000, 0x4000, 0x8000);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		if (this.vertexBuffer != null) {

			gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);
			gl.glNormalPointer(GL10.GL_FIXED, 0, normals);
		}
		for (SubMesh3D mesh : meshes) {
			mesh.drawShadow(gl);
		}
	}

	/**
	 * Refreshes matrices of all direct children of parent before recursing into any of them,
	 * scanning the whole meshes array for each node.
	 */
	public void computeSecciones(SubMesh3D parent) {
		for (int i = 0; i < this.meshes.length; i++) {
			if (this.meshes[i].parent == parent) {
				if (meshes[i].section != null)
					meshes[i].section.computeMatrix();
			}
		}
		for (int i = 0; i < this.meshes.length; i++) {
			if (this.meshes[i].parent == parent)
				computeSecciones(meshes[i]);
		}
	}

	/**
	 * Rebuilds every GL texture name from the stored keys in order, so indices handed out by
	 * putTexture stay valid.
	 */
	public void onResume(Context c) throws Exception {
		texs.clear();
		for (int i = 0; i < texturas.size(); i++) {
			texs.add(Object3D.gettexture(texturas.get(i), 512));
		}

		for (SubMesh3D mesh : meshes)
			mesh.onResume(c);
	}

	public void setPropeller(GL10 gl, Section3D section, boolean bVel,
			boolean bVel2) {
		// Both flags give BlurDisk, only the first gives BlurBoth, otherwise BlurNone.
		if (bVel && bVel2)
			section.isblur = BlurMode.BlurDisk;
		else if (bVel)
			section.isblur = BlurMode.BlurBoth;
		else
			section.isblur = BlurMode.BlurNone;
	}

	public void dispose() {

	}

	/**
	 * Control surfaces get an absolute angle of input times 50, while rotors and propellers add
	 * engine to their angle on each call, so spin speed depends on how often this runs.
	 */
	public void setSectionsInfo(GL10 gl, float Ailerons, float elevator,
			float engine, float rudderf, float Gear, float Flaps, float Spoiler) {
		float sentidoRotacion = 1.0f;
		float x;
		for (Section3D section : this.sections) {
			switch (section.type) {
			case TypeLink:
			case TypeRetractable:
			case TypeAileron:
			case TypeFlap:
				// ncanal picks how inputs mix, e.g. channel 7 with elevator 0.2 and rudder 0.1
				// gives (0.2 - 0.1) * 50 = 5.
				switch (section.ncanal) {
				case 4:
				case 5:
					section.angle = -elevator * FactorMando;
					break;

				case 6:
					section.angle = (rudderf + elevator) * FactorMando;
					break;
				case 7:
					section.angle = (elevator - rudderf) * FactorMando;
					break;
				case 8:
				case 9:
					section.angle = rudderf * FactorMando;
					break;
				case 10:
					section.angle = Ailerons
							* ((section.type == TypeSection.TypeFlap) ? -1 : 1)
							* FactorMando;
					break;
				case 11:
					section.angle = -Ailerons * FactorMando;
					break;
				case 12:
				case 13:
					section.angle = -Flaps * FactorMando;
					break;
				case 14:
					section.angle = (-elevator + Ailerons) * FactorMando;
					break;
				case 15:
					section.angle = (-elevator - Ailerons) * FactorMando;
					break;
				case 0:
				case 21:
				case 24:
					// channels 0 and 21 follow the spoiler, the rest the gear
					x = Spoiler;
					if (section.ncanal != 21 && section.ncanal != 0)
						x = Gear;

					// Maps an input of 0 to -1, 50 to 0 and 100 to 1 before the curve.
					x /= 50.0f;
					x -= 1.0f;
					x = section.curve.GetVal(x);
					// The replacement is written back, so it changes the section's stored
					// parameter once.
					if (section.parametros[0] == 0.2f)
						section.parametros[0] = 3.0f;
					if (section.parametros[0] == -0.2f)
						section.parametros[0] = -3.0f;
					// Radians to degrees with a sign flip: parameter 3 and curve value 1 give
					// about -171.9.
					section.angle = -(section.parametros[0] * x * 180.0f)
							/ (float) Math.PI;
					section.angle2 = -(section.parametros[1] * x * 180.0f)
							/ (float) Math.PI;
					break;
				default:
					break;

				}
				break;

			case TypeTailRotor:
				section.angle += FactorEngine * engine;
				this.setPropeller(gl, section, engine > 300, engine > 600);
				break;
			case TypeRotor:
				section.angle += sentidoRotacion * engine * FactorEngine;
				this.setPropeller(gl, section, engine > 200, engine > 500);
				break;
			case TypePropeller:
				section.angle += FactorEngine * engine;
				this.setPropeller(gl, section, engine > 400, engine > 1000);
				break;

			default:
				break;

			}

		}
	}

	public static float mulNormal(float x, float x2, float y, float y2,
			float z, float z2) {
		return x * x2 + y * y2 + z * z2;
	}

	/**
	 * For each direction, keeps the vertex with the largest dot product, starting at -1e30;
	 * submeshes continue the search with the running maximum, and the "Main" name marks a
	 * shared-block vertex win.
	 */
	public PtLigadura[] createLigaduras(int tipo) {
		PtLigadura[] ligaduras = new PtLigadura[normalesAvion.length];
		float max;
		float dis;
		int i, j;
		float x, y, z;
		for (i = 0; i < ligaduras.length; i++) {
			max = -1e30f;
			ligaduras[i] = new PtLigadura(0, 0, 0, normalesAvion[i].type,
					normalesAvion[i].name);
			if (this.vertices != null) {
				for (j = 0; j < vertices.length; j += 3) {
					x = vertices[j];
					y = vertices[j + 1];
					z = vertices[j + 2];

					dis = mulNormal(x, normalesAvion[i].x, y,
							normalesAvion[i].y, z, normalesAvion[i].z);
					if (dis > max) {
						max = dis;
						ligaduras[i].x = x;
						ligaduras[i].y = y;
						ligaduras[i].z = z;
						ligaduras[i].name = "Main";
					}
				}
			}
			for (SubMesh3D sm : this.meshes) {
				max = sm.createLigaduras(ligaduras[i], max, normalesAvion[i]);
			}
			// Converts the fixed-point winner to units, e.g. 65536 becomes 1.0.
			ligaduras[i].mul(1.0f / 65536.0f);
			// The direction name is appended, so an unchanged entry reads like "Skid1_Skid1".
			ligaduras[i].name += "_" + normalesAvion[i].name;
		}
		return ligaduras;
	}

}
