/*
 * Loads 3D models from app resources, turns their vertices into fixed-point OpenGL ES buffers, and
 * draws them face by face, along with a planar shadow projection and helper calls for culling,
 * clearing and blending. Models are read through Object3DReader into faces, families and sections;
 * the shared vertex list is then packed into direct buffers that draw and drawShadow hand to GL.
 * Textures go through two phases in static state: the gettexture overloads queue pending entries
 * and return their index, then physicalizeTextures, which needs a live GL context, uploads them
 * all into GL names stored at the same indices and empties the queue. Objects loaded by resource
 * id are cached in objects, and onResume rebuilds each of them.
 */
package alien.defender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.microedition.khronos.opengles.GL10;

public class Object3D 
{
	/**
	 * Four 16.16 fixed-point components, each 65536 meaning 1.0, passed to glMaterialxv as the
	 * default white material.
	 */
	static final int[] colorBlanco = {65536, 65536, 65536, 65536 };
	static final int[] colorSombra = {16384, 65536, 16384, 0x6000 };
	/**
	 * Lookup table from a shifted byte value to a packed pixel int, used as texture data by
	 * gettexture(byte[],int,int).
	 */
	static final int[] paleta = {-16777216, -16777216, -16744448, -16744320, -8388608, -8388480, -8355840, -4144960,
			-4137792, -996698, -16777216, -1, -16114714, -10506883, -1095108, -10298145, -10197916, -1087018, -10531237,
			-8355712, -5194361, -7352420, -8429512, -6905746, -11501361, -13767697, -11836336, -9396256, -15694349,
			-16777216, -1184275, -16180778, -10968716, -2210761, -10760753, -10658467, -2203193, -10991532, -8947849,
			-5984131, -8011631, -9021132, -7629466, -11896896, -14034210, -12231350, -9923376, -15827998, -16777216,
			-2302756, -16246842, -11365013, -3260621, -11223360, -11119018, -3253576, -11386034, -9539986, -6773900,
			-8670586, -9612752, -8287649, -12226894, -14234930, -12560827, -10450495, -15895855, -16777216, -3487030,
			-16312906, -11826845, -4310481, -11685967, -11579569, -4303958, -11846072, -10132123, -7563669, -9329540,
			-10138580, -8945833, -12622428, -14435650, -12890305, -10912078, -15963711, -16777216, -4605511, -16313433,
			-12223142, -5425877, -12083038, -12040120, -5419877, -12240830, -10658467, -8353438, -9922959, -10730200,
			-9604016, -12952170, -14636371, -13219782, -11439198, -16031568, -16777216, -5723992, -16379497, -12684718,
			-6475737, -12545646, -12500671, -6470259, -12700869, -11250604, -9143208, -10581914, -11321564, -10327736,
			-13347704, -14837091, -13549260, -11966317, -16099424, -16777216, -6908266, -16445561, -13081015, -7525597,
			-13008253, -12895429, -7520642, -13095371, -11842741, -9932977, -11240868, -11847647, -10985919, -13677702,
			-15037811, -13878481, -12427900, -16167281, -16777216, -8026747, -16445832, -13542847, -8640993, -13405324,
			-13355980, -8636817, -13555665, -12434878, -10722746, -11899823, -12439011, -11644103, -14073236, -15238532,
			-14207959, -12954763, -16235137, -16777216, -9211021, -16511896, -13939144, -9690853, -13867931, -13816531,
			-9687199, -13950167, -12961222, -11512515, -12493242, -13030631, -12302286, -14402978, -15439252, -14537436,
			-13481883, -16302994, -16777216, -10329502, -16577960, -14400976, -10740713, -14330538, -14277082,
			-10737582, -14410205, -13553359, -12302028, -13152452, -13556459, -13026006, -14798513, -15639972,
			-14932450, -13943466, -16370851, -16777216, -11447983, -16578487, -14797017, -11790573, -14727610,
			-14737633, -11787964, -14804964, -14145496, -13091798, -13811407, -14148079, -13684189, -15128511,
			-15840692, -15261927, -14470585, -16438707, -16777216, -2368549, -16246842, -11430549, -3260621, -11223616,
			-11119018, -3253576, -11451570, -9539986, -6839692, -8670586, -9612752, -8287906, -12292430, -14234930,
			-12560828, -10450495, -15895855, -16777216, -1, -16114714, -10506883, -1095108, -10298145, -10197916,
			-1087018, -984065, -48, -8355712, -16776961, -107, -86, -65, -44, -256, -1};
	/**
	 * Pending textures; the position in this list is the texture index handed out and later used
	 * to read textures.
	 */
	private static ArrayList<TempTex> temptextures = new ArrayList<TempTex>();
	/**
	 * Cache of models keyed by resource id, filled by get(Context,int) and rebuilt by onResume.
	 */
	public static Hashtable<Integer, Object3D> objects = new Hashtable<Integer, Object3D>();
	
	public int resid;
	
	public short numVertex;
	public ArrayList<Vertex> vertices;
	public IntBuffer vertex;
	public IntBuffer normals;
	public IntBuffer tcd;
	public Seccion sections[];
	
	static final int ColorOffset = 10;
	public static final int FACTORSIZEVERTEX = 512;
	public int size;
	
	public static final short TIPOFACETASOLID = 0;
	public static final short TIPOFACETABITMAP = 1;
	public static final short TIPOFACETAESFERA = 2;
	public static final short TIPOFACETAOBJETOORIENTADO = 3;
	public static final short TIPOFACETALINEA = 5;
	public static final short TIPOFACETACIRCULO = 6;
	
	private Hashtable<Short, Fam3D> mapfams;
	
	public Fac3D[] facs;
	public Fam3D[] fams;
	
	static final int RenderModeSimple = 1;
	static final int RenderModeComplex = 2;
	static final int RenderModeMuySimple = 4;
	/**
	 * Bit mask matched against each face's complejidad; a face is drawn only if the two share a
	 * set bit.
	 */
	public static int renderMode = RenderModeComplex;
	
	public final int FamiliaBlend = 0xfd;
	public boolean internalView;
	
	/**
	 * GL texture names, one per pending entry at physicalize time, looked up by the index
	 * gettexture returned.
	 */
	public static IntBuffer textures;

	/**
	 * Reuses the index of a pending texture with the same file name, so repeated names share one
	 * entry; only entries not yet physicalized are searched.
	 */
	public static int gettexture(String name, int sy) throws Exception {
		int n = findTexture(name);
		if (n == -1) {
			temptextures.add(new TempTex(name, 9999, sy));
			n = temptextures.size() - 1;
		}
		return n;
	}
	
	public static int gettexture(Context c, int resid, int sy) throws Exception {
		temptextures.add(new TempTex(c, resid, 9999, sy));
		return temptextures.size() - 1;
	}
	
	/**
	 * Converts a palette-indexed image into pixels; each byte plus ColorOffset is read as
	 * unsigned, so byte -1 gives 9 and byte -20 gives -10+256 = 246, and an index past the table
	 * throws. Returns -1 for null bits without queueing anything.
	 */
	public static int gettexture(byte[] bits, int sx, int sy) throws Exception {
		if (bits != null) {
		int[] pixels = new int[bits.length];
		assert bits.length == sx * sy;
		for (int y = 0; y < sy; y++)
			for (int x = 0; x < sx; x++) {
				int t = bits[(y * sx) + x];
				t += ColorOffset;
				if (t < 0)
					t += 256;
				if (t < 0 || t >= paleta.length)
					throw new Exception("Out of range");
				// rows are stored bottom-up
				pixels[((sy - y - 1) * sx) + x] = paleta[t];
			}
		temptextures.add(new TempTex(pixels, sx, sy));
		
		return temptextures.size() - 1;
		}
		return -1;
	}
	
	public static void clearTextures() {
		temptextures.clear();
	}
	
	public static int findTexture(String name) {
		int i;
		for (i = 0; i < temptextures.size(); i++) {
			TempTex t = temptextures.get(i);
			if (t.filename != null)
				if (t.filename.equals(name))
					return i;
		}
		return -1;
	}
	
	public static void enableTexture(GL10 gl, int texture) {
		if (texture >= 0) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures.get(texture));
		} else
			gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
	public static void disableTexture(GL10 gl) {
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
	/**
	 * Must run with a current GL context after all textures are queued; queued indices map
	 * one-to-one onto the generated names, and the queue is emptied at the end so later gettexture
	 * calls start again from index 0.
	 */
	public static void physicalizeTextures(GL10 gl, Context c) {
		int i;
		int[] dd = new int[temptextures.size()];
		textures = IntBuffer.wrap(dd);
		
		
		gl.glGenTextures(temptextures.size(), textures);
		
		textures.position(0);
		for (i = 0; i < temptextures.size(); i++) {
			boolean repeat = true;
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures.get(i));

			TempTex tt = temptextures.get(i);
			
			// Raw pixels are uploaded as they are; file names go through the string parser, which
			// also decides the wrap mode; anything else is loaded from its resource id.
			if (tt.bits != null) {
				IntBuffer tbuf = IntBuffer.wrap(tt.bits);
				tbuf.position(0);
				gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA,
						tt.sx, tt.sy, 0,
						GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, tbuf);
			} else if (tt.filename != null) {
				try {
					repeat = loadImage(gl, tt.filename, c);
				} catch (Exception e) {
					e.printStackTrace();
					// If a named image fails to load, the app icon is uploaded instead so the
					// texture name still holds an image.
					int iconRes = R.drawable.icon;
					try {
						loadImage(gl, iconRes, c);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			} else {
				try {
					loadImage(gl, tt.resid, tt.context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Textures pulled by numeric index or from a resource list report repeat as false and
			// are clamped at the edges; all others tile.
			if (repeat) {
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
			} else {
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			}
			
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		}
		temptextures.clear();
	}

	private static boolean loadImage(GL10 gl, String fileName, Context c) throws IOException {
		boolean repeat = true;
		InputStream is = null;
		if (fileName.indexOf('#') >= 0) {
			try {
				int n = fileName.indexOf('#');
				String zipfile = fileName.substring(0, n);
				n++;
				String file = fileName.substring(n);
				// With a real zip path, "@n" picks the first image entry whose base name contains
				// "_n", and any other name is reduced to its lowercase base name, so
				// "a.zip#C:\\img\\Wall.PNG" looks for an entry named "wall" with a .jpg, .bmp or
				// .png extension.
				if (zipfile.charAt(0) != '@') {
					int idxIma = -1;
					if (file.charAt(0) == '@') {
						idxIma = Integer.parseInt(file.substring(1));
					} else {
					
					
					if (file.lastIndexOf('\\') >= 0)
						file = file.substring(file.lastIndexOf('\\') + 1);
					if (file.lastIndexOf('.') >= 0)
						file = file.substring(0, file.lastIndexOf('.'));
					file = file.toLowerCase();
					}
					ZipFile zip = new ZipFile(zipfile);
					Enumeration<? extends ZipEntry> e = zip.entries();
					while (e.hasMoreElements()) {
						ZipEntry entry = e.nextElement();
						String tname = entry.getName().toLowerCase();
						String ext = tname.substring(tname.lastIndexOf('.'));
						tname = tname.substring(0, tname.lastIndexOf('.'));
						if (idxIma == -1) {
							if (tname.equals(file))
								if (ext.equals(".jpg") || ext.equals(".bmp") || ext.equals(".png")) {
									is = zip.getInputStream(entry);
									break;
								}
						} else {
							if (tname.contains("_" + Integer.toString(idxIma)))
								if (ext.equals(".jpg") || ext.equals(".bmp") || ext.equals(".png")) {
									is = zip.getInputStream(entry);
									repeat = false;
									break;
								}
						}
					}
				} else {
					// A zip part starting with '@' is a semicolon list of resource ids and the
					// file part picks one by position: "@100;200#@1" opens resource 200.
					int ntexture = Integer.parseInt(file.substring(1));
					String[] textures = zipfile.substring(1).split(";");
					int idres = Integer.parseInt(textures[ntexture]);
					is = c.getResources().openRawResource(idres);
					repeat = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else
			if (fileName.charAt(0) == '@')
				is = c.getResources().openRawResource(Integer.parseInt(fileName.substring(1)));
			else 
				is = new FileInputStream(fileName);
		if (is != null)
			loadImage(gl, is);
		return repeat;
	}
	
	private static void loadImage(GL10 gl, int resid, Context c) throws IOException {
		InputStream is;
		is = c.getResources().openRawResource(resid);
		loadImage(gl, is);
	}
	
	/**
	 * Decodes the stream, closes it, and uploads level 0 of the texture currently bound, which
	 * physicalizeTextures binds before calling.
	 */
	private static void loadImage(GL10 gl, InputStream inputStream) throws IOException {
		Bitmap image;
		image = BitmapFactory.decodeStream(inputStream);
		inputStream.close();
		
		// limit the texture to the maximum supported resolution
		int maxRes = StockResources.maxRes();
		// Each side is clamped on its own, so with a limit of 512 a 1024x256 image becomes 512x256
		// and its aspect ratio can change.
		if (image.getWidth() > maxRes || image.getHeight() > maxRes) {
			int sx = Math.min(maxRes, image.getWidth());
			int sy = Math.min(maxRes, image.getHeight());
			
			Bitmap scaled = Bitmap.createScaledBitmap(image, sx, sy, true);
			image.recycle();
			
			image = scaled;
		}
		
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, image, 0);
		
		image.recycle();
	}
	
	/**
	 * zip is set before load so the texture source travels with the object and onResume can pass
	 * it back when rebuilding.
	 */
	public Object3D(Context c, int id, String texturezip) throws Exception {
		zip = texturezip;
		load(c, id);
	}
	
	Object3D(Context c, int id) throws Exception {
		load(c, id);
	}
	
	/**
	 * Returns the cached instance for this id, loading it only on first request, so callers share
	 * one model per resource.
	 */
	public static Object3D get(Context c, int id) throws Exception {
		Integer sid = id;
		if (objects.containsKey(sid) == false)
			objects.put(sid, new Object3D(c, id));
		
		return objects.get(sid);
	}
	
	/**
	 * Always builds a fresh model that is not added to the cache.
	 */
	public static Object3D get(Context c, int id, String texturezip) throws Exception {
		return new Object3D(c, id, texturezip);
		}
	
	/**
	 * Drops pending textures and reloads every cached model with its stored zip, replacing each
	 * cache entry with a new instance; a model that fails to load keeps its old entry.
	 */
	public static void onResume(Context c) {
		clearTextures();
		
		Enumeration<Integer> e = objects.keys();
		while (e.hasMoreElements()) {
			Integer sid = e.nextElement();
			try {
				Object3D tmp = objects.get(sid);
				objects.put(sid, new Object3D(c, sid, tmp.zip));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets the angle of every face's section with this id to valor/90 truncated, so valor 450
	 * gives 5; rotateSection adds the same amount instead.
	 */
	public void computeSection(int nsection, float valor) {
		for (Fac3D f : facs) {
			if (f.section != null && f.section.id == nsection)
				f.section.alpha = (int) (valor / 90.0f);
		}
	}
	
	public void rotateSection(int nsection, float valor) {
		for (Fac3D f : facs) {
			if (f.section != null && f.section.id == nsection)
				f.section.alpha += (int) (valor / 90.0f);
		}
	}
	
	public int advertisementTex = -1;
	public String zip = null;
	/**
	 * Faces are built from the reader first, then families, which are also indexed by id in
	 * mapfams for draw; vertices starts empty and grows only through addVertex, so the buffers are
	 * built last to include every vertex added.
	 */
	private boolean load(Context c, int id) throws Exception {
		Object3DReader reader = new Object3DReader(c, id);
		
		resid = id;
		size = reader.size;
			
        vertices = new ArrayList<Vertex>();
        
        int i;
        facs = new Fac3D[reader.faceta.length];
        
        for (i = 0; i < reader.faceta.length; i++) {
        	Faceta f = reader.faceta[i];
        	facs[i] = new Fac3D(this, f);
        }
        
        fams = new Fam3D[reader.familias.length];
        mapfams = new Hashtable<Short, Fam3D>();
        for (i = 0; i < reader.familias.length; i++) {
        	Familia f = reader.familias[i];
        	fams[i] = new Fam3D(this, reader, f);
        	mapfams.put(fams[i].id, fams[i]);
        }
        
        sections = reader.secciones;
        
        createVertexBuffers();
        
        return true;
	}
	
	/**
	 * Shared scratch matrix, overwritten by every shadowProjection call.
	 */
	private static final int[] shadowMat = new int[16];
	/**
	 * Builds the planar shadow matrix dot(plane, light)·I − light·planeᵀ in 16.16 fixed point and
	 * multiplies it onto the current GL matrix, so geometry drawn next is flattened onto the plane
	 * as seen from the light.
	 */
	static public void shadowProjection(GL10 gl, int[] groundplane, int[] lightpos) {
		int dot;

		dot = mul(groundplane[0], lightpos[0]) +
			  mul(groundplane[1], lightpos[1]) +
			  mul(groundplane[2], lightpos[2]) +
			  mul(groundplane[3], lightpos[3]);

		shadowMat[0] = dot - mul(lightpos[0], groundplane[0]);
		shadowMat[1] = 0   - mul(lightpos[0], groundplane[1]);
		shadowMat[2] = 0   - mul(lightpos[0], groundplane[2]);
		shadowMat[3] = 0   - mul(lightpos[0], groundplane[3]);

		shadowMat[4] = 0   - mul(lightpos[1], groundplane[0]);
		shadowMat[5] = dot - mul(lightpos[1], groundplane[1]);
		shadowMat[6] = 0   - mul(lightpos[1], groundplane[2]);
		shadowMat[7] = 0   - mul(lightpos[1], groundplane[3]);

		shadowMat[8] = 0   - mul(lightpos[2], groundplane[0]);
		shadowMat[9] = 0   - mul(lightpos[2], groundplane[1]);
		shadowMat[10]= dot - mul(lightpos[2], groundplane[2]);
		shadowMat[11]= 0   - mul(lightpos[2], groundplane[3]);

		shadowMat[12]= 0   - mul(lightpos[3], groundplane[0]);
		shadowMat[13]= 0   - mul(lightpos[3], groundplane[1]);
		shadowMat[14]= 0   - mul(lightpos[3], groundplane[2]);
		shadowMat[15]= dot - mul(lightpos[3], groundplane[3]);

		gl.glMultMatrixx(shadowMat, 0);
	}

	// fixed-point multiply, pre-shifted to reduce overflow
	private static int mul(int x, int y) {
		// Each factor is shifted by 2 and the product by 12, which adds up to the 16-bit shift of
		// a fixed-point multiply: 0x10000 times 0x10000 gives 0x4000·0x4000 = 0x10000000, then
		// 0x10000 after the shift, so 1.0·1.0 = 1.0. The low two bits of each input are lost.
		return ((x >> 2) * (y >> 2)) >> 12;
	}

	/**
	 * Packs positions and normals as three ints per vertex and texture coordinates as two into
	 * native-order direct buffers, which GL needs; 100 vertices give 1200 bytes for each of the
	 * first two and 800 for the third.
	 */
	private void createVertexBuffers() {
		int i;
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.size() * 3 * 4); // (# of coordinate values * 4 bytes per fixed)
		vbb.order(ByteOrder.nativeOrder());
		vertex = vbb.asIntBuffer();
		
		int offset = 0;
		for(i = 0; i < vertices.size(); i++) {
			Vertex v = vertices.get(i);
			
			// Absolute puts leave the buffer position unchanged; the reset below still guarantees
			// GL reads from element 0.
			vertex.put(offset++, v.x);
			vertex.put(offset++, v.y);
			vertex.put(offset++, v.z);
		}
		
		vertex.position(0);
		
		ByteBuffer nbb = ByteBuffer.allocateDirect(vertices.size() * 3 * 4); // (# of normal values * 4 bytes per fixed)
		nbb.order(ByteOrder.nativeOrder());
		normals = nbb.asIntBuffer();
		
		offset = 0;
		for(i = 0; i < vertices.size(); i++) {
			Vertex v = vertices.get(i);
			
			normals.put(offset++, v.nx);
			normals.put(offset++, v.ny);
			normals.put(offset++, v.nz);
		}
		
		normals.position(0);
		
		ByteBuffer tbb = ByteBuffer.allocateDirect(vertices.size() * 2 * 4); // (# of texture coordinate values * 4 bytes per fixed)
		tbb.order(ByteOrder.nativeOrder());
		tcd = tbb.asIntBuffer();
		
		offset = 0;
		for(i = 0; i < vertices.size(); i++) {
			Vertex v = vertices.get(i);
			
			tcd.put(offset++, v.tu);
			tcd.put(offset++, v.tv);
		}
		
		tcd.position(0);
		
		// Sections are bound only after the buffers exist.
		for (Fac3D f : facs)
			f.bindSection(this);
	}
	
	/**
	 * Releases only the vertex list; the GL buffers stay in place, so drawing still works but
	 * addVertex and createLigaduras need the list.
	 */
	public void dispose() {
		vertices = null;
	}

	/**
	 * Linear search keeps vertices unique by equals and returns the index of an existing match, so
	 * faces can share vertices; each added vertex costs a scan of the whole list.
	 */
	public short addVertex(Vertex v) {
		short i;
		for (i = 0; i < vertices.size(); i++) {
			if (v.equals(vertices.get(i)))
				return i;
		}
		vertices.add(v);
		i = (short)(vertices.size() - 1);
		return i;
	}
	
    public static void cull(GL10 gl) {
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glFrontFace(GL10.GL_CCW);
	}
    
    public static void invcull(GL10 gl) {
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glFrontFace(GL10.GL_CW);
	}
    
    public static void nocull(GL10 gl) {
		gl.glDisable(GL10.GL_CULL_FACE);
	}

    /**
     * Clears only depth, the same as clearDepth; fullclear also clears color.
     */
    public static void clear(GL10 gl) {
    	gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
    }

    public static void fullclear(GL10 gl) {
    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

    public static void clearDepth(GL10 gl) {
    	gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
    }
    
    public void computeSections() {
    	for (Seccion s : sections)
    		s.computeMatrix();
    }
    
    /**
     * Draws the same faces draw would pick, flat in a fixed half-transparent dark color with
     * lighting and texturing off; the texture coordinate array is not enabled.
     */
    public void drawShadow(GL10 gl) {
    	computeSections();
    	
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertex);
		gl.glNormalPointer(GL10.GL_FIXED, 0, normals);
		gl.glDisable(GL10.GL_LIGHTING);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        // In 16.16 fixed point 0x4000 is 0.25 and 0x8000 is 0.5, so the shadow is a
        // quarter-intensity gray at half alpha.
        gl.glColor4x(0x4000, 0x4000, 0x4000, 0x8000);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        for (Fac3D f : facs) {
			// Flag bit 2 hides a face in internal view, bit 4 hides it otherwise, and bit 0x20
			// hides it in both.
			if (internalView) {
				if ((f.especial & 2) != 0)
					continue;
			} else 
				if ((f.especial & 4) != 0)
					continue;
			
			if ((f.especial & 0x20) != 0)
				continue;
			
			if ((f.complejidad & renderMode) != 0)
				f.draw(gl);
        }
    }
    
	/**
	 * Per face: apply the visibility filters, pick lighting from bit 1, pick a texture from the
	 * face, then from its family, else fall back to the face's solid material color, and enable
	 * blending for bit 8.
	 */
	public void draw(GL10 gl) {
		computeSections();
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertex);
		gl.glNormalPointer(GL10.GL_FIXED, 0, normals);
		gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, tcd);

		// Tracks whether the material is currently white so it is resent only after a
		// solid-colored face changed it.
		boolean colorBlanco = true;
		gl.glMaterialxv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT_AND_DIFFUSE, Object3D.colorBlanco, 0);
		
        for (Fac3D f : facs) {
			if (internalView) {
				if ((f.especial & 2) != 0)
					continue;
			} else 
				if ((f.especial & 4) != 0)
					continue;
			
			
			if ((f.especial & 0x20) != 0)
				continue;
			
			if ((f.complejidad & renderMode) == 0)
				continue;

			Fam3D fam = null;
			// A family of 0 or below, or an id not in mapfams, leaves fam null and the face uses
			// its solid color.
			if (f.familia > 0)
				fam = mapfams.get(f.familia);
			
			if ((f.especial & 1) == 1)
				gl.glDisable(GL10.GL_LIGHTING);
			else
				gl.glEnable(GL10.GL_LIGHTING);
			
			if (f.tex >= 0) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textures.get(f.tex));
				gl.glEnable(GL10.GL_TEXTURE_2D);
				if (colorBlanco == false)
					setColorBlanco(gl);
				colorBlanco = true;
			} else if (fam != null) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D,  textures.get(fam.tex));
				gl.glEnable(GL10.GL_TEXTURE_2D);
				if (colorBlanco == false)
					setColorBlanco(gl);
				colorBlanco = true;
			} else {
				gl.glDisable(GL10.GL_TEXTURE_2D);
				
				gl.glEnable(GL10.GL_COLOR_MATERIAL);
				gl.glMaterialxv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT_AND_DIFFUSE, f.color, 0);
				colorBlanco = false;
			}
			
			if ((f.especial & 8) != 0)
				Object3D.setBlend(gl);
			else
				Object3D.resetBlend(gl);

			f.draw(gl);
			// Color material is turned off after every face so a solid face's setting does not
			// carry into the next one.
			gl.glDisable(GL10.GL_COLOR_MATERIAL);
        }
	}
	
	public static void setColorBlanco(GL10 gl) {
        gl.glMaterialxv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT_AND_DIFFUSE, Object3D.colorBlanco, 0);
	}

	public static void setPngBlend(GL10 gl) {
		setPngBlend(gl, 0x8000); 
	}
	
	/**
	 * Standard alpha blending; the default alpha 0x8000 is 0.5.
	 */
	public static void setPngBlend(GL10 gl, int alphafactor) { 
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4x(0x10000, 0x10000, 0x10000, alphafactor);
	} 
	
	public static void setBlend(GL10 gl) {
		setBlend(gl, 0x2000); 
	}
	
	/**
	 * Source alpha against destination alpha rather than one minus source; the default alpha
	 * 0x2000 is 0.125.
	 */
	public static void setBlend(GL10 gl, int alphafactor) { 
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_DST_ALPHA);
		gl.glColor4x(0x10000, 0x10000, 0x10000, alphafactor);
	} 

	/**
	 * Turns blending off and restores opaque white so later draws are not tinted.
	 */
	public static void resetBlend(GL10 gl) {
		gl.glDisable(GL10.GL_BLEND);
		gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);
	}

	/**
	 * Direction vectors used by createLigaduras, each carrying a type value of 1 or 2 that is
	 * copied to the result.
	 */
	public static PtLigadura[] normalesAvion = {
		 new PtLigadura(0.1f, 0.2f, -1, 1) , 
		 new PtLigadura(0.1f, -0.2f, -1, 1) , 
		 new PtLigadura(-0.1f, 0.2f, -1, 1) , 
		 new PtLigadura(-0.1f, -0.2f, -1, 1) , 
		 new PtLigadura(0.2f, 0, -1, 1) , 
		 new PtLigadura(-0.5f, 0, -1, 1) , 
		 new PtLigadura(-1, 0, -1, 1) , 
		 new PtLigadura(-1, 0, 1, 1) , 
		 new PtLigadura(0, -1, 0, 2) , 
		 new PtLigadura(0.1f, 0.2f, -1, 2) , 
		 new PtLigadura(0, 1, 0, 2) , 
		 new PtLigadura(-1, 1, 0, 2) , 
		 new PtLigadura(-1, -1, 0, 2) , 
		 new PtLigadura(0, 1, -0.2f, 2) , 
		 new PtLigadura(0, -1, -0.2f, 2) , 
		 new PtLigadura(0, -1, -0.8f, 2) , 
		 new PtLigadura(0, 1, -0.8f, 2) , 
		 new PtLigadura(0, -1, 1, 2) , 
		 new PtLigadura(0, 1, 1, 2) , 
		 new PtLigadura(-0.5f, 0, 1, 2) , 
		 new PtLigadura(1, 0, 1, 2)
	};
	
	// for each direction, finds the vertex lying farthest along it
	public PtLigadura[] createLigaduras(int tipo) {
		// For each direction, keeps the vertex with the largest dot product; the start value -1e30
		// lets the first vertex always win, and with no vertices the point stays at the origin.
		// The tipo argument is not read.
		PtLigadura ptligadura; 
		PtLigadura[] ligaduras; 
		int j, i; 
		float mul; 
		float dis;

		ligaduras = new PtLigadura[normalesAvion.length]; 
		for (i = 0; i < ligaduras.length; i ++) { 
			dis = -1e30f; 
			ptligadura = new PtLigadura(0, 0, 0, normalesAvion[i].type); 
			for (j = 0; j < vertices.size(); j ++) { 
				Vertex v = vertices.get(j); 
					mul = v.x * normalesAvion[i].x + 
						v.y * normalesAvion[i].y + 
						v.z * normalesAvion[i].z; 
					if (mul > dis) { 
						ptligadura.x = v.x; 
						ptligadura.y = v.y; 
						ptligadura.z = v.z; 
						dis = mul; 
					} 
			} 
			ligaduras[i] = ptligadura; 
		} 
		return ligaduras; 
	}
	
}
