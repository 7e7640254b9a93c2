/*
 * Callback receiving a finished list of results in one call.
 */
package app.ride;

import java.util.List;

public interface ResultCallback {
    void onResults(List list);
}
