// Stand-in for the measurement SDK's session manager under its shrunk name: the session timer the start-up resets.
package v3;

public final class a1_2 extends I7.d_2 {
    /** The session's timer. */
    public final class Timer {
        public long startMillis;

        /** Restarts the timer now. */
        public void r() {
            startMillis = System.currentTimeMillis();
        }
    }

    public final Timer e = new Timer();

    public a1_2(g0_2 core) {
        super(core);
    }
}
