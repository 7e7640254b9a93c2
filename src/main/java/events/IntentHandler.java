package events;

import android.content.Intent;

/**
 * Decides whether a broadcast intent is one it wants.
 */
public interface IntentHandler {

    boolean shouldHandle(Intent intent);
}
