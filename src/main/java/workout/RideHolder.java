package workout;

import app.ride.LoadCallback;

/** The workout holder as sessions use it: a workout looked up by id. */
public class RideHolder extends ride.RideHolder {
    public static RideHolder getInstance() {
        return app.ride.holder.RideHolder.getInstance();
    }

    /** Hands the loaded workout with this id (or null) to callback. */
    public final void fetchWorkout(String id, LoadCallback callback) {
        fetch(id, callback);
    }
}
