/*
 * In mode 0, the task only reposts itself as mode 1 on the main thread. In mode 1, when the
 * loader's activity has window focus, it runs a DeferredAction on that activity. In every case it
 * then schedules an ActionRunnable with the same loader, key and callback 150 ms later.
 */
package app.home.ui;

import android.app.Activity;

import app.metric.MetricKey;
import tasks.ActionRunnable;
import app.util2.PermissionHelper;

import com.velvono.xertebc.home.RecordingConfigurationActivity;

public final class ConfigRetryTask implements Runnable {
    public final int mode;
    public final builders.MetricsBuilder loader;
    public final MetricKey callback;
    public final String key;

    public ConfigRetryTask(builders.MetricsBuilder loader, String string2, MetricKey metricKey, int mode) {
        this.mode = mode;
        this.loader = loader;
        this.key = string2;
        this.callback = metricKey;
    }

    @Override
    public final void run() {
        if (this.mode != 0) {
            builders.MetricsBuilder loader = this.loader;
            // loader.activity must be a RecordingConfigurationActivity, or this cast fails.
            Activity activity = (RecordingConfigurationActivity) loader.activity;
            if (activity.hasWindowFocus()) {
                PermissionHelper.runOnMainThread(new DeferredAction(activity, true, 0));
            }
            // This is scheduled whether or not the window had focus.
            PermissionHelper.runDelayed(new ActionRunnable(loader, this.key, this.callback), 150L);
        } else {
            String string = this.key;
            MetricKey metricKey = this.callback;
            PermissionHelper.runOnMainThread(new ConfigRetryTask(this.loader, string, metricKey, 1));
        }
    }
}
