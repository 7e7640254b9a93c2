// Stand-in for Play services' GoogleApiManager under its shrunk name: the connections it keeps by API key.
package c3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class h_2 {
    /** The connection of each API, by its key. */
    public final Map<Object, j_2> j = new ConcurrentHashMap<>();
}
