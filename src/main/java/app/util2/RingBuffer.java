/*
 * Base for fixed-capacity numeric ring buffers whose storage array type is chosen by subclasses
 * through allocateData, getAt and setAt. add writes at head, records that slot as lastIndex and
 * advances head modulo capacity, so once size reaches capacity each add overwrites the oldest
 * value. The constructor calls clear, which calls the subclass's allocateData before subclass
 * field initializers run, so allocateData may rely only on capacity.
 */
package app.util2;

import app.sync.SubscriptionIterator;

import java.util.Iterator;

public abstract class RingBuffer implements Iterable {
    public final int capacity;
    public Object data;
    public int head;
    public int lastIndex;
    public int size;

    public abstract Object allocateData();

    public abstract Object getAt(int i);

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new SubscriptionIterator(this, this.capacity, 1);
    }

    public abstract void setAt(int i, Number number);

    /**
     * Example: capacity 3 after adding 1, 2, 3 has head 0 and size 3; adding 4 overwrites slot 0
     * and moves head to 1.
     */
    public final void add(Number number) {
        setAt(this.head, number);
        this.lastIndex = this.head;
        int i = this.size;
        int i2 = this.capacity;
        if (i < i2) {
            this.head = (this.head + 1) % i2;
            this.size = i + 1;
        } else {
            this.head = (this.head + 1) % i2;
            int i3 = 1 % i2;
        }
    }

    public void clear() {
        // Replaces the storage with a new array rather than zeroing it.
        this.data = allocateData();
        this.lastIndex = 0;
        this.size = 0;
        this.head = 0;
    }

    public RingBuffer(int i) {
        this.capacity = i;
        clear();
    }
}
