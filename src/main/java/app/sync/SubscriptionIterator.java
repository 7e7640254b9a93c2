/*
 * Iterates one of three sources chosen by mode: mode 0 walks an OsSubscriptionSet by position and
 * wraps each result in an OsSubscription, mode 1 walks a RingBuffer, and any other mode walks an
 * ObjectRingBuffer. Both buffers are read from the slot at lastIndex backwards, with wrap-around.
 * The index field counts the elements already returned, and size caps how many are returned.
 */
package app.sync;

import io.realm.internal.objectstore.OsSubscription;
import io.realm.internal.objectstore.OsSubscriptionSet;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.util2.ObjectRingBuffer;
import app.util2.RingBuffer;

public final class SubscriptionIterator implements Iterator {
    public int index;
    public final int mode;
    public final Iterable source;
    public final int size;

    public SubscriptionIterator(Iterable iterable, int size, int mode) {
        this.mode = mode;
        this.source = iterable;
        this.size = size;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                // In mode 0, size is fixed at construction, so elements added to the set
                // afterwards are not visited.
                return this.index < this.size;
            case 1:
                int position = this.index;
                RingBuffer ringBuffer = (RingBuffer) this.source;
                // A ring buffer stops at the smallest of its capacity, its current size and this
                // iterator's size.
                return position < ringBuffer.capacity && position < ringBuffer.size && position < this.size;
            default:
                int position2 = this.index;
                ObjectRingBuffer objectRingBuffer = (ObjectRingBuffer) this.source;
                return position2 < objectRingBuffer.capacity && position2 < objectRingBuffer.size && position2 < this.size;
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                int position = this.index;
                int count = this.size;
                if (position >= count) {
                    throw new NoSuchElementException("Iterator has no more elements. Tried index " + this.index + ". Size is " + count + ".");
                }
                OsSubscriptionSet osSubscriptionSet = (OsSubscriptionSet) this.source;
                long subscriptionPtr = OsSubscriptionSet.c(osSubscriptionSet.r, this.index);
                this.index++;
                return new OsSubscription(subscriptionPtr);
            case 1:
                RingBuffer ringBuffer = (RingBuffer) this.source;
                // Adding capacity keeps the value non-negative while index stays below capacity.
                // With capacity 4 and lastIndex 2, index 0, 1, 2 and 3 give slots 2, 1, 0 and 3.
                int slot = (ringBuffer.lastIndex - this.index) + ringBuffer.capacity;
                this.index++;
                return ringBuffer.getAt(slot % ringBuffer.capacity);
            default:
                ObjectRingBuffer objectRingBuffer = (ObjectRingBuffer) this.source;
                Object item = objectRingBuffer.items[((objectRingBuffer.lastIndex - this.index) + objectRingBuffer.capacity) % objectRingBuffer.capacity];
                this.index++;
                return item;
        }
    }

    public SubscriptionIterator(OsSubscriptionSet osSubscriptionSet) {
        this.mode = 0;
        this.source = osSubscriptionSet;
        this.size = osSubscriptionSet.size();
    }
}
