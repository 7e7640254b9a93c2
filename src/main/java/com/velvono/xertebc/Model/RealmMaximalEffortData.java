package com.velvono.xertebc.Model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

/**
 * The hardest moment of an activity: when power came closest to (or went past) the maximal power
 * available, and the signature at that moment.
 */
public class RealmMaximalEffortData extends RealmObject {
    public long startMillis;
    public long bestMillis;
    /** Power over power available at the best moment; above 1 is a breakthrough. */
    public double bestRatio;
    public double bestPower;
    public double bestMpa;
    public double pp;
    public double tp;
    public long breakthroughSeconds;

    /** The activity's record, created (starting at millis) on first use; needs a transaction. */
    public static RealmMaximalEffortData get(Realm realm, long millis) {
        RealmQuery<RealmMaximalEffortData> query = realm.where(RealmMaximalEffortData.class);
        RealmMaximalEffortData data = query.findFirst();
        if (data == null) {
            data = realm.createObject(RealmMaximalEffortData.class);
            data.startMillis = millis;
        }
        return data;
    }

    public void push(long millis, double power, double mpa, double pp, double tp) {
        if (mpa <= 0) return;
        double ratio = power / mpa;
        if (ratio > 1.0) breakthroughSeconds++;
        if (ratio > bestRatio) {
            bestRatio = ratio;
            bestMillis = millis;
            bestPower = power;
            bestMpa = mpa;
            this.pp = pp;
            this.tp = tp;
        }
    }
}
