/*
 * Gives scene objects an orientation: rotate builds a rotation matrix from yaw, pitch and roll and
 * keeps its transpose for drawing. render draws the mesh at the object's position, then handles
 * the terminate and explode flags. It removes the object and, on explosion, adds a particle effect
 * seeded with the facing direction.
 */
package alien.defender;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

class AlienObjMoveable extends AlienObj {
	public float yaw;
	public float pitch;
	public float roll;
	public float speed;
	public float[] matrix = new float[16];
	public float[] inverse = new float[16];
	final int FactorVelocidad = 0x1000;

	AlienObjMoveable() {
		Matrix.setIdentityM(matrix, 0);
		Matrix.setIdentityM(inverse, 0);
	}

	public void rotate(float pitch_, float roll_, float yaw_) {
		this.roll = StockResources.round(roll_);
		this.yaw = StockResources.round(yaw_);
		this.pitch = StockResources.round(pitch_);
		Matrix.setIdentityM(matrix, 0);
		Matrix.rotateM(matrix, 0, yaw_, 0.0f, 1.0f, 0.0f);
		// Pitch turns about the axis at indices 0, 4, 8 of the yawed matrix, and roll about
		// indices 2, 6, 10. Those last three also serve elsewhere as the object's forward
		// direction.
		Matrix.rotateM(matrix, 0, pitch_, matrix[0], matrix[4], matrix[8]);
		Matrix.rotateM(matrix, 0, roll_, matrix[2], matrix[6], matrix[10]);
		// For a pure rotation the transpose is the inverse, so no general inversion is needed.
		Matrix.transposeM(inverse, 0, matrix, 0);
	}

	ParticleSystem explosionCreate() {
		// The forward unit components times 0x1000 give the explosion its fixed-point drift
		// velocity.
		return new ParticleSystem(x, y, z, (int) (matrix[2] * FactorVelocidad),
				(int) (matrix[6] * FactorVelocidad), (int) (matrix[10] * FactorVelocidad));
	}

	@Override
    boolean animate(AlienDefenderRenderer render, long lapso) {
		return false;
	}

	public void render(AlienDefenderRenderer render, GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatex(x, y, z);
		gl.glMultMatrixf(inverse, 0);
		// Subclasses must override mesh, since the base version returns null.
		mesh().draw(gl);
		gl.glPopMatrix();
		if (explode) {
			render.remove(this);
			if (StockResources.sound != null
					&& StockResources.sound.crashSound != AlienSound.NullSample)
				play(StockResources.sound.crashSound);
			render.add(explosionCreate());
		} else if (terminate) {
			render.remove(this);
		}
		// Both flags are cleared every frame, so an explosion spawns at most once.
		explode = terminate = false;
	}

}
