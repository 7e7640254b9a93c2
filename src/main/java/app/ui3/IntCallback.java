package app.ui3;

/**
 * Receives the selected position from a list.
 */
public interface IntCallback {
    void onSelected(int i);
}
