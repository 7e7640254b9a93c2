/*
 * Realm transaction body that loads SensorReading rows of one type and hands them to a
 * ReadingsCallback, along with the indices of their smallest and largest values. A positive cutoff
 * adds a condition on timestamp built from now minus the cutoff and passes step 0. Otherwise all
 * rows of the type are loaded and a step computed from their count is passed. The queries run on
 * the realm given to the constructor, not on transactionRealm.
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

public final class OldReadingsTransaction implements P_2 {

    public final long cutoffTimestamp;
    public final Q_2 realm;
    public final byte type;
    public final ReadingsCallback callback;

    public OldReadingsTransaction(long cutoffTimestamp, Q_2 realm, byte type, ReadingsCallback callback) {
        this.cutoffTimestamp = cutoffTimestamp;
        this.realm = realm;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void h(Q_2 transactionRealm) {
            long cutoff = this.cutoffTimestamp;
            ReadingsCallback readingsCallback = this.callback;
            Q_2 sourceRealm = this.realm;
            byte readingType = this.type;
            if (cutoff > 0L) {
                // Example: a cutoff of 3600000 gives since = currentTimeMillis() − 3600000, which
                // is the reference value for the timestamp condition.
                long since = System.currentTimeMillis() - cutoff;
                RealmQuery query = sourceRealm.R(SensorReading.class);
                query.a(readingType);
                e_2 baseRealm = query.a;
                baseRealm.o();
                OsKeyPathMapping keyPathMapping = baseRealm.z().e;
                Long boxedSince = since;
                T_2 condition = new T_2(new w_2(boxedSince, S_2.INTEGER));
                // condition on the "timestamp" field
                query.b.e(keyPathMapping, "timestamp", condition);
                x0_2 results = query.d().e();
                ArrayList arrayList = new ArrayList(results);
                readingsCallback.onReadings(arrayList, 0, SensorDataManager.indexOfMin(arrayList), SensorDataManager.indexOfMax(arrayList));
                return;
            }
            // This path is taken when the cutoff is zero or negative: there is no time condition,
            // only the type filter.
            RealmQuery allQuery = sourceRealm.R(SensorReading.class);
            allQuery.a(readingType);
            ArrayList arrayList3 = new ArrayList(allQuery.d().e());
            int size = arrayList3.size();
            // The step is max(1, size / 128 + 1): 300 rows give 3, 100 rows give 1, and 0 rows
            // give 1. On an empty list both indices are 0.
            readingsCallback.onReadings(arrayList3, Math.max(1, (size / 128) + 1), SensorDataManager.indexOfMin(arrayList3), SensorDataManager.indexOfMax(arrayList3));
    }
}
