package collections;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies iterables into lists.
 */
public final class Lists {

    private Lists() {
    }

    /** A new list holding the elements in iteration order. */
    public static List toList(Iterable iterable) {
        ArrayList list = new ArrayList();
        for (Object element : iterable) {
            list.add(element);
        }
        return list;
    }
}
