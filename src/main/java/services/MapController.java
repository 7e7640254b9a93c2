/*
 * Adds markers to a map through its remote map delegate. The marker options are written into a
 * parcel and sent as call 11. The returned binder is turned into a MapMarker. The delegate must be
 * a MapDelegateProxy, or addMarker fails on the cast.
 */
package services;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.MarkerOptions;

import app.binder.MarkerDelegate;
import app.binder.MarkerDelegateProxy;
import app.binder.ParcelUtils;
import errors.WrappedException;
import mapcore.MapDelegateProxy;
import maps.MapMarker;

/** A ready map driven through the map service's remote map delegate. */
public class MapController {
    public final IInterface delegate;

    public MapController(IInterface delegate) {
        this.delegate = delegate;
    }

    /** Adds a marker (call 11); null when the service returns no marker. */
    public final MapMarker addMarker(MarkerOptions options) {
        try {
            MapDelegateProxy proxy = (MapDelegateProxy) delegate;
            Parcel data = proxy.z();
            ParcelUtils.writeParcelable(data, options);
            Parcel reply = proxy.g(data, 11);
            // The binder is read before the reply is recycled, because a recycled parcel can't be
            // read.
            IBinder binder = reply.readStrongBinder();
            reply.recycle();
            if (binder == null) {
                return null;
            }
            // A marker delegate in this process is used directly; a remote one is wrapped in a
            // MarkerDelegateProxy under the same descriptor.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
            MarkerDelegate marker = local instanceof MarkerDelegate ? (MarkerDelegate) local
                    : new MarkerDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 2);
            return new MapMarker(marker);
        } catch (RemoteException e) {
            // A failed remote call becomes a WrappedException, so callers need not handle
            // RemoteException.
            throw new WrappedException(e, 14);
        }
    }
}
