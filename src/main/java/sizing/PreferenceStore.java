package sizing;

import android.view.ViewGroup;
import android.widget.ImageView;

import image.size.Dimension;
import image.size.OriginalDimension;
import image.size.Pixels;
import image.size.Size;
import image.size.ViewSizeResolver;

/**
 * Reads the size a view will draw an image at, once layout has made it known.
 */
public final class PreferenceStore {

    private PreferenceStore() {
    }

    /** The view's size less its padding, or null while either side is still unknown. */
    public static Size getCachedSize(ViewSizeResolver resolver) {
        ImageView view = resolver.view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        Dimension width = side(params == null ? -1 : params.width, view.getWidth(),
                view.getPaddingLeft() + view.getPaddingRight());
        if (width == null) {
            return null;
        }
        Dimension height = side(params == null ? -1 : params.height, view.getHeight(),
                view.getPaddingTop() + view.getPaddingBottom());
        if (height == null) {
            return null;
        }
        return new Size(width, height);
    }

    private static Dimension side(int paramSize, int viewSize, int padding) {
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return OriginalDimension.INSTANCE;
        }
        // A fixed layout size wins; otherwise the measured size, once there is one.
        int px = paramSize - padding;
        if (px > 0) {
            return new Pixels(px);
        }
        px = viewSize - padding;
        if (px > 0) {
            return new Pixels(px);
        }
        return null;
    }
}
