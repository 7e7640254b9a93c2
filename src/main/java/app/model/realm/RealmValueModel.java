/*
 * Realm-persisted object holding a single nullable string, exposed through getValue and setValue.
 */
package app.model.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmValueModel extends RealmObject {
    public String value;

    public RealmValueModel() {
        // Plain instances created with new skip this; only Realm proxy subclasses get context
        // injected.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy)this).realm$injectObjectContext();
    }
    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
