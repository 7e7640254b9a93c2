// Stand-in for Play services' ConnectionResult (AAR not served here): a connection outcome code.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    /** The error code; SUCCESS (0) when connected. */
    public final int p;

    public ConnectionResult(int code) {
        this.p = code;
    }

    public boolean isSuccess() {
        return p == SUCCESS;
    }
}
