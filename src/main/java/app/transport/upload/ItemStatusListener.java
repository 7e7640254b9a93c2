package app.transport.upload;

/** Told the upload status of each item of a list, by its index; item is null when it was invalid. */
public interface ItemStatusListener {
    void onItemStatus(Object item, int status, int index);
}
