/*
 * Realm model for one entry of MaximalEffortData's points list: an integer time with a power and
 * an mpa value. The no-argument constructor attaches Realm's context on proxies, while the int
 * constructor does nothing and leaves every field at its zero default.
 */
package app.ride.data;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class EffortPoint extends RealmObject {
    public int time;
    public double power;
    public double mpa;

    public EffortPoint() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public double getMpa() {
        return mpa;
    }

    public double getPower() {
        return power;
    }

    public int getTime() {
        return time;
    }

    public void setMpa(double mpa) {
        this.mpa = mpa;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setTime(int time) {
        this.time = time;
    }

    // Bare constructor that skips the managed-object setup
    public EffortPoint(int unused) {
    }
}
