/*
 * Fills all eleven slots: the bomber sets its altitude, takes a heading, runs straight, turns to
 * 90 and then 180, closes on the target within BomberRangeAttack, bombs, turns and runs 4000.
 * After the last command, next wraps by modulo to the first.
 */
package alien.defender;

class ScriptBomber extends Script {
    public static final int id = 1;
    public static final int AlturaBomber = (3<<19);
    public static long BomberRangeAttack = 0x08000000;

    @Override
    public void create() {
        int ncommands = 11;
        commands = new ScriptCommand[ncommands];
        int nc= 0;
        commands[nc++] = new ScriptCommandSetAltura(AlturaBomber);
        commands[nc++] = new ScriptCommandHeading();
        commands[nc++] = new ScriptCommandContinue();
        commands[nc++] = new ScriptCommandHeading(90f);
        commands[nc++] = new ScriptCommandContinue(2000);
        commands[nc++] = new ScriptCommandHeading(180f);
        commands[nc++] = new ScriptGoGun();
        commands[nc++] = new ScriptCommandContinueToGun(BomberRangeAttack);
        commands[nc++] = new ScriptCommandBomb();
        commands[nc++] = new ScriptCommandHeading();
        commands[nc++] = new ScriptCommandContinue(4000);
    }
}
