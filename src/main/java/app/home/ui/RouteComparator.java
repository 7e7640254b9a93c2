package app.home.ui;

import java.util.Comparator;

import app.metric.Label;

/**
 * Kind 0 orders athletes' rides with the holder's primary ride first and its secondary second, the
 * rest unchanged. Any other kind orders metric labels by their text.
 */
public final class RouteComparator implements Comparator {
    public final int kind;
    public final Object context;

    public RouteComparator(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public int compare(Object first, Object second) {
        if (this.kind == 0) {
            return rank(first) - rank(second);
        }
        return ((Label) first).text.compareToIgnoreCase(((Label) second).text);
    }

    private int rank(Object item) {
        ride.RideHolder holder = (ride.RideHolder) this.context;
        if (item != null && item == holder.primary) {
            return 0;
        }
        return item != null && item == holder.secondary ? 1 : 2;
    }
}
