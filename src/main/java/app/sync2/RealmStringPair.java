/*
 * Realm-stored pair of a title and a notes string with plain getters and setters. The no-argument
 * constructor calls k() when the instance is an A_2.
 */
package app.sync2;

import io.realm.internal.A_2;
import io.realm.s0_2;

public class RealmStringPair extends s0_2 {
	public String title;
	public String notes;

	public RealmStringPair() {
		if (this instanceof A_2) {
			((A_2) this).k();
		}
	}

	public String getNotes() {
		return notes;
	}

	public String getTitle() {
		return title;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
