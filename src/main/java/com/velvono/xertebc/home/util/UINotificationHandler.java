/*
 * Broadcast receiver that turns app notification intents into on-screen feedback for one activity.
 * It registers itself in the constructor with a filter built from the given actions, and shutDown
 * must undo that when the activity goes away. Each matching intent goes first to the activity as a
 * Listener, then to it as a WillHandleNotification, which stops default handling by returning
 * true. Otherwise the intent's notificationStyle extra picks either a toast on the given view or a
 * full-screen breakthrough screen.
 */
package com.velvono.xertebc.home.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import app.compat.ReceiverCompat;

import com.velvono.xertebc.UI.UINotification;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.home.BreakthroughActivity;

public class UINotificationHandler extends BroadcastReceiver {

    public interface Listener {
        void didReceiveNotification(Intent intent);
    }

    public interface WillHandleNotification {
        boolean willHandleNotification(Intent intent);
    }

    public Activity activity;
    public View view;
    public String[] actions;

    public UINotificationHandler(Activity activity, View view, String[] actions) {
        this.activity = activity;
        this.view = view;
        this.actions = actions;

        IntentFilter f = new IntentFilter();
        for (int i = 0; i < actions.length; i++) {
            f.addAction(actions[i]);
        }

        ReceiverCompat.registerReceiver(activity, this, f);
    }

    /**
     * Call this once per registration, since unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    public void shutDown() {
        if (this.activity != null) {
            this.activity.unregisterReceiver(this);
        }
    }

    /**
     * Linear scan over the registered actions; the intent filter already limits delivery, so this
     * is a second check against the same list.
     */
    public final boolean shouldHandleAction(String action) {
        for (int i = 0; i < actions.length; i++) {
            if (action.equals(actions[i])) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (shouldHandleAction(intent.getAction())) {
            if (activity instanceof Listener) {
                Listener l = (Listener)activity;
                l.didReceiveNotification(intent);
            }

            if (activity instanceof WillHandleNotification) {
                WillHandleNotification w = (WillHandleNotification)activity;
                boolean handle = w.willHandleNotification(intent);
                if (handle) {
                    return;
                }
            }

            String style = intent.getStringExtra("notificationStyle");
            // A missing style counts as toast; any style other than toast or fullscreen is dropped
            // without effect.
            if (style == null) style = "toast";

            if ("toast".equals(style)) {
                String message = intent.getStringExtra("notificationText");
                if (message != null && !message.isEmpty()) {
                    // The view is updated through MainThread.run; null or empty text shows
                    // nothing.
                    MainThread.run(new Runnable() {
                        @Override
                        public void run() {
                            UINotification.show(message, view);
                        }
                    });
                }
            } else if ("fullscreen".equals(style)) {
                String type = intent.getStringExtra("notificationType");
                if ("breakthroughNotification".equals(type)) {
                    // Only the breakthrough type opens a screen; the mpa and power extras are
                    // forwarded as strings and are null when the sender omits them.
                    Intent i = new Intent(activity, BreakthroughActivity.class);

                    String mpa = intent.getStringExtra("mpa");
                    String power = intent.getStringExtra("power");

                    i.putExtra("mpa", mpa);
                    i.putExtra("power", power);
                    activity.startActivity(i);
                }
            }
        }
    }
}
