// Stand-in for Crashlytics' stack-frame report model under its shrunk name: one frame of a recorded stack.
package v4;

public final class T_2 {
    /** Program counter. */
    public final long pc;
    public final String symbol;
    /** The source file, or null. */
    public final String file;
    public final long offset;
    public final int importance;

    public T_2(long pc, String symbol, String file, long offset, int importance) {
        this.pc = pc;
        this.symbol = symbol;
        this.file = file;
        this.offset = offset;
        this.importance = importance;
    }

    @Override
    public String toString() {
        return "Frame{pc=" + pc + ", symbol=" + symbol + ", file=" + file + ", offset=" + offset + ", importance=" + importance + "}";
    }
}
