// Stand-in for Realm (its AAR needs native code): DynamicRealm under its shrunk name.
package io.realm;

import io.realm.internal.k_2;

public class m_2 extends DynamicRealm {
    /** How many dynamic realms have been opened in this process. */
    public static int z;

    m_2(RealmConfiguration config, boolean migrate) {
        super(config, migrate);
        synchronized (m_2.class) {
            z++;
        }
    }

    /** executeTransaction(transaction): any exception cancels the write and is rethrown. */
    public final void F(k_2 transaction) {
        o();
        beginTransaction();
        try {
            transaction.onResult(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }
}
