// Stand-in for the measurement SDK's component base under its shrunk name: what every part of the measurement core shares.
package I7;

/**
 * A part of the measurement core (v3.g0_2, held in a). b is set once the part is initialised;
 * initialising counts it in the core's G.
 */
public abstract class d_2 {
    public final Object a;
    public boolean b;

    protected d_2(Object core) {
        this.a = core;
    }

    protected final v3.g0_2 core() {
        return (v3.g0_2) a;
    }

    /** The logger. */
    public v3.K_2 g() {
        return core().i;
    }

    /** The stored preferences. */
    public v3.P_2 I() {
        return core().h;
    }

    /** The utilities. */
    public v3.r1_2 J() {
        return core().l;
    }

    /** This component (the one whose core is asked). */
    public d_2 N() {
        return this;
    }

    /** The scheduler. */
    public v3.b0_2 h() {
        return core().j;
    }

    /** Checks that the call runs on the core's worker thread (when it has one). */
    public void K() {
        core().j.checkOnWorker();
    }

    /** Checks that this part has been initialised. */
    public void O() {
        if (!b) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /** Initialises this part once. */
    public void P() {
        if (b) {
            throw new IllegalStateException("Can't initialize twice");
        }
        b = true;
        core().G.incrementAndGet();
    }
}
