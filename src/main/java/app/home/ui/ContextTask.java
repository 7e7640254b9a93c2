package app.home.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Waits for an authorised request made for a ride holder (MultiCallback kind 25 hands the result
 * here) and passes the result to the callback on the main thread. kind is the request's task kind.
 */
public final class ContextTask implements callback.ResultCallback {
    public final Object ride;
    public final app.ride.ResultCallback callback;
    public final Context context;
    public final int kind;

    public ContextTask(Object ride, app.ride.ResultCallback callback, Context context, int kind) {
        this.ride = ride;
        this.callback = callback;
        this.context = context;
        this.kind = kind;
    }

    /**
     * A list result is stored in the holder as MultiTask.loadItems stores it and passed on as it
     * is; anything else passes an empty list.
     */
    @Override
    public void onResult(Object result) {
        if (this.callback != null) {
            java.util.List list = result instanceof java.util.List ? (java.util.List) result : new java.util.ArrayList();
            new MultiTask(this.ride, null, this.context, this.kind).loadItems(list);
            new Handler(Looper.getMainLooper()).post(() -> this.callback.onResults(list));
        }
    }
}
