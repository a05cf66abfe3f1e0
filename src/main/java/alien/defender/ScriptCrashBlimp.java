/*
 * Blimp crash script made of one sinking step with factor 0, so the random spin rates are zero.
 */
package alien.defender;

class ScriptCrashBlimp extends Script {

	public ScriptCrashBlimp() {
	}
	@Override
	public void create()
	{
		commands=new ScriptCommand[1];
		commands[0]=new ScriptCommandBlimpDown(0);
	}
}
