package eventfilter;

import android.os.Bundle;

/**
 * Told about each analytics event as the measurement client logs it.
 */
public interface MeasurementListener {

    void onEvent(String origin, String name, Bundle params, long timestampMillis);
}
