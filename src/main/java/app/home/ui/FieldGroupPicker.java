package app.home.ui;

import app.fields.FieldGroup;

/** Picks a group of data fields; the picked one is listed first. */
public final class FieldGroupPicker {
    public FieldGroup selectedGroup;

    public FieldGroupPicker(FieldGroup selectedGroup) {
        this.selectedGroup = selectedGroup;
    }
}
