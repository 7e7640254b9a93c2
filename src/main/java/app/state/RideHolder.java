package app.state;

/** The workout holder as the ride state uses it: the workout and ride in progress. */
public class RideHolder extends app.selection.RideHolder {
    public Object activeWorkout;
    public Object currentRide;

    public static RideHolder getInstance() {
        return app.ride.holder.RideHolder.getInstance();
    }
}
