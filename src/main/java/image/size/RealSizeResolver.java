/*
 * Resolves at once to Size.ORIGINAL without suspending or touching the callback. It holds no
 * state, so any two instances compare equal and share ORIGINAL's hash, which toString also prints.
 */
package image.size;

import app.recording.display.SuspendCallback;

public final class RealSizeResolver implements SizeResolver {

    @Override
    public final Object resolve(SuspendCallback continuation) {
        return Size.ORIGINAL;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RealSizeResolver) || !Size.ORIGINAL.equals(Size.ORIGINAL)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Size.ORIGINAL.hashCode();
    }

    @Override
    public final String toString() {
        return "RealSizeResolver(size=" + Size.ORIGINAL + ")";
    }
}
