/*
 * Runs one of several home-screen actions for a HomeScreenFragment, chosen by the mode fixed at
 * construction. Mode 0 starts a ride. When the presenter's state is 0 it checks whether the
 * session is indoor and whether location permission is held before calling the MultiCallback.
 * Otherwise it asks the RideFragment to check the connection and start. Mode 1 shows a picker of
 * options while a session is running, and otherwise opens SaveRideActivity. Mode 2 refreshes the
 * connection, mode 3 schedules mode 4 one second later, and every other mode starts a route or run
 * through owner.sessionListener.
 */
package app.home.ui;

import android.content.Intent;

import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.home.SaveRideActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.fragment.callbacks.HostActivity;
import app.log.Logger2;
import app.ride.SessionHelper;
import app.session.Session;
import app.session.SessionManager;
import app.ui.PickerValue;
import app.ui3.ListDialogFragment;
import app.util.AppUtils;
import app.util2.PermissionHelper;

public final class ActionRunnable implements Runnable {
    /**
     * Cases 0 to 3 each have their own branch, and any other value falls to the default, which
     * calls startRouteOrRun.
     */
    public final int mode;
    public final HomeScreenFragment owner;

    public ActionRunnable(HomeScreenFragment homeScreenFragment, int mode) {
        this.mode = mode;
        this.owner = homeScreenFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                HomeScreenFragment homeScreenFragment = this.owner;
                // The presenter's target is read as an app.ui2.SessionManager. Only state 0 takes
                // the permission path, and every other state goes straight to
                // checkConnectionAndStart.
                app.ui2.SessionManager rideState = (app.ui2.SessionManager) homeScreenFragment.presenter.target;
                if (rideState.state == 0) {
                    HomeScreenActivity homeScreenActivity = (HomeScreenActivity) homeScreenFragment.getActivity();
                    Session currentSession = SessionManager.getInstance().getCurrentSession();
                    MultiCallback multiCallback = new MultiCallback(3, homeScreenFragment);
                    homeScreenActivity.getClass();
                    // An indoor session does not depend on location, so the callback runs at once,
                    // just as it does when permission is already held.
                    if (currentSession.isIndoor()) {
                        multiCallback.setScheduledSync(false);
                    } else if (PermissionHelper.hasLocationPermission(homeScreenActivity)) {
                        multiCallback.setScheduledSync(false);
                    } else {
                        String[] permissions = PermissionHelper.locationPermissions;
                        // Without permission, setScheduledSync is not called here. The callback is
                        // parked on the activity's pendingCallback, and the permission request
                        // gets a HomeScreenCallback in mode 2.
                        homeScreenActivity.pendingCallback = multiCallback;
                        homeScreenActivity.requestPermissionsIfNeeded(permissions, new HomeScreenCallback(homeScreenActivity, 2));
                    }
                    AppUtils.isFeatureEnabled();
                    Logger2.log();
                } else {
                    homeScreenFragment.sessionListener.checkConnectionAndStart();
                    Logger2.log();
                }
                return;
            case 1:
                HomeScreenFragment homeScreenFragment2 = this.owner;
                RideFragment rideFragment = homeScreenFragment2.sessionListener;
                rideFragment.getClass();
                app.ui2.SessionManager rideStateManager = app.ui2.SessionManager.getInstance();
                HostActivity hostActivity = (HostActivity) rideFragment.getActivity();
                rideStateManager.getClass();
                // The login callback is handed to XertApp.withApp before the running check, so it
                // happens on both branches below.
                XertApp.withApp(hostActivity, new app.ui2.LoginCallback(rideStateManager, false, null));
                SessionHelper.getInstance().getClass();
                if (SessionHelper.isRunning()) {
                    ArrayList options = new ArrayList();
                    // Both option lists end with value 4. An active session puts value 7 first,
                    // and an inactive one puts value 6 first.
                    if (SessionManager.isSessionActive()) {
                        String upperCase5 = homeScreenFragment2.getString(2131951815).toUpperCase();
                        PickerValue first = new PickerValue();
                        first.text = upperCase5;
                        first.value = 7;
                        options.add(first);
                        String upperCase6 = homeScreenFragment2.getString(2131951813).toUpperCase();
                        PickerValue second = new PickerValue();
                        second.text = upperCase6;
                        second.value = 4;
                        options.add(second);
                    } else {
                        String upperCase7 = homeScreenFragment2.getString(2131951816).toUpperCase();
                        PickerValue first = new PickerValue();
                        first.text = upperCase7;
                        first.value = 6;
                        options.add(first);
                        String upperCase8 = homeScreenFragment2.getString(2131951813).toUpperCase();
                        PickerValue second = new PickerValue();
                        second.text = upperCase8;
                        second.value = 4;
                        options.add(second);
                    }
                    HostActivity activity = (HostActivity) homeScreenFragment2.getActivity();
                    // Labels are copied from options in the same order, so a position in the
                    // dialog points to the same entry in options, which the TaskDispatcher holds.
                    ArrayList labels = new ArrayList();
                    Iterator it = options.iterator();
                    while (it.hasNext()) {
                        PickerValue pickerValue = (PickerValue) it.next();
                        labels.add(pickerValue.text);
                    }
                    ListDialogFragment.show(activity, null, labels, -1, new TaskDispatcher(homeScreenFragment2, 3, options));
                } else {
                    HomeScreenActivity homeScreen = homeScreenFragment2.sessionListener.homeScreen;
                    homeScreen.getClass();
                    // With request code 10001, the result comes back to HomeScreenActivity's
                    // onActivityResult carrying that code.
                    homeScreen.startActivityForResult(new Intent(homeScreen, SaveRideActivity.class), 10001);
                }
                Logger2.log();
                return;
            case 2:
                this.owner.sessionListener.refreshConnection();
                return;
            case 3:
                HomeScreenFragment homeScreenFragment3 = this.owner;
                homeScreenFragment3.getClass();
                // After a 1000 ms delay, a new runnable in mode 4 falls to the default case and
                // calls startRouteOrRun.
                PermissionHelper.runDelayed(new ActionRunnable(homeScreenFragment3, 4), 1000L);
                return;
            default:
                this.owner.sessionListener.startRouteOrRun();
                return;
        }
    }
}
