/*
 * Blocks in waitForSynchronization on a subscription set for the given timeout and unit, then
 * reports the outcome by posting through the set's s field. It posts a StateChangeNotifier when
 * the wait returns normally, or an ErrorNotifier holding the exception when it throws. Both
 * notifiers read the callback from this task's listener field.
 */
package app.sync;

import io.realm.internal.objectstore.OsSubscriptionSet;
import io.realm.mongodb.sync.SubscriptionSet;

import java.util.concurrent.TimeUnit;

public final class SyncWaitTask implements Runnable {
    public final SubscriptionSet.StateChangeCallback listener;
    public final OsSubscriptionSet subscriptions;
    public final Long timeout;
    public final TimeUnit unit;

    public SyncWaitTask(OsSubscriptionSet osSubscriptionSet, Long timeout, TimeUnit timeUnit, SubscriptionSet.StateChangeCallback stateChangeCallback) {
        this.subscriptions = osSubscriptionSet;
        this.timeout = timeout;
        this.unit = timeUnit;
        this.listener = stateChangeCallback;
    }

    @Override
    public final void run() {
        OsSubscriptionSet osSubscriptionSet = this.subscriptions;
        try {
            osSubscriptionSet.waitForSynchronization(this.timeout, this.unit);
            osSubscriptionSet.s.post(new StateChangeNotifier(this));
        } catch (Exception e) {
            osSubscriptionSet.s.post(new ErrorNotifier(this, e));
        }
    }
}
