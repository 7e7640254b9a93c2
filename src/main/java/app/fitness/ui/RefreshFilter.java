package app.fitness.ui;

import java.util.Map;
import java.util.function.Predicate;

/** Keeps pending refresh entries whose due time (milliseconds) has come. */
public final class RefreshFilter implements Predicate<Object> {
    public final long now;

    public RefreshFilter(long now) {
        this.now = now;
    }

    @Override
    public final boolean test(Object entry) {
        Object due = ((Map.Entry) entry).getValue();
        return due instanceof Number && ((Number) due).longValue() <= this.now;
    }
}
