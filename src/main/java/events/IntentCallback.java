package events;

import android.content.Intent;

/**
 * Receives the broadcast intents it asked for.
 */
public interface IntentCallback {

    void onIntent(Intent intent);
}
