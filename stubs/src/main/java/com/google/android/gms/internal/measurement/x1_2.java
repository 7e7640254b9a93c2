// Stand-in for the measurement SDK's settings provider address (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import android.net.Uri;

public final class x1_2 {
    /** The settings content provider; the prefix query uses its "prefix" path. */
    public static final Uri a = Uri.parse("content://com.google.android.gsf.gservices");
    public static final Uri b = Uri.parse("content://com.google.android.gsf.gservices/prefix");

    private x1_2() {
    }
}
