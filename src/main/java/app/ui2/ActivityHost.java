package app.ui2;

import android.app.Activity;
import app.power.RelativePowerMetric;

/**
 * Gives callers the hosting Activity, its session and a value log.
 */
public interface ActivityHost {
    Activity getActivity();

    RelativePowerMetric getSession();

    void close();

    void logValue(double value, String message);
}
