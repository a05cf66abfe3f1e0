/*
 * Loads one animated section of a mesh from a binary stream, links its submeshes back to it, and
 * for propeller and rotor types builds a textured disc that stands in for the spinning blades.
 * Each frame computeMatrix turns angle and angle2 into a matrix that rotates the section about its
 * centre, and draw renders the disc. The constructor needs the mesh's subMeshes map already
 * filled, since sections are resolved by id.
 */
package alien.defender;

import android.opengl.Matrix;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

class Section3D
{
    public int ncanal;
    public String name;
    public Vector3D axis;
    public Vector3D centro;
    public float[] matrix;
    public float[] turnedCentro=new float[8];
    public float angle;
    public float angle2;
    public TypeSection type;
    public short stype;
    public BlurMode isblur;
    public boolean bActiva;
    public Curve curve;
    public float[] parametros;
    public SubMesh3D[] submeshes;
    public SubMesh3D blur;
    public SubMesh3D root;
    private float [] temp=new float [16];
    private float [] rotz=new float[16];
    public final int NumeroPoligonosHelice=16;

    /**
     * Fields are read in the exact order of the file format; reading any one out of order shifts
     * every later value.
     */
    Section3D(Mesh3D mesh,SimpleInputStream is) throws IOException
    {
        ncanal=is.readInt();
        name=is.readString();
        axis=new Vector3D(is);
        centro=new Vector3D(is);
        matrix=new float[16];
        int i,id;
        // The 16 stored floats are consumed to keep the stream position right, then the matrix
        // starts as identity.
        for(i=0;i<16;++i)
            matrix[i]=is.readFloat();
        Matrix.setIdentityM(matrix, 0);
        turnedCentro[0]=is.readFloat();
        turnedCentro[1]=is.readFloat();
        turnedCentro[2]=is.readFloat();
        turnedCentro[3]=1;
        angle=is.readFloat();
        isblur=BlurMode.BlurNone;
        angle2=0;
        bActiva=is.readBool();
        parametros=new float[4];
        for(i=0;i<4;++i)
            parametros[i]=is.readFloat();
        stype=is.readShort();
        // The stored short is used as the enum ordinal.
        type=TypeSection.values()[stype];
        short ms=is.readShort();
        submeshes=new SubMesh3D [ms];
        for(i=0;i<ms;++i)
        {
            id=is.readInt();
            SubMesh3D submesh=mesh.subMeshes.get(id);
            submeshes[i]=submesh;
            // Back-reference lets each submesh find the section that moves it.
            submesh.section=this;
        }
        id=is.readInt();
        // An unknown id leaves root null, which makes computeMatrix return at once with an
        // identity matrix.
        if(mesh.subMeshes.containsKey(id))
            root=mesh.subMeshes.get(id);
        // Only files of format 0x104 or later carry curve data in the stream.
        if(mesh.version>=0x104)
            curve=new Curve(is);
        else
            curve=new Curve();

        blur=null;
        switch(type)
        {
            case TypePropeller:
            case TypeRotor:
            case TypeTailRotor:
                createBlur(mesh);
                break;
            default:
                break;
        }
    }

    /**
     * Scales the centre and parametros[0], the radius createBlur uses for the disc.
     */
    public void  zoom(float factor)
    {
        centro.mul(factor);
        parametros[0]*=factor;
    }
    /**
     * Builds a triangle fan: one centre vertex plus NumeroPoligonosHelice+1 rim vertices, the last
     * repeating the first to close the disc, 18 vertices in all, matching both the SubMesh3D
     * capacity and the count draw passes.
     */
    public void createBlur(Mesh3D mesh)
    {
        float [] vector=new float [4];
        float cx,cy,cz;
        cx=centro.x;
        cy=centro.y;
        cz=centro.z;
        blur=new SubMesh3D(mesh,NumeroPoligonosHelice+2);
        float [] vectorGirado;
        // The starting radius vector lies along y, or along z when axis.z is 0, so it sits off a
        // y-aligned axis.
        if(axis.z!=0)
            vectorGirado=new float[]{0,parametros[0],0,0};
        else
            vectorGirado=new float[]{0,0,parametros[0],0};

        blur.push(cx,cy,cz,axis.x,axis.y,axis.z,0.5f,0.5f);
        for (int n = 0; n <= NumeroPoligonosHelice; ++n)
        {
            float angle=360f*n/NumeroPoligonosHelice;
            float angleRad= (float)(angle*Math.PI/180);
            float [] matrix=new float [16];
            Matrix.setIdentityM(matrix,0);
            Matrix.rotateM(matrix,0,angle,axis.x,axis.y,axis.z);
            Matrix.multiplyMV(vector,0,matrix,0,vectorGirado,0);
            // Texture coordinates map the circle onto the unit square centred at 0.5; n=4 gives 90
            // degrees and (0.5, 1.0).
            blur.push(cx+vector[0],cy+vector[1],cz+vector[2],axis.x,axis.y,axis.z,(float)(0.5f+0.5*Math.cos(angleRad)),(float)(0.5f+0.5*Math.sin(angleRad)));
        }
        blur.createBuffers();
    }
    public void draw(GL10 gl )
    {
        if(blur!=null)
        {
            // Culling is off so the disc shows from both sides; blending adds the texture onto the
            // frame.
            Object3D.nocull(gl);
            Object3D.enableTexture(gl,StockResources.texRotor);
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_ONE,GL10.GL_DST_ALPHA);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glVertexPointer(3,GL10.GL_FIXED,0,blur.vertexBuffer);
            gl.glTexCoordPointer(2,GL10.GL_FIXED,0,blur.tcd);
            gl.glDrawArrays(GL10.GL_TRIANGLE_FAN,0,NumeroPoligonosHelice+2);
        }
    }
    public void computeMatrix()
    {
        bActiva=false;
        Matrix.setIdentityM(matrix,0);
        // Identity is set first so sections without a root or angle leave geometry unrotated.
        if(root==null)
            return;
        if(angle!=0||angle2!=0)
        {
            Section3D parentSection = root.getSectionParent();
            // A section whose parent section is itself turned is hidden rather than rotated.
            if(parentSection!=null && parentSection.angle!=0)
                root.visible = false;
            else
            {
                root.visible= true;
                Matrix.rotateM(matrix, 0, angle, axis.x, axis.y, axis.z);
                if (angle2 != 0)
                {
                    // The product is built from a copy because Android's multiplyMM gives
                    // undefined results when the output overlaps an input.
                    for(int i=0;i<16;++i)
                        temp[i]=matrix[i];
                    Matrix.setRotateM(rotz, 0, angle2, 0, 1, 0);
                    // Pre-multiplying applies the y rotation by angle2 after the axis rotation.
                    Matrix.multiplyMM(matrix, 0,rotz,0,temp,0);
                }
                turnedCentro[4]=centro.x;
                turnedCentro[5]=centro.y;
                turnedCentro[6]=centro.z;
                turnedCentro[7]=1;
                Matrix.multiplyMV(turnedCentro, 0, matrix, 0, turnedCentro, 4);
                // Translation keeps the centre fixed while the section rotates around it.
                matrix[12]=centro.x-turnedCentro[0];
                matrix[13]=centro.y-turnedCentro[1];
                matrix[14]=centro.z-turnedCentro[2];
                bActiva=true;
            }
        }
    }
}
