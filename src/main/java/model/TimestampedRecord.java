package model;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * A stored record stamped with the time it was written, which the app drops once it is more
 * than five days old.
 */
public class TimestampedRecord extends RealmObject {
    public Date timestamp;
    public String value;

    public TimestampedRecord() {
        // Realm proxy subclasses need their object context injected at construction.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /** Removes the record from its realm. */
    public void delete() {
        deleteFromRealm();
    }
}
