package app.prefetch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list position to lay out ahead of scrolling: the list, how far the item is from the visible
 * edge, how fast the list moves, and whether it is needed right away.
 */
public final class PrefetchTask {
    public RecyclerView recyclerView;
    public int distanceToItem;
    public int viewVelocity;
    public boolean immediate;
}
