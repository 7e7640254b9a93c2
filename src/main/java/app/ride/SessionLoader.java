package app.ride;

import app.trainer.Activity2;
import app.ride.RideHolder;

/**
 * Fetches a workout by id and always runs the delivery afterwards, even when nothing loads. That
 * keeps the loading flag cleared.
 */
public final class SessionLoader implements LoadCallback {
    public final ResultDelivery callback;
    public final RideHolder holder;

    public SessionLoader(RideHolder holder, ResultDelivery resultDelivery) {
        this.holder = holder;
        this.callback = resultDelivery;
    }

    @Override
    public void onLoaded(Activity2 activity2) {
        RideHolder rideHolder = this.holder;
        if (activity2 != null) {
            rideHolder.selected = activity2;
        } else {
            rideHolder.getClass();
        }
        this.callback.run();
    }

    public void load(Activity2 activity2) {
        RideHolder rideHolder = this.holder;
        rideHolder.getClass();
        ResultDelivery resultDelivery = this.callback;
        if (activity2 != null) {
            rideHolder.fetch(activity2.key, new SessionLoader(rideHolder, resultDelivery));
        } else {
            // With no workout there is nothing to fetch, so the delivery runs now.
            resultDelivery.run();
        }
    }
}
