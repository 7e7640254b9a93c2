// Stand-in for Play services maps (AAR not served here): where the camera looks, how close, tilted and turned.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CameraPosition implements Parcelable {
    public static final Parcelable.Creator<CameraPosition> CREATOR = new Parcelable.Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel in) {
            return new CameraPosition(LatLng.CREATOR.createFromParcel(in), in.readFloat(), in.readFloat(), in.readFloat());
        }

        @Override
        public CameraPosition[] newArray(int size) {
            return new CameraPosition[size];
        }
    };

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /** Tilt is clamped to [0, 90] and bearing normalised into [0, 360). */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        if (target == null) {
            throw new NullPointerException("camera target must not be null.");
        }
        this.target = target;
        this.zoom = zoom;
        // Out-of-range tilt is clamped here, whereas the real class rejects it with an
        // IllegalArgumentException.
        this.tilt = Math.max(0f, Math.min(90f, tilt));
        this.bearing = (bearing % 360f + 360f) % 360f;
    }

    public static Builder builder(CameraPosition from) {
        return new Builder().target(from.target).zoom(from.zoom).tilt(from.tilt).bearing(from.bearing);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written bare and in order, without the real class's safe-parcel header, so
        // only this stub's CREATOR reads them back.
        target.writeToParcel(out, flags);
        out.writeFloat(zoom);
        out.writeFloat(tilt);
        out.writeFloat(bearing);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
