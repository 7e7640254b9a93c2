/*
 * Plain data holder for one recorded activity: identifiers, descriptive text, a start date,
 * distance and elevation totals, min/avg/max statistics, and sync and visibility flags. Through
 * DateProvider it exposes its date, and it bases equality and hashing only on uuid. As a result,
 * two summaries with the same uuid compare equal whatever their other fields hold.
 */
package app.ride.data;

import data.store.DateProvider;

import java.util.Date;

public final class ActivitySummary implements DateProvider {

    public String externalId;
    public String uuid;

    public String sportType;
    public String title;
    public String description;
    public String category;
    public String tag;
    public String location;

    public Date date;

    /**
     * The numeric statistics are boxed, so null means a value was never set, which is distinct
     * from a real zero.
     */
    public Double totalDistance;
    public Double totalAscent;
    public Double totalDescent;

    public Double minElevation;
    public Double maxElevation;
    public Double avgSpeed;
    public Double maxSpeed;
    public Double avgPace;
    public Double bestPace;
    public Double avgVerticalSpeed;
    public Double maxVerticalSpeed;
    public Double avgCadence;
    public Double maxCadence;
    public Double stepsPerMinute;
    public Double strideLength;
    public Double avgTemperature;
    public Double maxTemperature;
    public Double minTemperature;
    public Double energy;

    public Double minHeartRate;
    public Double avgHeartRate;
    public Double maxHeartRate;
    public Double avgPower;
    public Double maxPower;

    public Integer durationSeconds;
    public Integer calories;

    /**
     * Both flags start false, and hidden is also false unless changed; version starts at 1 for a
     * new summary.
     */
    public boolean synced;
    public boolean deleted;

    public String weather;
    public String chartView;
    public Double avgTemperature2;
    // Read by the detail and list screens; no parser here fills them, so they stay null (shown as
    // the placeholder) or false.
    public Double focus;
    public Double maxEffortTime;
    public String focusDelta;
    public String difficultyScoreDelta;
    public Double kJ;
    public String elevationPath;
    public boolean locked;
    public boolean hidden = false;
    public int version = 1;

    @Override
    public final Date getCurrentDate() {
        return date;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality checks only the uuid; the method returns false whenever the other object is not
        // an ActivitySummary or its uuid is null.
        if (!(obj instanceof ActivitySummary)) {
            return false;
        }
        String uuid = ((ActivitySummary) obj).uuid;
        if (uuid == null || !uuid.equals(this.uuid)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This agrees with equals: equal uuids give equal hashes, and a null uuid hashes to 0.
        return uuid == null ? 0 : uuid.hashCode();
    }
}
