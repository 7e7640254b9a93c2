package data.store;

import java.util.ArrayList;

public interface ItemsListener {
    /**
     * Receives the merged item list on the main thread.
     */
    void onItemsLoaded(ArrayList items, boolean flag);
}
