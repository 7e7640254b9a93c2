package app.back;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import app.launch.LaunchResult;
import app.result.ResultCallback;

/**
 * Results of launched requests, routed by request code to the key they were registered under.
 * A result with no callback attached waits in parsedPendingResults until one is.
 */
public final class ComponentResultRegistry {
    public final HashMap<Integer, String> requestCodeToKey = new HashMap<>();
    public final HashMap<String, Entry> keyToCallback = new HashMap<>();
    /** Keys launched and not yet answered. */
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final Bundle pendingResults = new Bundle();
    public final HashMap<String, Object> parsedPendingResults = new HashMap<>();

    /** A registered key's callback; null while no one listens. */
    public static final class Entry {
        public final ResultCallback<?> callback;

        public Entry(ResultCallback<?> callback) {
            this.callback = callback;
        }
    }

    /**
     * Delivers a raw result on the main thread: it is wrapped as a LaunchResult (the result code
     * and data) and handed out by a DeviceEventTask of kind 0.
     */
    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        LaunchResult result = new LaunchResult(new android.util.Pair<>(resultCode, data));
        app.util2.PermissionHelper.runOnMainThread(new DeviceEventTask(requestCode, 0, this, result));
    }
}
