/*
 * Creates a named BatteryTracker from a context and an FTP listener.
 */
package app.factory;

import android.content.Context;

import app.battery.BatteryTracker;

public interface TaskFactory {
    BatteryTracker createTask(Context context, String name, FtpListener listener);
}
