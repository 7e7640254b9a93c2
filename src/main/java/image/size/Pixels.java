/*
 * Wraps a pixel count as a Dimension; two instances are equal, and hash alike, exactly when their
 * int counts match, so they can serve as map keys.
 */
package image.size;

public final class Pixels implements Dimension {
    public final int pixels;

    public Pixels(int pixels) {
        this.pixels = pixels;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Pixels) || this.pixels != ((Pixels) obj).pixels) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.pixels);
    }

    @Override
    public final String toString() {
        return "Pixels(px=" + this.pixels + ")";
    }
}
