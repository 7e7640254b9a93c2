package series;

import app.model.RealmParameter;
import io.realm.Q_2;

/**
 * A named live value of the ride (power, speed, heart rate, cadence, effort, distance): the
 * latest reading, kept in the session's realm under its name.
 */
public class MetricSeries {

    public final String name;
    public volatile double value;

    public MetricSeries(String name) {
        this.name = name;
    }

    /** The stored row of this series, created holding 0 when missing; needs a write transaction. */
    public RealmParameter load(Q_2 realm) {
        RealmParameter row = (RealmParameter) realm.R(RealmParameter.class).c("displayLabel", name).e();
        if (row == null) {
            row = (RealmParameter) realm.J(RealmParameter.class, name);
        }
        return row;
    }

    /** Stores the value; the caller holds the write transaction. */
    public void persist(Q_2 realm) {
        load(realm).setValue(value);
    }

    public void save(Q_2 realm) {
        persist(realm);
    }
}
