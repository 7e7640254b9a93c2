package maps;

import android.os.Parcel;
import android.os.RemoteException;

import app.binder.MarkerDelegate;
import app.binder.MarkerDelegateProxy;
import errors.WrappedException;
import wrappers.BinderWrapper;

/** A map marker whose tag can be read back. */
public class MapMarker extends app.markers.MapMarker {
    public MapMarker(MarkerDelegate delegate) {
        super(delegate);
    }

    /** The object set as tag (call 29 writes it, call 30 reads it); null when none or remote. */
    public Object getTag() {
        try {
            MarkerDelegateProxy proxy = (MarkerDelegateProxy) delegate;
            Parcel reply = proxy.g(proxy.z(), 30);
            Object tag = BinderWrapper.unwrap(reply.readStrongBinder());
            reply.recycle();
            return tag;
        } catch (RemoteException e) {
            throw new WrappedException(e, 14);
        }
    }
}
