// Stand-in for the measurement SDK's delayed-task host under its shrunk name: checks and the scheduler it posts to.
package v3;

public final class o0_2 extends I7.d_2 {
    public o0_2(g0_2 core) {
        super(core);
    }

    /** Checks that the core is set before the task runs. */
    public void a() {
        if (a == null) {
            throw new IllegalStateException("No measurement core");
        }
    }
}
