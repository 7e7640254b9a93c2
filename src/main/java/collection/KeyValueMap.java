package collection;

import java.util.HashMap;

/**
 * A plain key to value map passed between the transition helpers.
 */
public class KeyValueMap<K, V> extends HashMap<K, V> {
}
