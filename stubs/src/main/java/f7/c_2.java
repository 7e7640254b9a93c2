// Stand-in for okhttp's TaskQueue under its shrunk name: a named queue of tasks on a runner.
package f7;

public final class c_2 {
    public final d_2 runner;
    public final String name;

    public c_2(d_2 runner, String name) {
        this.runner = runner;
        this.name = name;
    }

    /** Runs task after delayNanos. */
    public void schedule(a_2 task, long delayNanos) {
        task.c = this;
        runner.schedule(task, delayNanos);
    }

    @Override
    public String toString() {
        return name;
    }
}
