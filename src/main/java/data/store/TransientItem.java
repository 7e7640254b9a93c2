package data.store;

/**
 * Marks list items that are shown but never stored.
 */
public interface TransientItem {
}
