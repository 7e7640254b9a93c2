/*
 * Gives callers a host's activity, session defaults, a close action and value logging.
 */
package app.ui2;

import android.app.Activity;

public interface ActivityHost {
    Activity getActivity();

    PhysiologyDefaults getSession();

    void close();

    void logValue(double value, String message);
}
