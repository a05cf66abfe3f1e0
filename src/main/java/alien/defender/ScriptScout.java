/*
 * Builds a fixed flight plan as an ordered array of script commands. The counter i advances after
 * each store, so commands keep the order written here, with 20 of the 30 slots filled.
 */
package alien.defender;

class ScriptScout extends Script
{
	/**
	 * Constant identifier for this script, fixed at 0.
	 */
	public static final int id=0;
	@Override
	public void create()
	{
		int i=0;
		// Capacity 30 leaves room beyond the 20 commands stored below; unfilled slots stay null.
		commands=new ScriptCommand[30];
		commands[i++]=new ScriptCommandContinue(4000);
		commands[i++]=new ScriptCommandRoll(0);
		commands[i++]=new ScriptCommandPitch(-45);
		commands[i++]=new ScriptCommandPitch(180);
		commands[i++]=new ScriptCommandPitch(360);
		commands[i++]=new ScriptCommandHeading(190);
		commands[i++]=new ScriptGoGun();
		commands[i++]=new ScriptCommandContinue(2000);
		commands[i++]=new ScriptCommandContinue(2000);
		commands[i++]=new ScriptCommandHeading(270);
		commands[i++]=new ScriptCommandSetAltura(1<<20);
		commands[i++]=new ScriptCommandContinue(3000);
		commands[i++]=new ScriptCommandHeading(270);
		commands[i++]=new ScriptCommandContinue(1000);
		commands[i++]=new ScriptCommandSetAltura(1<<19);
		commands[i++]=new ScriptGoGun();
		commands[i++]=new ScriptCommandContinueToGun(1<<28);
		commands[i++]=new ScriptCommandStrafe();
		commands[i++]=new ScriptCommandSetAltura(1<<19);
		commands[i++]=new ScriptCommandContinue(3000);
	}
}
