/*
 * Kamikaze flight plan that climbs and flies a box of turns relative to the start heading. It then
 * turns toward the gun, closes until it is in range or past it, and dives until it hits the
 * ground.
 */
package alien.defender;

class ScriptKamikaze extends Script {

	@Override
	public void create() {
	    commands=new ScriptCommand[13];

		commands[0]=new ScriptCommandSetAltura(1179648);
	    commands[1]=new ScriptCommandHeading(45);
	    commands[2]=new ScriptCommandContinue(2000);
	    commands[3]=new ScriptCommandHeading(275);
	    commands[4]=new ScriptCommandRoll(0);
	    commands[5]=new ScriptCommandContinue(4000);
	    commands[6]=new ScriptCommandHeading(175);
	    commands[7]=new ScriptCommandContinue(4000);
	    commands[8]=new ScriptCommandHeading(75);
	    commands[9]=new ScriptCommandContinue(4000);
	    commands[10]=new ScriptGoGun();
	    commands[11]=new ScriptCommandContinueToGun(268435456L);
	    commands[12]=new ScriptCommandKamikazeAttack();
	}
}
