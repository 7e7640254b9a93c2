package measurement;

import android.os.Bundle;

/**
 * Takes the app-exception events reported by the crash reporter.
 */
public interface EventInterceptor {

    void logAppException(Bundle params);
}
