// Stand-in for the measurement SDK's background tasks (merged by kind under its shrunk name).
package v3;

/** Kind 0: registers the pending trigger URIs of the measurement in p. */
public final class f0_2 implements Runnable {
    public final int kind;
    public w0_2 p;

    public f0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        p.m0();
    }
}
