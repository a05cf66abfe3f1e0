/*
 * Represents one material and index range of a mesh. The constructor reads the range, the colours
 * and power, and an optional texture reference; an id of -1 means a name follows, which is
 * resolved through the mesh. create copies the range's indices from the submesh into a direct
 * native-order buffer, so it must run before draw or drawShadow. onResume rebuilds that buffer and
 * refetches the texture handle.
 */
package alien.defender;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Primitive3D {
    public final int nullColor[] = new int[]{0, 0, 0, 0};
    public final float whiteColor[] = new float[]{1.0f, 1.0f, 1.0f, 1.0f};

    public Color3D diffuse;
    public Color3D ambient;
    public Color3D specular;
    public Color3D emissive;
    public float power;
    public short idtexture;
    public ShortBuffer triangles;

    public int  ntriangles;

    public int startIndex;
    public int primitiveCount;
    public int numVertex;
    public int minVertexIdx;
    public int tipo;
    public int tex;

    Primitive3D(Mesh3D mesh, SimpleInputStream is) throws Exception {
        tipo = is.readInt();
        minVertexIdx = is.readInt();
        numVertex = is.readInt();
        startIndex = is.readInt();
        primitiveCount = is.readInt();
        diffuse = new Color3D(is);
        ambient = new Color3D(is);
        specular = new Color3D(is);
        // The stored specular value is read only to advance the stream; the diffuse colour is used
        // in its place.
        specular = diffuse;
        emissive = new Color3D(is);
        power = is.readFloat();
        // For translucent colours, in the 16.16 fixed point that glMaterialxv uses, diffuse alpha
        // becomes 0.25 (1<<14) and ambient alpha is capped at 0.125 (1<<13).
        if (diffuse.values[3]<SubMesh3D.SolidColor) {
            diffuse.values[3] = 1<<14;
            ambient.values[3] = Math.min(1<<13, ambient.values[3]);
        }
        // A zero flag leaves idtexture at -1 and reads nothing more.
        int ptexture= is.readInt();
        idtexture = -1;
        if (ptexture!=0) {
            idtexture = is.readShort();
            if (idtexture==-1) {
                String texture = is.readString();
                idtexture = mesh.putTexture(texture);
            }
        }
        tex = mesh.getTexture(idtexture);
    }

    public void onResume(Context c, SubMesh3D mesh) throws Exception {
        create(mesh);
        tex = mesh.mesh.getTexture(idtexture);
    }

    public void create(SubMesh3D mesh) {
        // Each triangle takes three 2-byte indices, so 10 triangles need 60 bytes; native order is
        // what GL reads.
        ByteBuffer tbb = ByteBuffer.allocateDirect(primitiveCount*3*2);
        tbb.order(ByteOrder.nativeOrder());
        triangles = tbb.asShortBuffer();

        ntriangles = 0;
        int n = 0;
        for (int t=0; t<primitiveCount; ++t) {
            // Triangle t uses indices startIndex+3t through startIndex+3t+2 of the submesh.
            for (int j=0; j<3; ++j) triangles.put(n++, mesh.indices[startIndex + t*3 + j]);
            ntriangles ++;
        }
        ((Buffer) triangles).position(0);
    }

    public void drawShadow(GL10 gl) {
        gl.glDrawElements(GL10.GL_TRIANGLES, primitiveCount*3, GL10.GL_UNSIGNED_SHORT, triangles);
    }

    public void draw(GL10 gl) {
        if (tex>=0) {
            Object3D.enableTexture(gl, tex);
        } else {
            Object3D.disableTexture(gl);
        }
        gl.glMaterialxv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuse.values, 0);
        gl.glMaterialxv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambient.values, 0);
        // Translucent materials get no specular or emission and a shininess of 0.
        if (diffuse.values[3] < SubMesh3D.SolidColor) {
            gl.glMaterialxv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, nullColor, 0);
            gl.glMaterialxv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, nullColor, 0);
            gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, 0);
        } else {
            gl.glMaterialxv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, specular.values, 0);
            gl.glMaterialxv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, emissive.values, 0);
            gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, 1.0f);
        }
        gl.glDrawElements(GL10.GL_TRIANGLES, primitiveCount*3, GL10.GL_UNSIGNED_SHORT, triangles);
    }
}
