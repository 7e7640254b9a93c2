/*
 * A single Comparator whose kind picks what to compare: source priority, view z, rank, view top,
 * natural order, key, prefetch urgency, or index for any kind not listed. Each case casts both
 * arguments to the type it expects, so mixing kinds and objects throws ClassCastException.
 */
package app.tasks;

import app.compat.ViewZOrder;

import android.view.View;

import app.ranking.RankedItem;
import app.listing.ListEntry;
import app.keys.KeyedItem;
import app.ordering.IndexedItem;

import java.util.Comparator;

import singleton.StringResources;

import app.prefs.PreferenceStore;

import app.prefetch.PrefetchTask;

public final class SortOrder implements Comparator {
    public final int kind;

    public SortOrder(int kind) {
        this.kind = kind;
    }

    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                LocationSource locationSource = (LocationSource) obj;
                LocationSource locationSource2 = (LocationSource) obj2;
                // The lower priority sorts first; for example, priorities 1 and 2 give -1.
                return locationSource.getPriority() >= locationSource2.getPriority() ? 1 : -1;
            case 1:
                // z-order compare (view with higher z goes first)
                float z1 = ViewZOrder.getZ((View) obj);
                float z2 = ViewZOrder.getZ((View) obj2);
                // A view with a higher z comes first, and equal z values compare as 0.
                if (z1 > z2) return -1;
                if (z2 > z1) return 1;
                return 0;
            case 2:
                RankedItem rankedItem = (RankedItem) obj;
                RankedItem rankedItem2 = (RankedItem) obj2;
                // Ascending by rank, found by subtracting the two ranks.
                return rankedItem.rank - rankedItem2.rank;
            case 3:
                ListEntry entry2 = (ListEntry) obj2;
                entry2.getClass();
                Integer fixedOrder = 2;
                ListEntry entry1 = (ListEntry) obj;
                entry1.getClass();
                return StringResources.compareValues(fixedOrder, fixedOrder);
            case 4:
                // Kind 4 always throws the error built from the second argument.
                throw PreferenceStore.errorFor(obj2);
            case 5:
                View view3 = (View) obj;
                View view4 = (View) obj2;
                // Ascending by top edge; a view at top 10 sorts before one at 40.
                int i = view3.getTop();
                int i2 = view4.getTop();
                return i - i2;
            case 6:
                Comparable comparable = (Comparable) obj;
                // Uses the first argument's natural ordering.
                return comparable.compareTo((Comparable) obj2);
            case 7:
                return StringResources.compareValues(((KeyedItem) obj).key, ((KeyedItem) obj2).key);
            case 8:
                PrefetchTask task1 = (PrefetchTask) obj;
                PrefetchTask task2 = (PrefetchTask) obj2;
                // A task without a recyclerView sorts after one that has a recyclerView.
                boolean differentOwner = (task1.recyclerView == null) != (task2.recyclerView == null);
                if (differentOwner) {
                    return task1.recyclerView == null ? 1 : -1;
                }
                // Immediate tasks come first. Among equals, higher viewVelocity wins: velocities 5
                // and 2 give 2 - 5 = -3, so task1 leads. Then the smaller distanceToItem wins.
                if (task1.immediate == task2.immediate) {
                    int velocityDiff = task2.viewVelocity - task1.viewVelocity;
                    if (velocityDiff != 0) {
                        return velocityDiff;
                    }
                    return task1.distanceToItem - task2.distanceToItem;
                }
                if (!task1.immediate) {
                    return 1;
                }
                return -1;
            default:
                // Ascending by index for kind 7 and any higher kind.
                IndexedItem item1 = (IndexedItem) obj;
                IndexedItem item2 = (IndexedItem) obj2;
                return item1.index - item2.index;
        }
    }
}
