// Stand-in for the data transport's TransportRuntime under its shrunk name: its clocks and scheduler.
package O2;

public final class r_2 {
    /** A clock: d() is its time (ms). */
    public interface Clock {
        long d();
    }

    /** Wall time. */
    public final Clock a = System::currentTimeMillis;
    /** Uptime. */
    public final Clock b = android.os.SystemClock::elapsedRealtime;
    /** The scheduler (a T2.a_2). */
    public final Object c;

    public r_2(Object scheduler) {
        this.c = scheduler;
    }
}
