// Stand-in for the measurement SDK's TCF update task (merged by kind under its shrunk name).
package v3;

/** Kind 0: re-reads the consent-framework data into the measurement. */
public final class F0_2 implements Runnable {
    public final w0_2 measurement;
    public final g0_2 core;
    public final int kind;

    public F0_2(w0_2 measurement, g0_2 core, int kind) {
        this.measurement = measurement;
        this.core = core;
        this.kind = kind;
    }

    @Override
    public void run() {
        measurement.l0();
    }
}
