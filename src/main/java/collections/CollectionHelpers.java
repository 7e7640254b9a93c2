package collections;

import java.util.List;

/**
 * Small list helpers.
 */
public final class CollectionHelpers {

    private CollectionHelpers() {
    }

    /** The first element, or null for an empty list. */
    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
