package app.maps;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.F_2;

/** Calls the map service's remote map through its binder. */
public final class MapDelegate extends F_2 {
    public MapDelegate(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 2);
    }
}
