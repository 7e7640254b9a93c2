package bundle;

import java.util.LinkedHashMap;

/**
 * Extra values handed to a factory, by key.
 */
public abstract class BaseExtras {

    public final LinkedHashMap<Object, Object> values = new LinkedHashMap<>();
}
