/*
 * Drives a plane through a list of commands that subclasses build in create, called from the base
 * constructor. Each plane's position lives in plane.currentCommand, so one script can serve many
 * planes; -1 means not started. go ends the current command before beginning the next, but next
 * does not.
 */
package alien.defender;

abstract class Script {
    ScriptCommand[] commands;

    public abstract void create();
    Script() { create(); }

    public void go(int idx, AlienPlane plane) {
        if (plane.currentCommand>=0) commands[plane.currentCommand].end(plane);
        plane.currentCommand = idx;
        commands[idx].begin(plane);
    }

    /**
     * Wraps by modulo, or at the first null slot; with 11 commands in 12 slots, stepping from 10
     * lands on null and restarts at 0.
     */
    public void next(AlienPlane plane) {
        plane.currentCommand ++;
        plane.currentCommand %= commands.length;
        // A null entry ends the sequence: wrap to the first command
        if (commands[plane.currentCommand] ==null) plane.currentCommand = 0;
        commands[plane.currentCommand].begin(plane);
    }

    public void start(AlienPlane plane) {
        for (ScriptCommand c: commands) if (c != null) c.start(plane);
        plane.currentCommand = 0;
        go(plane.currentCommand, plane);
    }

    public void animate(AlienPlane plane, long lapso) {
        if (plane.currentCommand==-1) go(0, plane);
        commands[plane.currentCommand].animate(plane, lapso);
    }
}
