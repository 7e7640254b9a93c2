package json;

import app.ride.data.RideSample;
import io.realm.Q_2;

/**
 * Makes the running records a ride session keeps ("session" for the whole ride, "lap" for the
 * current lap). A record already stored under the label in the session's realm is picked up
 * again, so a resumed session continues where it stopped; otherwise a new record is set up from
 * the athlete's signature values.
 */
public final class JsonNumberParser {

    private JsonNumberParser() {
    }

    public static RideSample createRecord(Q_2 realm, String label, double peakPower, double thresholdPower,
                                          double highIntensityEnergy, double bodyMass) {
        if (realm != null) {
            try {
                RideSample stored = realm.where(RideSample.class).equalTo("label", label).findFirst();
                if (stored != null) {
                    return realm.copyFromRealm(stored);
                }
            } catch (RuntimeException e) {
                // an unreadable record is replaced by a new one
            }
        }
        return new RideSample(label, peakPower, thresholdPower, highIntensityEnergy, bodyMass);
    }
}
