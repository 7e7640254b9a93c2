package app.solver;

import java.util.Arrays;

/** A fixed set of int values, printed as a list. */
public final class IntArrayHolder {
    public final int[] values;

    public IntArrayHolder(int[] values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return Arrays.toString(this.values);
    }
}
