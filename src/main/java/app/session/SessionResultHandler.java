/*
 * Dispatches a loaded session list by type, and the class of target depends on type. Types 1 and 2
 * run a BackgroundTask on the calling thread. Type 0 posts a new BackgroundTask for a
 * SessionManager to the main thread. Any other type refreshes a HomeFragment.
 */
package app.session;

import java.util.ArrayList;

import app.home.HomeFragment;
import app.home.ui.BackgroundTask;
import logging.Logger2;
import app.util2.PermissionHelper;

public final class SessionResultHandler implements SessionListCallback {
    public final int type;
    public final Object target;

    /**
     * target must match type, or the cast in onSessionsLoaded throws ClassCastException.
     */
    public SessionResultHandler(int type, Object object) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final void onSessionsLoaded(ArrayList arrayList) {
        switch (this.type) {
            case 2: {
                if (arrayList != null) {
                    arrayList.size();
                }
                Logger2.log();
                ((BackgroundTask)this.target).run();
                break;
            }
            case 1: {
                if (arrayList != null) {
                    arrayList.size();
                }
                Logger2.log();
                ((BackgroundTask)this.target).run();
                break;
            }
            case 0: {
                // The list is handed on unchanged, and it may be null.
                BackgroundTask backgroundTask = new BackgroundTask((SessionManager)this.target, null, arrayList, 5);
                PermissionHelper.runOnMainThread(backgroundTask);
                break;
            }
            default: {
                HomeFragment homeFragment = (HomeFragment)this.target;
                homeFragment.refreshLayout.setRefreshing(false);
                homeFragment.refreshList();
                break;
            }
        }
    }
}
