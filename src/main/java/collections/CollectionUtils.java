package collections;

import java.util.Collection;

/**
 * Sizing helpers for building collections from iterables.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The size when the iterable is a collection, else the given default. */
    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
