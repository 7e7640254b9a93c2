/*
 * Receives a list of readings, a step value, and the positions of its minimum and maximum values.
 */
package app.ride.data;

import java.util.ArrayList;

public interface ReadingsCallback {
    void onReadings(ArrayList list, int step, int minIndex, int maxIndex);
}
