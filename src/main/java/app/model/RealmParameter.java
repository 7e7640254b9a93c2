package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/** A stored numeric setting, keyed by its display label, with the title shown for it. */
public class RealmParameter extends RealmObject {
    @PrimaryKey
    public String displayLabel;
    public String title;
    public double value;

    public RealmParameter() {
        // Realm proxy subclasses need their object context injected at construction.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getValue() {
        return this.value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
