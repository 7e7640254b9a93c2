/*
 * Abstract device record that owns a list of SensorBase components and an optional partner device.
 * Every method that touches the components locks that list, so adding, finding, listing, releasing
 * and the clearing in loadState do not interleave. loadState looks up a CachedDevice in Realm by
 * key plus current session id and sets connected from whether one exists. linkTo pairs two devices
 * using the same key-plus-session form.
 */
package app.sensors2;

import io.realm.RealmQuery;
import app.session.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public abstract class Workout extends SavedDevice {
    public transient final ArrayList components = new ArrayList();
    public Workout partner;

    public final boolean isSimilar(Workout workout) {
        // When matches is true the result is false, so only distinct devices on the same transport
        // with equal sensor sets count as similar.
        if (this.matches(workout)) {
            return false;
        }
        if ((this.isMac() && workout.isMac()) || (this.isAntCable() && workout.isAntCable()) ||
                (this.isAntNumber() && workout.isAntNumber()) ||
                (this.isAntNumberRaw() && workout.isAntNumberRaw()) ||
                (this.isFake() && workout.isFake())) {
            // Sets ignore order and duplicates: [POW, CAD] and [CAD, POW] are similar, [POW] and
            // [POW, CAD] are not; both lists must be non-null here.
            HashSet ownSensors = new HashSet(this.availableSensors);
            HashSet otherSensors = new HashSet(workout.availableSensors);
            return ownSensors.equals(otherSensors);
        }
        return false;
    }
    /** Supported when it offers at least one data source the app reads. */
    public final boolean isSupported() {
        return this.availableSensors != null && !this.availableSensors.isEmpty();
    }

    public final void releaseComponents() {
        synchronized(this.components) {
            Iterator iterator = this.components.iterator();
            while(iterator.hasNext()) {
                SensorBase component = (SensorBase)iterator.next();
                // Each component is released before the list is cleared, all under the lock, so
                // findComponent cannot return a released one.
                component.release();
            }
            this.components.clear();
        }
    }
    public final SensorBase findComponent(Class type) {
        synchronized(this.components) {
            Iterator iterator = this.components.iterator();
            while(true) {
                if (iterator.hasNext()) {
                    Object obj = iterator.next();
                    // Returns the first component, in insertion order, whose class is type or a
                    // subclass of it; null when none matches.
                    if(type.isAssignableFrom(obj.getClass())) {
                        return (SensorBase)obj;
                    }
                    continue;
                }
                break;
            }
        }
        return null;
    }
    public final ArrayList getSensors() {
        ArrayList sensors = new ArrayList();
        synchronized(this.components) {
            Iterator iterator = this.components.iterator();
            while(iterator.hasNext()) {
                Class clazz = BaseSensorDevice.class;
                Object obj = iterator.next();
                // Only BaseSensorDevice components and subclasses are copied, into a new list
                // callers can iterate without the lock.
                if(clazz.isAssignableFrom(((SensorBase)obj).getClass())) {
                    sensors.add(obj);
                }
            }
        }
        return sensors;
    }
    public final synchronized boolean loadState() {
        String uid = SessionManager.getInstance().getCurrentSession().getSessionId();
        io.realm.Q_2 realm = io.realm.Q_2.M();
        RealmQuery realmQuery = realm.R(CachedDevice.class);
        // The cache key is the device key with the session id appended, the same form linkTo
        // writes as parentKey.
        realmQuery.c("key", this.getKey() + uid);
        CachedDevice cache = (CachedDevice)realmQuery.e();
        if (cache != null) {
            this.connected = true;
            this.loadFromRealm(cache);
            // On a cache hit every component's granted and pending capability sets are emptied, so
            // none carry over from before loading.
            synchronized(this.components) {
                Iterator iterator = this.components.iterator();
                while(iterator.hasNext()) {
                    Object obj = iterator.next();
                    ((SensorBase)obj).grantedCapabilities.clear();
                    ((SensorBase)obj).pendingCapabilities.clear();
                }
            }
        } else {
            // A miss also resets the selected sensors to an empty list.
            this.connected = false;
            this.setSelectedSensors(new ArrayList());
        }
        realm.close();
        return this.connected;
    }

    public final void addComponent(SensorBase component) {
        synchronized(this.components) {
            Iterator iterator = this.components.iterator();
            while(iterator.hasNext()) {
                // At most one component per exact class: another instance of the same class is
                // dropped, while a subclass instance is still added.
                if (iterator.next().getClass().equals(component.getClass())) {
                    return;
                }
            }
            this.components.add(component);
        }
    }
    public final void linkTo(Workout other) {
        String uid = SessionManager.getInstance().getCurrentSession().getSessionId();
        // Links both ways: with keys A and B and session s, this device gets partner B and
        // parentKey "Bs", the other gets partner this and "As".
        this.partner = other;
        this.parentKey = other.getKey() + uid;
        other.partner = this;
        other.parentKey = this.getKey() + uid;
    }
}
