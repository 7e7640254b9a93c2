/*
 * Hands a holder's results to listeners in two hops. Kind 0 clears the holder's loading flag and
 * posts a kind 1 copy to the main thread; any other kind delivers the results.
 */
package app.ride;

import app.util2.PermissionHelper;

import java.util.List;

import app.ride.RideHolder;

public final class ResultDelivery implements Runnable {
    public final int kind;
    public final ResultCallback listener;
    public final RideHolder holder;

    public ResultDelivery(RideHolder holder, ResultCallback listener, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RideHolder rideHolder = this.holder;
                rideHolder.loading.set(false);
                PermissionHelper.runOnMainThread(new ResultDelivery(rideHolder, this.listener, 1));
                return;
            // Any nonzero kind lands here. The direct listener may be null, and the pending
            // callback fires once and is then cleared, so a later delivery skips it.
            default:
                RideHolder resultHolder = this.holder;
                ResultCallback resultListener = this.listener;
                if (resultListener != null) {
                    resultListener.onResults((List) resultHolder.results);
                }
                ResultCallback resultCallback = resultHolder.pendingCallback;
                if (resultCallback != null) {
                    resultCallback.onResults((List) resultHolder.results);
                    resultHolder.pendingCallback = null;
                    return;
                }
                return;
        }
    }
}
