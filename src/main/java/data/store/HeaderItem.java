package data.store;

/**
 * Transient and re-added at index 0 on every merge.
 */
public final class HeaderItem extends AbstractDateProvider implements TransientItem {
}
