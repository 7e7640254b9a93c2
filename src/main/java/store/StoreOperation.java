package store;

import io.realm.p_2;

/**
 * Changes one stored object during a schema migration.
 */
public interface StoreOperation {

    void transform(p_2 object);
}
