/*
 * Fixed-capacity circular buffer of objects where adding to a full buffer overwrites the oldest
 * entry. tail is the next write slot, head the oldest entry once full, and lastIndex the slot
 * written most recently; size stops growing at capacity. Slots start filled with placeholder
 * Objects rather than null, both after construction and after clear.
 */
package app.util2;

import app.sync.SubscriptionIterator;

import java.util.Iterator;

public final class ObjectRingBuffer implements Iterable {
    public final int capacity;
    public int head;
    public Object[] items;
    public int lastIndex;
    public int size;
    public int tail;

    public final void add(Object obj) {
        // Nulls are ignored and leave every index unchanged.
        if (obj == null) {
            return;
        }
        Object[] objArr = this.items;
        int i = this.tail;
        objArr[i] = obj;
        this.lastIndex = i;
        int i2 = this.size;
        int i3 = this.capacity;
        if (i2 < i3) {
            this.tail = (i + 1) % i3;
            this.size = i2 + 1;
        } else {
            // The write replaced the oldest item, so head moves on with tail. Example: capacity 3
            // holding a, b, c; adding d writes slot 0, tail and head become 1, and the order read
            // from head is b, c, d.
            this.tail = (i + 1) % i3;
            this.head = (this.head + 1) % i3;
        }
    }

    public final void clear() {
        this.items = new Object[this.capacity];
        for (int i = 0; i < this.capacity; i++) {
            this.items[i] = new Object();
        }
        this.lastIndex = 0;
        this.size = 0;
        this.tail = 0;
        this.head = 0;
    }

    public final Object last() {
        // Returns null on an empty buffer, since get(-1) fails the range check.
        return get(this.size - 1);
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new SubscriptionIterator(this, this.capacity, 2);
    }

    /**
     * While not full, head is still 0, so i indexes slots directly; once full it counts from head
     * and indexes outside 0 to size-1 return null.
     */
    public final Object get(int i) {
        int size = this.size;
        int capacity = this.capacity;
        if (size > 0 && size < capacity) {
            return this.items[i];
        }
        if (i >= 0 && i < size) {
            return this.items[(this.head + i) % capacity];
        }
        return null;
    }

    public ObjectRingBuffer(int i) {
        this.capacity = i;
        this.items = new Object[i];
        for (int i2 = 0; i2 < i; i2++) {
            this.items[i2] = new Object();
        }
    }
}
