/*
 * Static one-line adapters over Android and java.util calls: a cast to OnNmeaMessageListener, a
 * raw comparator-ordered PriorityQueue, NMEA listener registration on a LocationManager, and
 * progress updates with animation turned on.
 */
package app.chart2;

import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.widget.ProgressBar;

import app.sensors2.GpsNmeaListener;

import java.util.Comparator;
import java.util.PriorityQueue;

public abstract class ApiCompat {
    /**
     * Throws ClassCastException when the argument is not an OnNmeaMessageListener.
     */
    public static OnNmeaMessageListener asNmeaListener(Object cb) {
        return (OnNmeaMessageListener) cb;
    }

    public static PriorityQueue newPriorityQueue(Comparator cmp) {
        return new PriorityQueue(cmp);
    }

    public static void addNmeaListener(LocationManager lm, GpsNmeaListener listener) {
        lm.addNmeaListener(listener);
    }

    public static void setProgressSmooth(ProgressBar bar, int value) {
        bar.setProgress(value, true);
    }
}
