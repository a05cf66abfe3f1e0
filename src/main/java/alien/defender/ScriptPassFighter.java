/*
 * Short plan: aim at the gun, close in, strafe, climb back up, and fly straight for 8000 ms.
 */
package alien.defender;

class ScriptPassFighter extends Script
{

	@Override
	public void create()
	{
		commands=new ScriptCommand[5];
		commands[0]=new ScriptGoGun();
		commands[1]=new ScriptCommandContinueToGun(268435456L);
		commands[2]=new ScriptCommandStrafe();
	    commands[3]=new ScriptCommandSetAltura(917504);
	    commands[4]=new ScriptCommandContinue(8000);
	}
}
