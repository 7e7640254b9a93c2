package counter;

/**
 * Helper the emoji key listener keeps for its key handling; kind names the helper.
 */
public final class CounterHelper {

    public final int kind;

    public CounterHelper(int kind) {
        this.kind = kind;
    }
}
