/*
 * Holds one radar reading: a target list stamped with its creation time in milliseconds, plus a
 * threshold.
 */
package app.radar;

import java.util.ArrayList;
import java.util.Collections;

import logging.Logger2;
import sorting.DispatchComparator;
import user.UserSession;

public final class RadarSnapshot {
    public final ArrayList targets;
    public final long createdAt;
    public double threshold;

    public RadarSnapshot() {
        this.createdAt = System.currentTimeMillis();
        this.targets = new ArrayList();
    }

    /**
     * Sorts a copy, leaving the stored target order untouched; RadarManager reads element 0 of
     * this result.
     */
    public ArrayList sortedTargets() {
        ArrayList sorted = new ArrayList(this.targets);
        Collections.sort(sorted, new DispatchComparator(8));
        return sorted;
    }

    /**
     * Threshold defaults to -1.0 here, while the no-argument constructor leaves it at 0.0.
     */
    public RadarSnapshot(ArrayList targets) {
        this(targets, -1.0);
    }

    public RadarSnapshot(ArrayList targets, double threshold) {
        this.createdAt = System.currentTimeMillis();
        // The given list is stored as is, not copied.
        this.targets = targets;
        this.threshold = threshold;
        if (UserSession.getInstance().hasFeature("radarLogging")) {
            for (Object item : targets) {
                RadarTarget target = (RadarTarget) item;
                int count = target.count;
                Logger2.log();
            }
        }

    }
}
