package adapters;

/**
 * Base of the holder rows that lists keep but do not draw.
 */
public class BaseHolder {
}
