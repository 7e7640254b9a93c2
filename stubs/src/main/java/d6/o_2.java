// Stand-in for kotlin.collections' list helpers under their shrunk name: the member the app calls, handed on to kotlin-stdlib.
package d6;

import java.util.List;

public final class o_2 {
    private o_2() {
    }

    /** removeLast: the removed element; an empty list throws NoSuchElementException. */
    public static <T> T E(List<T> list) {
        return kotlin.collections.CollectionsKt.removeLast(list);
    }
}
