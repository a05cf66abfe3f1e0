/*
 * Fighter flight plan with turns relative to the start heading and straight legs between them. It
 * includes two turns toward the gun, altitude changes, a closing approach, a strafing run, a climb
 * back up, and a final straight leg.
 */
package alien.defender;

class ScriptFighter extends Script
{
    public static final int id = 0;
	
	public void create() {

		int c = 0;
		commands = new alien.defender.ScriptCommand[30];

		commands[c++] = new ScriptCommandRoll(0);
		commands[c++] = new ScriptCommandHeading(90);
		commands[c++] = new ScriptCommandContinue(2000);
		commands[c++] = new ScriptCommandHeading(180);
		commands[c++] = new ScriptGoGun();
		commands[c++] = new ScriptCommandContinue(2000);
		commands[c++] = new ScriptCommandHeading(270);
		commands[c++] = new ScriptCommandSetAltura(1179648);
		commands[c++] = new ScriptCommandContinue(1000);
		commands[c++] = new ScriptCommandRoll(0);
		commands[c++] = new ScriptCommandContinue(1000);
		commands[c++] = new ScriptCommandHeading(70);
		commands[c++] = new ScriptCommandContinue(2000);
		commands[c++] = new ScriptCommandSetAltura(917504);
		commands[c++] = new ScriptGoGun();
		commands[c++] = new ScriptCommandRoll(0);
		// The approach ends inside the range or at the closest pass, whichever comes first.
		commands[c++] = new ScriptCommandContinueToGun(268435456L);
		commands[c++] = new ScriptCommandStrafe();
		commands[c++] = new ScriptCommandSetAltura(917504);
		commands[c++] = new ScriptCommandContinue(2000);

	}
}
