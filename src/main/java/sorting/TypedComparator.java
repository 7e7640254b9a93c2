/*
 * Compares start dates with Long.compare; equal starts give 0, so a stable sort keeps their order.
 */
package sorting;

import java.util.Comparator;

import app.session.Session;

/**
 * Orders sessions by start time, earliest first.
 */
public final class TypedComparator implements Comparator<Object> {

    public final int kind;

    public TypedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((Session) a).getStartDate(), ((Session) b).getStartDate());
    }
}
