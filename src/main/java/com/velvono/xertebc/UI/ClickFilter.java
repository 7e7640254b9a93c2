/*
 * A shared single instance that drops a second click on the same view id within 500 ms of the last
 * accepted one, and otherwise runs the given action.
 */
package com.velvono.xertebc.UI;

import android.view.View;

public class ClickFilter {

    public static ClickFilter Instance = null;
    public static ClickFilter instance() {
        if (Instance == null) {
            Instance = new ClickFilter();
        }

        return Instance;
    }


    public int lastClickViewId = 0;
    public long lastClickTime = 0;

    public void filterClick(View view, Runnable runnable) {

        int viewId = view.getId();

        long time = System.currentTimeMillis();
        long duration = time - lastClickTime;
        // ignore repeated clicks on the same view within 500 ms
        if (viewId == lastClickViewId && duration < 500) {
            return;
        }

        // Only accepted clicks restart the 500 ms window; a click on a different view id always
        // passes.
        lastClickViewId = viewId;
        lastClickTime = time;
        if (runnable != null) {
            runnable.run();
        }
    }
}
