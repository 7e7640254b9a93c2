package app.ui2;

import android.os.Bundle;
import android.util.Log;

import app.events.EventLogger;

/** Logs analytics events when no analytics is connected, so they are at least in the log. */
public final class FallbackEventLogger implements EventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics: " + name + " " + params);
    }
}
