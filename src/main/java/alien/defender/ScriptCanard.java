/*
 * Builds one enemy's flight plan as an ordered array of commands, each running until it calls
 * next. The plan is a straight leg, pitch and roll moves, turns relative to the start heading, two
 * turns toward the gun, altitude changes, and a final approach that strafes and then climbs back.
 */
package alien.defender;

class ScriptCanard extends Script {

	@Override
	public void create() {
		int c = 0;
		commands = new alien.defender.ScriptCommand[30];

		commands[c++] = new ScriptCommandContinue(4000);
		commands[c++] = new ScriptCommandRoll(0);
		commands[c++] = new ScriptCommandPitch(-45);
		commands[c++] = new ScriptCommandPitch(180);
		commands[c++] = new ScriptCommandPitch(360);
		commands[c++] = new ScriptCommandHeading(190);
		commands[c++] = new ScriptGoGun();
		commands[c++] = new ScriptCommandContinue(2000);
		commands[c++] = new ScriptCommandRoll(0);
		commands[c++] = new ScriptCommandContinue(1000);
		commands[c++] = new ScriptCommandHeading(270);
		commands[c++] = new ScriptCommandSetAltura(1048576);
		commands[c++] = new ScriptCommandRoll(0);
		commands[c++] = new ScriptCommandContinue(1000);
		commands[c++] = new ScriptCommandHeading(270);
		commands[c++] = new ScriptCommandContinue(1000);
		commands[c++] = new ScriptCommandSetAltura(524288);
		commands[c++] = new ScriptGoGun();
		// Ends once inside the range or as soon as the distance starts growing again, and then the
		// strafing run begins.
		commands[c++] = new ScriptCommandContinueToGun(268435456L);
		commands[c++] = new ScriptCommandStrafe();
		commands[c++] = new ScriptCommandSetAltura(524288);
		commands[c++] = new ScriptCommandContinue(3000);
		
	}

}
