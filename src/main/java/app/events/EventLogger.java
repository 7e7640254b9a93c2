package app.events;

import android.os.Bundle;

/** Records a named analytics event with its parameters. */
public interface EventLogger {
    void logEvent(String name, Bundle params);
}
