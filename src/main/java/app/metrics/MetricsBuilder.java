package app.metrics;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

import app.events.EventLogger;
import app.scheduler.PendingRequest;
import app.scheduler.Target;

/**
 * One holder for several roles:
 * the queue of message bars (getInstance): one is shown at a time, the others wait in
 * lastRequest, and each leaves when its time is up;
 * the workouts listed for the user (fromContext): names, ids and info, by the same index;
 * an event logger for events of the crash reporter's origin;
 * a realtime client: factory, connection, channels and sign-in handler.
 */
public final class MetricsBuilder implements EventLogger {
    private static MetricsBuilder instance;
    public final Object lock = new Object();
    public Object handler;
    public Object pendingRequest;
    public Object lastRequest;
    public Object workoutNames = new ArrayList<String>();
    public Object workoutIds = new ArrayList<String>();
    public Object workoutInfo = new ArrayList<Object>();
    public Object factory;
    public Object connection;
    public Object channels;
    public Object signinHandler;

    public static synchronized MetricsBuilder getInstance() {
        if (instance == null) {
            MetricsBuilder builder = new MetricsBuilder();
            // A message on the main thread means the shown request's time is up.
            builder.handler = new Handler(Looper.getMainLooper(), message -> {
                builder.onTimeout((PendingRequest) message.obj);
                return true;
            });
            instance = builder;
        }
        return instance;
    }

    /** The process-wide holder; the workout lists are the same for every context. */
    public static MetricsBuilder fromContext(Context context) {
        return getInstance();
    }

    public final boolean isCurrent(Target target) {
        PendingRequest pending = (PendingRequest) this.pendingRequest;
        return pending != null && target != null && pending.targetRef.get() == target;
    }

    /** Starts the shown request's timer; one shown until dismissed (-2) gets none. */
    public final void dispatchRequest(PendingRequest request) {
        if (request.priority == -2) {
            return;
        }
        int millis = request.priority > 0 ? request.priority : request.priority == -1 ? 1500 : 2750;
        Handler h = (Handler) this.handler;
        h.removeCallbacksAndMessages(request);
        h.sendMessageDelayed(h.obtainMessage(0, request), millis);
    }

    /** Dismisses the request's target with event; false when the target is gone. */
    public final boolean tryRequeue(PendingRequest request, int event) {
        Target target = request.targetRef.get();
        if (target == null) {
            return false;
        }
        ((Handler) this.handler).removeCallbacksAndMessages(request);
        target.dismiss(event);
        return true;
    }

    /** Shows the waiting request, if any; a gone target is skipped for the next one. */
    public final void dispatchNext() {
        PendingRequest next = (PendingRequest) this.lastRequest;
        if (next == null) {
            return;
        }
        this.pendingRequest = next;
        this.lastRequest = null;
        Target target = next.targetRef.get();
        if (target != null) {
            target.show();
        } else {
            this.pendingRequest = null;
        }
    }

    private void onTimeout(PendingRequest request) {
        synchronized (this.lock) {
            if (this.pendingRequest == request || this.lastRequest == request) {
                // 2: dismissed because its time ran out.
                tryRequeue(request, 2);
            }
        }
    }

    @Override
    public void logEvent(String name, Bundle params) {
        Log.d("MetricsBuilder", "Logging event " + name + " " + params);
    }
}
