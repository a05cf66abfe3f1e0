/*
 * Crash script made of a single smoking, randomly spinning fall with factor 1.
 */
package alien.defender;

class ScriptCrash extends Script {

	public ScriptCrash() {
	}
	public void create()
	{
		commands=new ScriptCommand[1];
		commands[0]=new ScriptCommandRollAndDown(1);
	}
}
