package eventlog;

import android.os.Bundle;

/**
 * Logs an analytics event on behalf of an origin.
 */
public interface EventSink {

    void logEvent(String origin, String name, Bundle params);
}
