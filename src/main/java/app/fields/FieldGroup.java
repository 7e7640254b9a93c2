package app.fields;

/** A named group of data fields. */
public final class FieldGroup {
    public final String name;

    public FieldGroup(String name) {
        this.name = name;
    }
}
