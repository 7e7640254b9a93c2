/*
 * Receives two Location values at once, with a source string and an integer accuracy.
 */
package app.dispatch;

import android.location.Location;

public interface LocationPairListener {

    void onLocationPair(Location loc1, Location loc2, String from, int accuracy);
}
