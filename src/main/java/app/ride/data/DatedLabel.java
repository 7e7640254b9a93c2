/*
 * Realm model pairing a text label with a Date, read and written through plain accessors; the
 * constructor attaches Realm's object context only when the instance is a Realm proxy, as the
 * other models in this package do.
 */
package app.ride.data;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class DatedLabel extends RealmObject {
    public String label;
    public Date date;

    public DatedLabel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getLabel() {
        return label;
    }

    public Date getDate() {
        return date;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
