// Stand-in for okhttp's Task under its shrunk name: one unit of work of a task queue.
package f7;

public abstract class a_2 {
    public final String name;
    /** The queue it is scheduled on. */
    public c_2 c;
    /** When it is due (System.nanoTime). */
    public long nextExecuteNanoTime;

    protected a_2(String name) {
        this.name = name;
    }

    /** runOnce: the delay (ns) before it should run again, or -1 when done. */
    public abstract long a();

    @Override
    public String toString() {
        return name;
    }
}
