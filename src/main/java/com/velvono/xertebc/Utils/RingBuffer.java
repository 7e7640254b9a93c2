/*
 * Fixed-capacity buffer that keeps the newest objects and overwrites the oldest once full. start
 * marks the oldest slot and end marks the next slot to write.
 */
package com.velvono.xertebc.Utils;

public class RingBuffer {

    public Object[] buffer;
    public int capacity;
    public int count;
    public int start;
    public int end;
    public int count() {return count;}
    public boolean isFull() {return count == capacity;}
    public Object first() {return get(0);}
    public Object last() {return get(count - 1);}

    /**
     * Null elements are ignored and never counted.
     */
    public void add(Object newElement) {
        if(newElement == null) {
            return;
        }
        buffer[end] = newElement;

        if(count < capacity) {
            end = (end + 1) % capacity;
            count++;
        } else {
            end = (end + 1) % capacity;
            start = (start + 1) % capacity;
        }
    }

    public Object get(int index) {
        // Before the first fill, start is still 0 and each element sits at its own index, so no
        // wraparound is applied.
        if(count > 0 && count < capacity) { return buffer[index]; }

        if (index < 0 || index >= count) { return null; }

        return buffer[(start + index) % capacity];
    }

    public RingBuffer(int capacity) {
        this.capacity = capacity;
        buffer = new Object[capacity];

        for (int i = 0; i < capacity; i++) {
            buffer[i] = new Object();
        }
    }

    public void clear() {
        buffer = new Object[capacity];
        for (int i = 0; i < capacity; i++) {
            buffer[i] = new Object();
        }

        count = 0;
        end = 0;
        start = 0;
    }
}
