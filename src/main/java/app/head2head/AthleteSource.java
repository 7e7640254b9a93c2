package app.head2head;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;

import app.monitor.WindowDelegate;

/**
 * A source that is watched while screens show it. Two kinds extend it: live head-to-head feeds
 * (rows by athlete id, handed to the registered holders while started) and day/night monitors
 * (a broadcast receiver that re-applies the owner's theme when the state may have changed).
 */
public abstract class AthleteSource {
    public final WindowDelegate windowDelegate;
    public final ArrayList<ItemHolder> holders = new ArrayList<>();
    public final HashMap<String, Head2HeadRow> rowsById = new HashMap<>();
    public boolean running;
    public BroadcastReceiver receiver;

    public AthleteSource() {
        this.windowDelegate = null;
    }

    public AthleteSource(WindowDelegate windowDelegate) {
        this.windowDelegate = windowDelegate;
    }

    // Live feed hooks. A source without a feed has nothing to start or load.

    public void startTimer() {
    }

    public void stopTimer() {
    }

    /** Called when holders are registered, so they can be filled from what is loaded. */
    public void onReady() {
    }

    public final ArrayList<ItemHolder> getHolders() {
        return this.holders;
    }

    /** The latest row of an athlete, or null when none arrived. */
    public final Head2HeadRow findRow(String id) {
        return this.rowsById.get(id);
    }

    public final void addHolder(ItemHolder holder) {
        if (!this.holders.contains(holder)) {
            this.holders.add(holder);
        }
        onReady();
    }

    public final void removeHolder(ItemHolder holder) {
        this.holders.remove(holder);
    }

    public final void addListener(ItemHolder holder) {
        addHolder(holder);
    }

    public final void removeListener(ItemHolder holder) {
        removeHolder(holder);
    }

    /** Starts the live feed; a second start while running does nothing. */
    public final void start() {
        if (!this.running) {
            this.running = true;
            startTimer();
        }
    }

    public final void stop() {
        if (this.running) {
            this.running = false;
            stopTimer();
        }
    }

    public final void pause() {
        stop();
    }

    public final void resume() {
        start();
    }

    // Day/night hooks.

    /** Broadcasts after which the state may differ; null when none. */
    public IntentFilter createIntentFilter() {
        return null;
    }

    /** 2 for night, 1 for day. */
    public int computeState() {
        return 1;
    }

    /** Re-applies the state to the owner. */
    public void refresh() {
        if (this.windowDelegate != null) {
            this.windowDelegate.applyDayNight(true, true);
        }
    }

    /** Listens for the broadcasts of createIntentFilter and refreshes on each one. */
    public final void setup(Context context) {
        cleanup(context);
        IntentFilter filter = createIntentFilter();
        if (filter == null || filter.countActions() == 0) {
            return;
        }
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                refresh();
            }
        };
        context.registerReceiver(this.receiver, filter);
    }

    public final void cleanup(Context context) {
        if (this.receiver != null) {
            try {
                context.unregisterReceiver(this.receiver);
            } catch (IllegalArgumentException ignored) {
                // Already unregistered by the system.
            }
            this.receiver = null;
        }
    }
}
