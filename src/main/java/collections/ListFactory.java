package collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Makes read-only lists.
 */
public final class ListFactory {

    private ListFactory() {
    }

    /** A fixed list of the elements, in order. */
    public static List of(Object[] elements) {
        return elements.length == 0 ? Collections.emptyList() : Collections.unmodifiableList(Arrays.asList(elements));
    }
}
