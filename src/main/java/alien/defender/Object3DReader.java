/*
 * Parses a binary 3D model from a stream. The reads follow the file layout in a fixed order: five
 * leading shorts, a header of special points, skipped collision boxes and texture families,
 * padding up to sizeHeader, component vectors, and then one record per facet. After the facets
 * come the family texture bitmaps and, from version 260, the sections. The version read first in
 * load decides how later records are read, including inside loadFaceta, so load must set it before
 * any facet is parsed.
 */
package alien.defender;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

class Object3DReader {
    /**
     * Family table length for files of version 261 or lower; newer files use MAXFAMILIAS.
     */
    private final short MAXFAMILIASOLD = 8;
    private final short MAXFAMILIAS = 16;
    /**
     * Collision boxes are always stored as this many fixed slots, each six shorts, and are read
     * only to advance the stream.
     */
    private final short MAXCAJAS = 20;
    /**
     * The header always holds this many special points, whatever numPuntosEspeciales says.
     */
    private final short MAXPUNTOSESPECIALES = 19;

    /**
     * Each facet record stores exactly this many points on disk, and only the first npuntos are
     * kept.
     */
    public final static int MAXPUNTOSFACETA = 16;

    public Point componenteVector[];
    public Faceta faceta[];

    public short minz;
    public short version;
    public short sizeHeader;
    public PuntoEspecial puntosEspeciales[];
    public short calidadTexture;
    public Seccion secciones[];
    public Familia familias[];
    public short numFacetas;
    public int  size;
    public boolean mate;

    private short numComponentes;
    private short numPuntosEspeciales;

    /**
     * Closes the resource stream only after load returns normally.
     */
    public Object3DReader(Context c, int id) throws IOException {
        InputStream is = c.getResources().openRawResource(id);
        SimpleInputStream dis = new SimpleInputStream(is);
        load(dis);
        is.close();
    }

    /**
     * The caller keeps ownership of the stream, which is left positioned just after the model.
     */
    public Object3DReader(SimpleInputStream dis) throws IOException {
        load(dis);
    }

    /**
     * Reads one facet record in file order and depends on version having been set by load.
     */
    private void loadFaceta(SimpleInputStream dis, Faceta f) throws IOException {
        int i;
        Point p[];
        long pbits;
        long pgouraud;
        byte b0;

        f.tipo = dis.readShort();
        // All 16 slots are read even when fewer points are used, so the stream moves past the
        // whole fixed block.
        p = new Point[MAXPUNTOSFACETA];
        for (i=0; i<MAXPUNTOSFACETA; ++i) {
            p[i] = new Point(dis);
        }

        f.npuntos = dis.readByte();
        // npuntos must be at most MAXPUNTOSFACETA, or the copy below indexes past p.
        f.puntos = new Point[f.npuntos];
        for (i=0; i<f.npuntos; ++i) f.puntos[i]=p[i];

        b0 = dis.readByte();
        // Only the low four bits select the section (0 to 15), and the high bits are discarded.
        f.seccion = (short)(b0 & 0xf);

        f.centro = new Point(dis);
        f.normal = new Point(dis);
        f.color = dis.readShort();
        f.componente = dis.readByte();
        f.familia = dis.readByte();
        // Read and discarded so that the following fields stay aligned.
        dis.readShort();
        // pbits serves only as a flag: a bitmap follows when it exceeds 1<<16 (65536).
        pbits = dis.readLong();
        f.cuadrilatero = new LongPoint[3];
        for (i=0; i<3; ++i)
            f.cuadrilatero[i] = new LongPoint(dis);

        f.sizex = dis.readShort();
        f.sizey = dis.readShort();
        f.complejidad = dis.readByte();
        f.especial= dis.readByte();
        pgouraud = dis.readLong();
        if (pbits > 1<<16) {
            // The bitmap comes after every fixed field, including pgouraud; for example, sizex 32
            // and sizey 16 read 512 bytes.
            f.bits = new byte[f.sizex * f.sizey];
            dis.readBuffer(f.bits);
        }
        // A nonzero pgouraud means one extra point per kept vertex follows; otherwise gouraud is
        // null, and callers must test for that.
        if (pgouraud!=0) {
            f.gouraud = new Point[f.npuntos];
            for (i=0; i<f.npuntos; ++i)
                f.gouraud[i] = new Point(dis);
        } else f.gouraud = null;

        // Files below version 263 carry no tiling fields, so tiling defaults to 1 by 1.
        if (version < 263) {
            f.tilex = 1;
            f.tiley = 1;
        } else {
            f.tilex = dis.readShort();
            f.tiley = dis.readShort();
        }
        // From version 264, all four mid-mapping headers come first and their bit data follows in
        // a second pass, so the two loops cannot be merged.
        if (version >= 264) {
            f.midMapping = new MidMapping[4];
            for (i=0; i<4; ++i)
                f.midMapping[i] = new MidMapping(dis);
            for (i=0; i<4; ++i)
                f.midMapping[i].readbits(dis);
        }
    }

    /**
     * The record is always fully consumed, but it is stored only when its id is nonzero; a zero id
     * leaves slot n null.
     */
    private void readSeccion(int n, SimpleInputStream dis) throws IOException {
        Seccion s = new Seccion();
        int i;

        s.id = dis.readLong();
        for (i=0; i < 9; ++i)
            s.p[i] = dis.readLong();
        for (i=0; i < 9; ++i)
            s.p1ap[i] = dis.readLong();
        s.alpha = dis.readLong();
        s.cg= new LongPoint(dis);
        s.mcg= new LongPoint(dis);
        s.offset= new LongPoint(dis);
        s.omega = dis.readLong();
        if (s.id != 0) secciones[n] = s;
    }

    public void load(SimpleInputStream dis) throws IOException {
        numFacetas = dis.readShort();
        minz = dis.readShort();
        numComponentes = dis.readShort();
        version = dis.readShort();
        sizeHeader = dis.readShort();
        int i;
        short maxfamilias;
        if (version <= 261) maxfamilias = MAXFAMILIASOLD;
        else maxfamilias = MAXFAMILIAS;
        // sizeHeader counts stream offset from this point, after the five leading shorts, and is
        // used below to skip padding.
        long headerStart = dis.offset; //bpos
        size = dis.readShort();
        numPuntosEspeciales = dis.readShort();
        calidadTexture = dis.readShort();
        dis.readShort(); // x0
        dis.readShort(); // y0
        puntosEspeciales = new PuntoEspecial[MAXPUNTOSESPECIALES];
        for (i=0; i<MAXPUNTOSESPECIALES; ++i) {
            puntosEspeciales[i] = new PuntoEspecial();
            puntosEspeciales[i].tipo = dis.readShort();
            puntosEspeciales[i].x = dis.readShort();
            puntosEspeciales[i].y = dis.readShort();
            puntosEspeciales[i].z = dis.readShort();
        }

        dis.readShort(); // num collision volumes

        for (i=0; i<MAXCAJAS; ++i) {
            dis.readShort(); // xi
            dis.readShort(); // yi
            dis.readShort(); // zi
            dis.readShort(); // xs
            dis.readShort(); // ys
            dis.readShort(); // zs
        }
        familias = new Familia[maxfamilias];
        for (i=0; i<maxfamilias; ++i) {
            familias[i] = new Familia();
            familias[i].id = dis.readShort();
            familias[i].gouraud = dis.readShort();
            familias[i].sx = dis.readShort();
            familias[i].sy= dis.readShort();
            familias[i].pbits= dis.readLong();
            for (int j=0; j<3; ++j)
                familias[i].cuadrilatero[j] = new LongPoint(dis);
        }
        // Skips padding to the end of the header; for example, headerStart 10 and sizeHeader 900
        // read bytes until offset 910, and the loop does nothing if the header is already past
        // that.
        while (dis.offset < sizeHeader + headerStart) {  // relleno
            dis.readByte();
        }

        componenteVector = new Point[numComponentes];
        for (i=0; i < numComponentes; ++i)
            componenteVector[i] = new Point(dis);

        faceta = new Faceta[numFacetas];
        for (i=0; i < numFacetas; ++i) {
            faceta[i] = new Faceta();
            loadFaceta(dis, faceta[i]);
        }

        short s;
        // Bit 0 of calidadTexture marks compressed family bitmaps, each with a short length prefix
        // and sx set to 9999; otherwise each bitmap is sx*sy raw bytes. Only families with nonzero
        // pbits have data.
        if ((calidadTexture & 1 )==1) {
            for (i = 0; i < maxfamilias; ++i)
                if (familias[i].pbits!=0) {
                    s = dis.readShort();
                    familias[i].bits = new byte[s];
                    familias[i].sx = 9999;  // Marca que viene comprimida
                    dis.readBuffer(familias[i].bits);
                }
        } else {
            for (i = 0; i < maxfamilias; ++i)
                if (familias[i].pbits!=0) {
                    familias[i].bits = new byte[familias[i].sx * familias[i].sy];
                    dis.readBuffer(familias[i].bits);
                }
        }

        short numsecciones;
        // Files below version 260 have no sections, so secciones stays null and mate keeps its
        // default false; mate is true from version 261.
        if (version>= 260) {
            numsecciones= dis.readShort();
            secciones= new Seccion[numsecciones];
            for (i=0; i < numsecciones; ++i) {
                readSeccion(i, dis);
            }
            if (version>=261) mate = true;
            else mate = false;
        }
    }
}
