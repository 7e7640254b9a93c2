// Stand-in for the data transport's BackendRegistry under its shrunk name: the type the app's scheduler factory passes on.
package P2;

import java.util.HashMap;
import java.util.Map;

/** The backends by name. */
public final class f_2 {
    public final Map<String, Object> backends = new HashMap<>();
}
