// Stand-in for kotlin.collections.EmptyMap under its shrunk name: the empty map, handed on to kotlin-stdlib.
package d6;

import java.util.Map;

public final class r_2 {
    public static final Map<Object, Object> o = kotlin.collections.MapsKt.emptyMap();

    private r_2() {
    }
}
