/*
 * Holds one process-wide wrapper in a public static field, and callers get the map fragment
 * through it. The field is never assigned here, so it must be set elsewhere before use.
 */
package com.velvono.xertebc;

import android.content.Context;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public abstract class MapFragmentWrapper implements OnMapReadyCallback {

    public static MapFragmentWrapper mapFragmentWrapper;

    public static MapFragmentWrapper getInstance()
    {
        return mapFragmentWrapper;
    }

    /**
     * Returns null while no wrapper is stored; otherwise the stored instance supplies the
     * fragment. The context argument is not used.
     */
    public static SupportMapFragment newInstance(Context context)
    {
        SupportMapFragment result = null;

        MapFragmentWrapper instance = getInstance();

        if (instance != null) {

            result = instance.getMapFragment();
        }

        return result;
    }

    public abstract SupportMapFragment getMapFragment();

    public static void close(Context context)
    {
        if (mapFragmentWrapper != null) {

            mapFragmentWrapper.close();
        }
    }

    public final void close()
    {
        throw null;
    }
}
