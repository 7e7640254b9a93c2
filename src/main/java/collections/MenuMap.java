package collections;

import java.util.HashMap;

/**
 * The menus handed to callbacks, by the platform menu they wrap.
 */
public class MenuMap extends HashMap<Object, Object> {
}
