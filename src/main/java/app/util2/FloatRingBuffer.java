/*
 * Ring buffer backed by a float array; values given to setAt must be Float instances, or the cast
 * throws ClassCastException.
 */
package app.util2;

public final class FloatRingBuffer extends RingBuffer {
    @Override
    public final Object allocateData() {
        return new float[this.capacity];
    }

    @Override
    public final Object getAt(int i) {
        return ((float[]) this.data)[i];
    }

    @Override
    public final void setAt(int i, Number number) {
        ((float[]) this.data)[i] = ((Float) number).floatValue();
    }

    public FloatRingBuffer(int i) {
        super(i);
    }
}
