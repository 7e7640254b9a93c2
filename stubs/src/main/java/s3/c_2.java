// Stand-in for the maps utility's MarkerManager under its shrunk name: the map's markers, by id.
package s3;

import java.util.LinkedHashMap;
import java.util.Map;

public final class c_2 {
    public final Map<String, b_2> markers = new LinkedHashMap<>();
}
