// Stand-in for Play services' GoogleApiAvailability (AAR not served here): the stand-in services are bundled, so always available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The maps and analytics stand-ins ship inside the app, so this is SUCCESS for any context. */
    public int isGooglePlayServicesAvailable(Context context) {
        return context == null ? 1 : ConnectionResult.SUCCESS;
    }
}
