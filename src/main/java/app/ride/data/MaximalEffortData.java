/*
 * Realm model for a list of EffortPoint values together with a start and end time held as longs.
 * toString walks the points in list order and prints the time, power and mpa of each inside angle
 * brackets.
 */
package app.ride.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class MaximalEffortData extends RealmObject {
    public RealmList<EffortPoint> points;
    public long startTime;
    public long endTime;

    public MaximalEffortData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<EffortPoint> getPoints() {
        return points;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setPoints(RealmList<EffortPoint> points) {
        this.points = points;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MaximalEffortData< ");
        // getPoints() is read again on every pass; an empty list prints "MaximalEffortData< >",
        // and one point with time 60, power 350.0 and mpa 900.0 prints "MaximalEffortData< (t: 60,
        // power: 350.0, mpa: 900.0); >".
        for (int i = 0; i < getPoints().size(); i++) {
            builder.append("(t: ");
            builder.append(getPoints().get(i).getTime());
            builder.append(", power: ");
            builder.append(getPoints().get(i).getPower());
            builder.append(", mpa: ");
            builder.append(getPoints().get(i).getMpa());
            builder.append("); ");
        }
        builder.append('>');
        return builder.toString();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
