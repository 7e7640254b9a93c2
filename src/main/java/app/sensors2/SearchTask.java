/*
 * Restarts the owner's multi-device search in two steps. Kind 0 checks the owner's flags and posts
 * a kind 1 task to the main thread; any other kind closes the current search, if one exists, and
 * starts a new one.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;
import com.dsi.ant.plugins.antplus.pcc.MultiDeviceSearch;

import java.util.concurrent.atomic.AtomicBoolean;

import app.util2.PermissionHelper;

public final class SearchTask implements Runnable {
    public final int kind;
    public final AntDeviceManager owner;
    public final MainService service;

    public SearchTask(AntDeviceManager antDeviceManager, MainService mainService, int kind) {
        this.kind = kind;
        this.owner = antDeviceManager;
        this.service = mainService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AntDeviceManager antDeviceManager = this.owner;
                MainService mainService = this.service;
                // Both flags are read while holding the owner's monitor, and the restart is posted
                // only when searchActive is set and e is not.
                synchronized (antDeviceManager) {
                    if (antDeviceManager.searchActive.get() && !((AtomicBoolean) antDeviceManager.e).get()) {
                        PermissionHelper.runOnMainThread(new SearchTask(antDeviceManager, mainService, 1));
                    }
                }
                break;
            default:
                AntDeviceManager antDeviceManager2 = this.owner;
                MultiDeviceSearch multiDeviceSearch = antDeviceManager2.search;
                if (multiDeviceSearch != null) {
                    multiDeviceSearch.close();
                }
                // The field is cleared even when it was already null, then startSearch runs with
                // the stored service.
                antDeviceManager2.search = null;
                antDeviceManager2.startSearch(this.service);
                break;
        }
    }
}
