/*
 * Notifies a TaskDispatcher's ChangeListeners in two hops. Any mode other than 1 hands a mode-1
 * copy of itself to PermissionHelper.runOnMainThread. Mode 1 then calls refresh on each listener
 * in the dispatcher's holder list while it holds the dispatcher's lock.
 */
package app.events;

import app.tasks3.TaskDispatcher;
import app.util2.PermissionHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class CallbackRunnable implements Runnable
{
    public final int mode;
    public final TaskDispatcher owner;
    
    public CallbackRunnable(final TaskDispatcher owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        switch (this.mode) {
            default:
                final TaskDispatcher owner = this.owner;
                // The getClass call throws NullPointerException on a null owner before anything is
                // posted.
                owner.getClass();
                PermissionHelper.runOnMainThread(new CallbackRunnable(owner, 1));
                break;
            case 1:
                final TaskDispatcher owner2 = this.owner;
                // Locking on the dispatcher means list changes made under the same lock cannot
                // interleave with this iteration.
                synchronized (owner2) {
                    final Iterator<ChangeListener> iterator = ((ArrayList<ChangeListener>)owner2.holder).iterator();
                    while (iterator.hasNext()) {
                        iterator.next().refresh();
                    }
                }
        }
    }
}
