// Stand-in for the measurement SDK's app metadata part under its shrunk name.
package v3;

public final class o_2 extends I7.d_2 {
    public o_2(g0_2 core) {
        super(core);
    }

    /** Initialises it once. */
    public void M() {
        P();
    }
}
