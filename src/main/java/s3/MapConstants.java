package s3;

/**
 * Constants of the map options.
 */
public final class MapConstants {
    /** The z-index a tile overlay starts with. */
    public static final int initMarker = 0;

    private MapConstants() {
    }
}
