package image.size;

/**
 * The side is whatever the image's own size is; used where the view wraps its content.
 */
public final class OriginalDimension implements Dimension {

    public static final OriginalDimension INSTANCE = new OriginalDimension();

    private OriginalDimension() {
    }

    @Override
    public String toString() {
        return "Dimension.Undefined";
    }
}
