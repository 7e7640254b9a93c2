/*
 * A data field that shows the user's ftp from UserSession as a whole number in watts, read again
 * on each display call. Its preference key is built once, at class load, from two fixed names.
 */
package app.metrics;

import app.metric.UnitFormat;

import ui.datafield.DataField;

import android.content.Context;

import app.recording.display.RecordingDisplayConfig;

import user.UserSession;

public final class ThresholdMetric extends DataField {
    public static final String PREF_KEY = RecordingDisplayConfig.makeKey("XertPerformance", "Threshold");

    public ThresholdMetric(Context context) {
        super(context);
    }

    @Override
    public final String getDisplay() {
        UserSession g = UserSession.getInstance();
        double r = g.ftp;
        return UnitFormat.wholeFormat.format(r);
    }

    @Override
    public final String getAltUnit() {
        return "W";
    }
}
