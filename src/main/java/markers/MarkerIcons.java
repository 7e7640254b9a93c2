package markers;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * Marker images for map markers (what MarkerOptions' icon field holds when the app makes the
 * image itself). An icon wraps a bitmap; the default icon has none, so the map draws its own
 * default marker for it.
 */
public final class MarkerIcons {

    private MarkerIcons() {
    }

    /** A marker image of a bitmap, e.g. a label rendered by an icon generator. */
    public static Icon fromBitmap(Bitmap bitmap) {
        return new Icon(bitmap);
    }

    /** The map's default marker. */
    public static Icon defaultIcon() {
        return new Icon(null);
    }

    public static final class Icon extends BitmapDescriptor {
        /** The image, or null for the default marker. */
        public final Bitmap bitmap;

        Icon(Bitmap bitmap) {
            super(0);
            this.bitmap = bitmap;
        }

        @Override
        public Bitmap load(Context context) {
            return bitmap;
        }
    }
}
