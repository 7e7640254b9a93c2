// Stand-in for the measurement SDK's event-listener wrapper (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

public class i0_2 {
    /** The app's listener that this wrapper stands for. */
    public final eventfilter.MeasurementListener listener;

    public i0_2(eventfilter.MeasurementListener listener) {
        this.listener = listener;
    }
}
