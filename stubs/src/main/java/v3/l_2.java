// Stand-in for the measurement SDK's delayed task under its shrunk name: runs once at the time set in c.
package v3;

public abstract class l_2 {
    /** When it is due (ms), or 0 when not scheduled. */
    public volatile long c;

    /** The task's work. */
    public abstract void c();
}
