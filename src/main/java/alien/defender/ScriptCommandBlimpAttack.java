/*
 * Circular bombing step that drops a bomb at the plane's position every 500 ms of tick time. Each
 * bomb is rotated 45 degrees further about the Y axis, and the step ends after eight drops
 * complete the circle.
 */
package alien.defender;

import android.opengl.Matrix;

class ScriptCommandBlimpAttack extends ScriptCommand
{

	private final static int CadenciaBombas=500;
	public ScriptCommandBlimpAttack()
	{
		
	}
	@Override
	public void begin(AlienPlane alienPlane)
	{
		alienPlane.fparam[0]=0;
		alienPlane.lparam=StockResources.getTick();
	}	

	@Override
	public void animate(AlienPlane alienPlane, long msElapsed)
	{
		// lparam holds the time of the next drop, and begin sets it to the current tick, so the
		// first bomb falls on the first later frame.
		if (alienPlane.lparam<StockResources.getTick())
		{
			AlienBomb alienBomb=new AlienBomb(alienPlane,alienPlane.x,alienPlane.y,alienPlane.z);
			Matrix.setIdentityM(alienBomb.matrix, 0);
			Matrix.rotateM(alienBomb.matrix, 0, alienPlane.fparam[0], 0, 1.0f, 0);
			alienBomb.yaw+=alienPlane.fparam[0];
			alienPlane.lparam=StockResources.getTick()+CadenciaBombas;
			alienPlane.fparam[0]+=45;
			StockResources.render().add(alienBomb);
			if (StockResources.sound!=null)
			{
				alienPlane.play(StockResources.sound.fallBombSound);
			}			
		}
		
		// This is checked after the drop, so the eighth bomb (angle 315, after which fparam
		// reaches 360) ends the step in the same frame.
		if (alienPlane.fparam[0]>=360)
		{
			alienPlane.script.next(alienPlane);
		}
		
		alienPlane.rotate(alienPlane.pitch, alienPlane.roll, alienPlane.yaw);
		alienPlane.advance(msElapsed);		
	}

}
