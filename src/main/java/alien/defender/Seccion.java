/*
 * Holds one rotating part of a model in fixed-point form and turns its angle, axis and centre into
 * a 4x4 OpenGL matrix that rotates the part about its own centre of gravity.
 */
package alien.defender;

import android.opengl.Matrix;

class Seccion
{
    int id;
    LongPoint offset;
    int [] p1ap;
    int [] p;
    float angle;
    int alpha;
    int omega;
    LongPoint cg,mcg;
    float [] matrix;
    float [] turnedCentro;
    /**
     * True only after computeMatrix has built a non-identity rotation.
     */
    boolean bActiva;

    Seccion()
    {
        p=new int[9];
        p1ap=new int[9];
        matrix=new float[16];
        turnedCentro=new float[8];
        bActiva=false;
    }

    /**
     * Rotates about the axis (p[2], p[5], p[7]) scaled from 1/32768 fixed point, around centre cg,
     * e.g. cg.x=65536 gives cx=512.
     */
    public void computeMatrix()
    {
        bActiva=false;
        Matrix.setIdentityM(matrix, 0);
        if(alpha!=0.0f)
        {
            float cx=(float) cg.x*512/65536f;
            float cy=(float) cg.y*512/65536f;
            float cz=(float) cg.z*512/65536f;
            // Slots 4 to 7 of turnedCentro hold the centre as input and slots 0 to 3 receive it
            // after rotation.
            Matrix.rotateM(matrix, 0, alpha, p[2]/32768f, p[5]/32768f, p[7]/32768f);
            turnedCentro[4]=cx;
            turnedCentro[5]=cy;
            turnedCentro[6]=cz;
            turnedCentro[7]=1;
            Matrix.multiplyMV(turnedCentro, 0, matrix, 0, turnedCentro, 4);
            // Setting translation to centre minus rotated centre keeps the centre fixed, so the
            // part spins in place instead of orbiting the origin.
            matrix[12]=cx-turnedCentro[0];
            matrix[13]=cy-turnedCentro[1];
            matrix[14]=cz-turnedCentro[2];
            bActiva=true;
        }
    }
}
