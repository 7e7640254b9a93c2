package app.data;

import java.util.List;

/** Told when a list has finished loading. */
public interface ListListener {
    void onListLoaded(List items);
}
