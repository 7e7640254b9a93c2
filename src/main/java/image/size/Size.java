/*
 * Immutable pair of width and height Dimensions, compared and hashed by both parts; ORIGINAL uses
 * OriginalDimension.INSTANCE for each side.
 */
package image.size;

import kotlin.jvm.internal.Intrinsics;

public final class Size {
    public static final Size ORIGINAL = new Size(OriginalDimension.INSTANCE, OriginalDimension.INSTANCE);
    public final Dimension height;
    public final Dimension width;

    /**
     * The first argument becomes width and the second height, even though height is declared
     * first.
     */
    public Size(Dimension dimension, Dimension dimension2) {
        this.width = dimension;
        this.height = dimension2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Size) || !Intrinsics.areEqual(this.width, ((Size) obj).width) || !Intrinsics.areEqual(this.height, ((Size) obj).height)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Width carries the factor 31, so Size(a, b) and Size(b, a) usually hash differently.
        return this.height.hashCode() + (this.width.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ")";
    }
}
