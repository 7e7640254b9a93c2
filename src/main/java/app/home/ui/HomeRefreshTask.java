/*
 * Runnable that updates an ActivityListFragment's refresh UI or asks for permissions, picked by
 * type code. Type 0 stops the swipe-refresh spinner. Type 1 mirrors DeviceManager's refreshing
 * flag: it shows the loading view and disables swipe-to-refresh while a refresh runs. Any other
 * type acts only on a HomeScreenActivity host that lacks Bluetooth permissions; it opens
 * PromptActivity with the location rationale under request code 2.
 */
package app.home.ui;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvono.xertebc.R;
import com.velvono.xertebc.UI.PromptActivity;
import com.velvono.xertebc.home.HomeScreenActivity;

import app.fragment.callbacks.HostActivity;
import app.sensors.DeviceManager;
import app.util2.PermissionHelper;
import singleton.StringResources;

public final class HomeRefreshTask implements Runnable
{
    public final int type;
    public final ActivityListFragment target;

    public HomeRefreshTask(ActivityListFragment fragment, int i)
    {
        type = i;
        target = fragment;
    }

    @Override
    public final void run()
    {
        ActivityListFragment b2;

        switch (type) {
            case 0:
                b2 = target;
                if(b2.V != null)
                {
                    ((SwipeRefreshLayout) b2.V.findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
                }
                return;
            case 1:
                b2 = target;
                if(b2.V != null)
                {
                    // The flag is read once, so the loading view and the swipe state agree; for
                    // example, true shows the loader and disables the swipe.
                    final boolean refreshing = DeviceManager.getInstance().refreshing.get();
                    StringResources.setVisible(b2.loadingView, null, refreshing);
                    ((SwipeRefreshLayout)b2.V.findViewById(R.id.swipe_refresh_layout)).setEnabled(!refreshing);
                }
                return;
            default: 
                b2 = target;
                final HostActivity activity = b2.getActivity();
                if (activity instanceof HomeScreenActivity) {
                    final HomeScreenActivity homeScreenActivity = (HomeScreenActivity) activity;
                    final boolean hasBluetoothPermissions = PermissionHelper.hasBluetoothPermissions(homeScreenActivity);
                    if (!hasBluetoothPermissions) {
                        final Intent intent = new Intent(homeScreenActivity, PromptActivity.class);
                        androidx.lifecycle.z_2.c().d(homeScreenActivity.getString(R.string.needsLocationRationale), "promptText");
                        // Request code 2 lets the activity's onActivityResult tell this prompt's
                        // result apart from other requests.
                        homeScreenActivity.startActivityForResult(intent, 2);
                    }
                }
        }
    }
}
