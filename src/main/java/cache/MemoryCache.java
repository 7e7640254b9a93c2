package cache;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least-recently-used cache of decoded images, bounded by the bytes they take.
 */
public class MemoryCache {

    private final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>(16, 0.75f, true);
    private final int maxSize;
    private int size;

    public MemoryCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized Object get(Object key) {
        return entries.get(key);
    }

    public synchronized void put(Object key, Object value) {
        Object old = entries.put(key, value);
        if (old != null) {
            size -= sizeOf(old);
        }
        size += sizeOf(value);
        trimToSize(maxSize);
    }

    /** The bytes the cached values take now. */
    public synchronized int getSize() {
        return size;
    }

    public synchronized void clear() {
        entries.clear();
        size = 0;
    }

    /** Drops the least recently used values until at most maxSize bytes remain. */
    public synchronized void trimToSize(int maxSize) {
        Iterator<Map.Entry<Object, Object>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            size -= sizeOf(it.next().getValue());
            it.remove();
        }
    }

    private static int sizeOf(Object value) {
        return value instanceof Bitmap ? ((Bitmap) value).getByteCount() : 1;
    }
}
