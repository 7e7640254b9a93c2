// Stand-in for Play services maps (AAR not served here): makes camera changes, also as the map service's
// camera-update factory that the app calls through its binder.
package com.google.android.gms.maps;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import j3.CallbackStub;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * The map service's end of the camera-update factory: a camera position (call 7) is answered
     * with the handle of the update that moves to it.
     */
    public static IBinder service() {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != 7) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                CameraPosition position = data.readInt() != 0 ? CameraPosition.CREATOR.createFromParcel(data) : null;
                reply.writeNoException();
                reply.writeStrongBinder(new CallbackStub.Wrapper(newCameraPosition(position)));
                return true;
            }
        };
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, w, h) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((current, w, h) -> new CameraPosition(target, zoom, current.tilt, current.bearing));
    }

    /** The largest zoom at which the bounds fit the view less padding on each side; north up, flat. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, w, h) -> {
            if (w <= 2 * padding || h <= 2 * padding) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            double dx = Math.max(1e-9, GoogleMap.worldX(bounds.northeast.longitude) - GoogleMap.worldX(bounds.southwest.longitude));
            double dy = Math.max(1e-9, GoogleMap.worldY(bounds.southwest.latitude) - GoogleMap.worldY(bounds.northeast.latitude));
            double scale = Math.min((w - 2.0 * padding) / dx, (h - 2.0 * padding) / dy);
            float zoom = (float) Math.min(GoogleMap.MAX_ZOOM, Math.log(scale / GoogleMap.TILE_SIZE) / Math.log(2));
            return new CameraPosition(bounds.getCenter(), zoom, 0f, 0f);
        });
    }
}
