/*
 * Sets the blimp's altitude, flies a loop of four headings, each followed by a timed straight run,
 * then runs the two attack commands. Slot 11 stays null, so next returns to the altitude command.
 */
package alien.defender;

class ScriptBlimp extends Script {

    @Override
    public void create() {
        int n=0;
        commands = new ScriptCommand[12];
        commands[n++] = new ScriptCommandSetAltura(576<<11);

        // Give one round
        commands[n++] = new ScriptCommandFlatHeading(45.0f);
        commands[n++] = new ScriptCommandContinue(5000);
        commands[n++] = new ScriptCommandFlatHeading(270+5f);
        commands[n++] = new ScriptCommandContinue(4000);
        commands[n++] = new ScriptCommandFlatHeading(180-5f);
        commands[n++] = new ScriptCommandContinue(4000);
        commands[n++] = new ScriptCommandFlatHeading(90-15f);
        commands[n++] = new ScriptCommandContinue(4000);

        // now begin the attack
        commands[n++] = new ScriptGoAndContinueFlatGun(65536);
        commands[n++] = new ScriptCommandBlimpAttack();
    }
}
