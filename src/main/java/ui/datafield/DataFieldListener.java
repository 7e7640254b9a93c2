package ui.datafield;

/**
 * Told whenever a data field's value changes.
 */
public interface DataFieldListener {
    void onDataChanged(DataField field);
}
