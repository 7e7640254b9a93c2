// Stand-in for Realm (its AAR needs native code): the members the app calls, shrunk names.
package io.realm.internal.objectstore;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import io.realm.mongodb.sync.SubscriptionSet;

/**
 * A realm's query subscriptions, each known by a handle. With no sync server the subscriptions
 * are local and always complete.
 */
public class OsSubscriptionSet implements SubscriptionSet {
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, OsSubscriptionSet> SETS = new HashMap<>();

    /** This set's handle. */
    public final long r = HANDLES.incrementAndGet();
    /** Where results of waiting are posted. */
    public final Handler s;
    final List<Long> subscriptions = new ArrayList<>();

    public OsSubscriptionSet(Handler handler) {
        this.s = handler;
        synchronized (SETS) {
            SETS.put(r, this);
        }
    }

    /** The handle of subscription index of the set with handle set. */
    public static long c(long set, int index) {
        OsSubscriptionSet found;
        synchronized (SETS) {
            found = SETS.get(set);
        }
        synchronized (found.subscriptions) {
            return found.subscriptions.get(index);
        }
    }

    /** Walks the subscriptions by index, as the app's SubscriptionIterator does. */
    @Override
    public java.util.Iterator iterator() {
        return new app.sync.SubscriptionIterator(this);
    }

    public int size() {
        synchronized (subscriptions) {
            return subscriptions.size();
        }
    }

    /** Applies changes to this set and returns it. */
    public OsSubscriptionSet update(Consumer<OsSubscriptionSet> changes) {
        changes.accept(this);
        return this;
    }

    /** Local subscriptions are complete at once, so this returns true without waiting. */
    public boolean waitForSynchronization(Long timeout, TimeUnit unit) {
        return true;
    }
}
