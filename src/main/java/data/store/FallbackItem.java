package data.store;

/**
 * Transient, so mergeSorted drops it on the next merge.
 */
public final class FallbackItem extends AbstractDateProvider implements TransientItem {
}
