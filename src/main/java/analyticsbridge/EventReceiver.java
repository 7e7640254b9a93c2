package analyticsbridge;

import android.os.Bundle;

/**
 * Told about each analytics event as it is logged.
 */
public interface EventReceiver {

    void onEvent(String name, Bundle params);
}
