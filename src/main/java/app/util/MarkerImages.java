package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/** Marker images for maps. */
public final class MarkerImages {
    private static BitmapDescriptor defaultIcon;

    /** A marker drawn from the given image (an athlete's name tag). */
    public static BitmapDescriptor markerIcon(Bitmap image) {
        return BitmapDescriptorFactory.fromBitmap(image);
    }

    /** A plain red dot, made once. */
    public static synchronized BitmapDescriptor defaultMarkerIcon() {
        if (defaultIcon == null) {
            Bitmap dot = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xffe53935);
            new Canvas(dot).drawCircle(12f, 12f, 11f, paint);
            defaultIcon = BitmapDescriptorFactory.fromBitmap(dot);
        }
        return defaultIcon;
    }
}
