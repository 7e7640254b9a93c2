// Stand-in for Play services maps (AAR not served here): a marker image from a drawable resource.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The image to draw; null when the resource cannot be decoded as a bitmap. */
    public Bitmap load(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }
}
