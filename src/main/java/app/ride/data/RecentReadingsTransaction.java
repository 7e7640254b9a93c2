/*
 * Realm transaction body that loads readings of one type matching a condition on their seconds
 * field. It reports them to the callback with step 0 and the indices of the smallest and largest
 * values. Like OldReadingsTransaction, it queries the realm given at construction rather than
 * transactionRealm.
 */
package app.ride.data;

import io.realm.P_2;
import io.realm.Q_2;
import io.realm.RealmQuery;
import io.realm.S_2;
import io.realm.T_2;
import io.realm.e_2;
import io.realm.internal.objectstore.OsKeyPathMapping;
import io.realm.w_2;
import io.realm.x0_2;

import java.util.ArrayList;

public final class RecentReadingsTransaction implements P_2 {

    public final Q_2 realm;
    public final byte type;
    public final int seconds;
    public final ReadingsCallback callback;

    public RecentReadingsTransaction(Q_2 realm, byte type, int seconds, ReadingsCallback callback) {
        this.realm = realm;
        this.type = type;
        this.seconds = seconds;
        this.callback = callback;
    }

    @Override
    public final void h(Q_2 transactionRealm) {
        RealmQuery query = this.realm.R(SensorReading.class);
        query.a(this.type);
        e_2 baseRealm = query.a;
        baseRealm.o();
        OsKeyPathMapping keyPathMapping = baseRealm.z().e;
        // The seconds value is boxed and tagged as INTEGER to form the condition value.
        Integer boxedSeconds = this.seconds;
        T_2 condition = new T_2(new w_2(boxedSeconds, S_2.INTEGER));
        // condition on the "seconds" field
        query.b.e(keyPathMapping, "seconds", condition);
        x0_2 results = query.d().e();
        ArrayList arrayList = new ArrayList(results);
        // When no rows match, the list is empty and both indices come back as 0.
        this.callback.onReadings(arrayList, 0, SensorDataManager.indexOfMin(arrayList), SensorDataManager.indexOfMax(arrayList));
    }
}
