package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;

import j3.Callback;

/**
 * A map image (marker icon or line cap) read from a parcel: the remote object that renders it,
 * and what kind of image it is (1 = bitmap).
 */
public final class ImageDescriptor extends BitmapDescriptor {
    public final Callback remote;
    public final int kind;

    public ImageDescriptor(Callback remote, int kind) {
        super(0);
        this.remote = remote;
        this.kind = kind;
    }

    /** The image is the remote renderer's; there is none to draw here, so maps use their default. */
    @Override
    public Bitmap load(Context context) {
        return null;
    }
}
