/*
 * Fills all nine slots: two heading-and-continue legs, then a change of altitude, an approach
 * within RangeAttackPicado, a 180 roll and the dive attack. After the dive, next wraps by modulo
 * to the first heading.
 */
package alien.defender;

class ScriptBomberPicado extends Script {
    public static final int id = 2;
    public static final int AlturaPicado = (10<<18);
    public static final int RangeAttackPicado = 0x08000000;

    @Override
    public void create() {
        commands = new ScriptCommand[9];
        int nc=0;
        commands[nc++] = new ScriptCommandHeading();
        commands[nc++] = new ScriptCommandContinue();
        commands[nc++] = new ScriptCommandHeading();
        commands[nc++] = new ScriptCommandContinue();
        commands[nc++] = new ScriptCommandSetAltura(AlturaPicado);
        commands[nc++] = new ScriptGoGun();
        commands[nc++] = new ScriptCommandContinueToGun(RangeAttackPicado);
        commands[nc++] = new ScriptCommandRoll(180f);
        commands[nc++] = new ScriptCommandAtaquePicado();
    }
}
