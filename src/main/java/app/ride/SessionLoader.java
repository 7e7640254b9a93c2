/*
 * Loads a workout plan into a holder by its key, then runs the given delivery, so results flow on
 * whether or not a plan arrives.
 */
package app.ride;

import app.trainer.WorkoutPlan;
import app.ride.RideHolder;

public final class SessionLoader implements LoadCallback {
    public final ResultDelivery callback;
    public final RideHolder holder;

    public SessionLoader(RideHolder holder, ResultDelivery resultDelivery) {
        this.holder = holder;
        this.callback = resultDelivery;
    }

    @Override
    public void onLoaded(WorkoutPlan workoutPlan) {
        RideHolder rideHolder = this.holder;
        // A null result keeps the previously selected plan; the delivery runs in both cases.
        if (workoutPlan != null) {
            rideHolder.selected = workoutPlan;
        } else {
            rideHolder.getClass();
        }
        this.callback.run();
    }

    public void load(WorkoutPlan workoutPlan) {
        RideHolder rideHolder = this.holder;
        rideHolder.getClass();
        ResultDelivery resultDelivery = this.callback;
        if (workoutPlan != null) {
            // The fetch callback is a fresh loader sharing this holder and delivery, so its
            // onLoaded finishes the chain.
            rideHolder.fetch(workoutPlan.key, new SessionLoader(rideHolder, resultDelivery));
        } else {
            resultDelivery.run();
        }
    }
}
