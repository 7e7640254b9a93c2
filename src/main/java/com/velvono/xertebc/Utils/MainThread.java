/*
 * Posts work to the Android main looper, at once or after a delay; the runnable always runs later,
 * even when called on the main thread.
 */
package com.velvono.xertebc.Utils;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    public static void run(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runAfterDelayInMillis(long delay, Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable,delay);
    }
}
