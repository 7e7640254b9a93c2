/*
 * A text-valued PersistedSetting built with "Dashboard", zero numeric fields and this key. Its
 * text lives in a RealmStringParameter looked up by the key. Construction calls saveToRealm, which
 * creates the record when it is missing and otherwise loads any non-empty stored text over the
 * given text. persistValue writes the current text and creates the record if needed. updateText
 * sets the text and persists it in one call.
 */
package app.ui2;

import app.storage.RealmStringParameter;
import io.realm.Q_2;
import io.realm.RealmQuery;

public final class TextItem extends PersistedSetting {
    public String text;

    public TextItem(String key, String text, UserRole... roles) {
        super("Dashboard", 0.0D, 0.0D, 0.0D, 0.0D, key, null, 2, roles);
        this.text = text;
        this.saveToRealm();
    }

    @Override
    public final void saveToRealm() {
        Q_2 realm = Q_2.M();
        RealmQuery query = realm.R(RealmStringParameter.class);
        query.c("displayLabel", this.key);
        RealmStringParameter result = (RealmStringParameter)query.e();
        if (result == null) {
            realm.b();
            result = (RealmStringParameter)realm.J(RealmStringParameter.class, this.key);
            result.setLabel(this.displayLabel);
            result.setValue(this.text);
            realm.q();
        } else if (result.getValue() != null && !result.getValue().isEmpty()) {
            this.text = result.getValue();
        }

        // The Q_2 instance is closed on both paths before returning.
        realm.close();
    }

    @Override
    public final void persistValue() {
        Q_2 realm = Q_2.M();
        realm.b();
        RealmQuery query = realm.R(RealmStringParameter.class);
        query.c("displayLabel", this.key);
        RealmStringParameter stored = (RealmStringParameter)query.e();
        if (stored == null) {
            stored = (RealmStringParameter)realm.J(RealmStringParameter.class, this.key);
            stored.setLabel(this.displayLabel);
        }

        stored.setValue(this.text);
        realm.q();
        realm.close();
    }

    public final void updateText(String text) {
        this.text = text;
        this.persistValue();
    }

    @Override
    public final String toString() {
        return this.text;
    }
}
