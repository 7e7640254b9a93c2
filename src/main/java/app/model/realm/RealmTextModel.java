/*
 * Realm-persisted object holding a single nullable string, read and written through its getter and
 * setter.
 */
package app.model.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmTextModel extends RealmObject {
    public String value;

    public RealmTextModel() {
        // Only Realm-generated proxy subclasses get an object context injected here.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy)this).realm$injectObjectContext();
    }
    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
