package app.collection;

/** Marker values stored in collection slots. */
public final class Sentinels {
    /** Fills a slot whose entry was removed until the array is compacted. */
    public static final Object REMOVED = new Object();
}
