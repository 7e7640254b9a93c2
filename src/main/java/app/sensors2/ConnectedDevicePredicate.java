/*
 * Predicate that accepts a Workout whose isPaired returns true, and any other object type fails
 * the cast with ClassCastException. and, negate and or delegate to the Predicate$_CC default
 * implementations.
 */
package app.sensors2;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class ConnectedDevicePredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return ((Workout) obj).isPaired();
    }

    public final Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public final Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public final Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }
}
