package adapters;

import app.home.items.HomeItem;

/**
 * Base of the holder rows that lists keep but do not draw (home list rows bound as GONE).
 */
public class BaseHolder extends HomeItem {
}
