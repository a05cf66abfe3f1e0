/*
 * Builds little-endian byte streams by hand, feeds them to Mesh3D and Object3DReader, and checks
 * that each field lands where expected. It also checks that version numbers switch optional blocks
 * on and off. Bytes is a chained writer over one 8192-byte buffer, and in() exposes only what was
 * written. The mesh stream is read at two versions and the object stream at three.
 */
package alien.defender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Mesh3D and Object3DReader on small little-endian streams built here.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadersTest
{
	static class Bytes
	{
		final ByteBuffer b = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);

		/**
		 * Each value is cut to 16 bits, so -1 becomes two bytes of all ones.
		 */
		Bytes s(int... v)
		{
			for (int x : v)
				b.putShort((short) x);
			return this;
		}

		Bytes i(int... v)
		{
			for (int x : v)
				b.putInt(x);
			return this;
		}

		Bytes f(float... v)
		{
			for (float x : v)
				b.putFloat(x);
			return this;
		}

		Bytes b(int... v)
		{
			for (int x : v)
				b.put((byte) x);
			return this;
		}

		/**
		 * A 16-bit length counting chars, then the bytes; the two agree only for single-byte text
		 * such as the names used here.
		 */
		Bytes str(String text)
		{
			s(text.length());
			b.put(text.getBytes());
			return this;
		}

		/**
		 * A fresh ByteBuffer is zero-filled, so the skipped bytes read as zero.
		 */
		Bytes zeros(int n)
		{
			b.position(b.position() + n);
			return this;
		}

		SimpleInputStream in()
		{
			return new SimpleInputStream(new ByteArrayInputStream(b.array(), 0, b.position()));
		}
	}

	/**
	 * Column-major identity with 5 at index 12, the x translation in OpenGL layout; it is read
	 * back as wheel.matrix[12].
	 */
	static final float[] Shifted = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 5, 0, 0, 1 };

	/**
	 * A submesh of one triangle with a parent and one primitive, and with its own vertices or
	 * those of the mesh.
	 */
	static void submesh(Bytes d, int id, String name, int parent, float x, float alpha, String texture, boolean own)
	{
		// The parent is written by id, so the reader must resolve ids across submeshes. With own
		// false no vertices follow, and the submesh relies on the mesh's shared block.
		d.i(id).str(name).i(3, 0, 0x112, 32, 3).b(1).f(Shifted).i(parent).s(own ? 1 : 0);
		// Eight floats a vertex, the first being x offset by v: wheel at 10 gets 10, 11 and 12,
		// hence maxX 12; body at -20 gives minX -20.
		for (int v = 0; own && v < 3; v++)
			d.f(x + v, 0, 0, 0, 0, 1, 0, 0);
		// The first colour's alpha becomes the diffuse alpha; body's 0.5 is expected back as 1 <<
		// 14.
		d.s(1).s(0, 1, 2).s(1).i(4, 0, 3, 0, 1).f(1, 1, 1, alpha).f(1, 1, 1, 1).f(0, 0, 0, 1).f(0, 0, 0, 1).f(1);
		// No texture writes a zero count and leaves tex at -1. With a texture, the name written is
		// not what is looked up: the test expects the texture registered for the resource passed
		// to Mesh3D.
		if (texture == null)
			d.i(0);
		else
			d.i(1).s(-1).str(texture);
	}

	Mesh3D mesh(int version) throws Exception
	{
		// The shared block holds two vertices; the second's third float, 6, gives maxZ.
		Bytes d = new Bytes().s(0x4523, version).i(32, 0x112).s(1, 1).i(2).f(-1, -2, -3, 0, 0, 1, 0, 0).f(4, 5, 6, 0, 0, 1, 0, 0);
		d.s(3);
		// Wheel (id 7) names body (id 9) before body is read, and hub names wheel; body's parent
		// id 0 matches no submesh, so it has none.
		submesh(d, 7, "wheel", 9, 10, 1, "wheel.png", true);
		submesh(d, 9, "body", 0, -20, 0.5f, null, true);
		submesh(d, 8, "hub", 7, 0, 1, null, false);
		// The one section ties wheel (id 7) to body (id 9), which the test sees as wheel's section
		// with body as root.
		d.s(1).i(2).str("aileron").f(1, 0, 0).f(0, 0, 0).f(Shifted).f(0, 0, 0).f(0).b(0).f(0, 0, 0, 0).s(1).s(1).i(7).i(9);
		// The curve maps -1, 0, 1, 2, 3 to 0, 10, 20, 30, 40, so 0.5 interpolates to 15; version
		// 0x103 has no curve and returns 0.5.
		if (version >= 0x104)
			d.i(3).f(-1, 0, 1, 2, 3).f(0, 10, 20, 30, 40);
		d.s(0);
		return new Mesh3D(d.in(), RuntimeEnvironment.getApplication(), R.raw.caza1_png);
	}

	@Test
	public void meshesReadTheVertexBlockSubmeshesWithParentsPrimitivesAndSections() throws Exception
	{
		Mesh3D mesh = mesh(0x104);
		mesh.createBuffers();
		// Hub has no vertices of its own, so it gets no buffer.
		assertNull(mesh.meshes[2].vertexBuffer);
		PtLigadura front = mesh.createLigaduras(0)[Mesh3D.normalesAvion.length - 1];
		assertEquals("wheel_Front", front.name);
		assertEquals(12, front.x, 0);
		assertEquals(-20 * 65536, mesh.minX, 0);
		assertEquals(12 * 65536, mesh.maxX, 0);
		assertEquals(6 * 65536, mesh.maxZ, 0);
		SubMesh3D wheel = mesh.meshes[0], body = mesh.meshes[1];
		assertSame(body, wheel.parent);
		assertTrue(body.children.contains(wheel));
		assertNull(body.parent);
		assertEquals(5, wheel.matrix[12], 0);
		assertEquals(Object3D.findTexture("@" + R.raw.caza1_png), wheel.primitivas[0].tex);
		assertEquals(-1, body.primitivas[0].tex);
		assertEquals(1 << 14, body.primitivas[0].diffuse.values[3]);
		assertSame(wheel.section, wheel.getSection());
		assertEquals(TypeSection.TypeLink, wheel.section.type);
		assertSame(body, wheel.section.root);
		wheel.section.angle2 = 90;
		// At angle2 of 90, matrix[0] drops to 0 while matrix[5] stays 1, a turn about the y axis.
		wheel.section.computeMatrix();
		assertEquals(1, wheel.section.matrix[5], 1e-6);
		assertEquals(0, wheel.section.matrix[0], 1e-6);
		assertEquals(15, wheel.section.curve.GetVal(0.5f), 0.001);
		assertEquals(0.5f, mesh(0x103).meshes[0].section.curve.GetVal(0.5f), 0.001);
	}

	/**
	 * An object with two facets (the first with bits, gouraud normals and section 3, the second
	 * of family 1), two families and, from version 260, two sections (the second of id 0).
	 */
	Object3DReader object(int version, int calidad) throws Exception
	{
		// Up to version 261 there are 8 families, later 16; the size word counts the header, the
		// families at 48 bytes each and the 4-byte gap.
		int families = version <= 261 ? 8 : 16;
		Bytes d = new Bytes().s(2, 0, 0, version, 10 + 152 + 2 + 240 + 48 * families + 4);
		// calidad's low bit selects named family textures instead of four raw bytes each.
		d.s(100, 0, calidad, 0, 0).zeros(152).s(0).zeros(240);
		for (int i = 0; i < families; i++)
			d.s(i < 2 ? i + 1 : 0, 0, 2, 2).i(i < 2 ? 1 : 0).zeros(36);
		d.zeros(4);
		for (int facet = 0; facet < 2; facet++)
		{
			// Facet 0 sets the bits that give it four bit bytes, three gouraud normals and section
			// 3; facet 1 sets none and names family 1.
			d.s(1).s(0, 0, 0, 10, 0, 0, 0, 10, 0).zeros(13 * 6).b(3, facet == 0 ? 0x13 : 0);
			d.s(0, 0, 0, 0, 0, 1, 0).b(0, facet).s(0).i(facet == 0 ? 0x20000 : 0).i(0, 0, 0, 10, 0, 0, 0, 10, 0);
			d.s(2, 2).b(2, 1).i(facet == 0 ? 1 : 0);
			if (facet == 0)
				d.b(1, 2, 3, 4).s(0, 0, 1, 0, 0, 1, 0, 0, 1);
			// Version 263 adds tile counts, read back as 3 and 4, whereas version 259 leaves tilex
			// at 1. Version 264 adds two mid-mapping records, and only the second has bits.
			if (version >= 263)
				d.s(3, 4);
			if (version >= 264)
				d.i(0, 0, 0, 2, 2, 1, 0, 0, 0, 0, 0, 0).b(9, 9, 9, 9);
		}
		// With calidad odd, family 1 reads sky_2; otherwise it reads 1, 1, 1, 1.
		for (int i = 0; i < 2; i++)
			if ((calidad & 1) == 1)
				d.str("sky_" + (i + 1));
			else
				d.b(i, i, i, i);
		// From version 260 two sections follow; the one with id 0 leaves a null slot.
		if (version >= 260)
		{
			d.s(2);
			for (int id : new int[] { 3, 0 })
				d.i(id).zeros(4 * 19).i(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		return new Object3DReader(d.in());
	}

	@Test
	public void objectsReadFacetsFamiliesAndSectionsAsTheirVersionSays() throws Exception
	{
		Object3DReader old = object(259, 0);
		assertEquals(8, old.familias.length);
		assertArrayEquals(new byte[] { 1, 1, 1, 1 }, old.familias[1].bits);
		assertNull(old.secciones);
		assertEquals(1, old.faceta[0].tilex);
		assertNull(old.faceta[0].midMapping);
		assertEquals(3, old.faceta[0].seccion);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, old.faceta[0].bits);
		assertEquals(3, old.faceta[0].gouraud.length);
		assertNull(old.faceta[1].bits);
		assertEquals(1, old.faceta[1].familia);

		Object3DReader named = object(262, 1);
		assertEquals(16, named.familias.length);
		assertEquals(9999, named.familias[0].sx);
		assertEquals("sky_2", new String(named.familias[1].bits));
		assertEquals(3, named.secciones[0].id);
		assertNull(named.secciones[1]);
		assertTrue(named.mate);
		assertEquals(1, named.faceta[1].familia);

		Object3DReader tiled = object(264, 1);
		assertEquals(3, tiled.faceta[1].tilex);
		assertEquals(4, tiled.faceta[1].tiley);
		assertArrayEquals(new byte[] { 9, 9, 9, 9 }, tiled.faceta[1].midMapping[1].bits);
		assertNull(tiled.faceta[1].midMapping[0].bits);
		assertEquals(3, tiled.secciones[0].id);
	}
}
