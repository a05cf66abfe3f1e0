/*
 * Script made of a single default fall that rolls steadily with no change in yaw.
 */
package alien.defender;

class ScriptFreeFall extends Script {

	public ScriptFreeFall() {
	}
	@Override
	public void create()
	{
		commands=new ScriptCommand[1];
		commands[0]=new ScriptCommandFall();
	}
}
