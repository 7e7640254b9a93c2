package ui.datafield;

/**
 * Told whenever a data field's value changes. Listeners implement onDataChanged or, under its
 * other name, onFieldUpdated; the field calls onDataChanged, which hands on to onFieldUpdated.
 */
public interface DataFieldListener {
    default void onDataChanged(DataField field) {
        onFieldUpdated(field);
    }

    default void onFieldUpdated(DataField field) {
    }
}
