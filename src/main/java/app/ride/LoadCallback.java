package app.ride;

import app.trainer.Activity2;

/**
 * Receives the fetched workout, or null when none was loaded.
 */
public interface LoadCallback {
    void onLoaded(Activity2 activity2);
}
