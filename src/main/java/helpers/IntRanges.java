package helpers;

import kotlin.Unit;

/**
 * Suspending helpers called from compiled state machines. await is called with the value being
 * awaited and the caller's continuation; a value that is already there (or none at all) does
 * not need to suspend, so it is returned at once (Unit when null).
 */
public final class IntRanges {

    private IntRanges() {
    }

    public static Object await(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return value == null ? Unit.INSTANCE : value;
    }
}
