/*
 * Ring buffer of doubles that keeps a running sum of its stored values, updated as each slot is
 * overwritten.
 */
package app.util2;

public final class DoubleRingBuffer extends RingBuffer {
    public double sum = 0.0d;

    @Override
    public final Object allocateData() {
        return new double[this.capacity];
    }

    @Override
    public final void clear() {
        super.clear();
        this.sum = 0.0d;
    }

    @Override
    public final Object getAt(int i) {
        return ((double[]) this.data)[i];
    }

    @Override
    public final void setAt(int i, Number number) {
        Double d = (Double) number;
        // Adds the new value and subtracts the one it replaces, clamped at zero. Example: sum 5,
        // slot holding 3, new value 1 gives 3.
        double dMax = Math.max(0.0d, (this.sum + d.doubleValue()) - ((double[]) this.data)[i]);
        this.sum = dMax;
        ((double[]) this.data)[i] = d.doubleValue();
    }

    public DoubleRingBuffer(int i) {
        super(i);
    }
}
