/*
 * Keeps the given ids in a hash set, so duplicate ids collapse into one entry and lookups need no
 * scan.
 */
package app.workout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** A fixed set of known ids. */
public final class WorkoutKeys {
    public final Set<String> ids;

    public WorkoutKeys(String[] ids) {
        this.ids = new HashSet<>(Arrays.asList(ids));
    }

    public final boolean contains(String id) {
        return this.ids.contains(id);
    }
}
