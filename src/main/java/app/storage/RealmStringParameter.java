/*
 * A Realm model row holding one text setting, keyed by displayLabel as its primary key, with plain
 * accessors for its label and value.
 */
package app.storage;

import io.realm.internal.A_2;
import io.realm.s0_2;
import io.realm.annotations.PrimaryKey;

/** A stored text setting: its key (displayLabel, the primary key), label and value. */
public class RealmStringParameter extends s0_2 {
    @PrimaryKey
    public String displayLabel;
    public String label;
    public String value;

    public RealmStringParameter() {
        // Only instances that are also A_2 have k called during construction; plain objects skip
        // this step.
        if (this instanceof A_2) {
            ((A_2) this).k();
        }
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
