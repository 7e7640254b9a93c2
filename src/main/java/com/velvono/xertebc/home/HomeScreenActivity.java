/*
 * Runs the home screen. onCreate builds three tab fragments once (dashboard, ride and settings),
 * adds them all to the container and switches tabs by hiding and showing them, not by replacing
 * them. On a first launch, meaning the intent has no "context" extra, a loading overlay covers the
 * container and the bottom bar stays hidden until checkStartupPermissions runs. That method either
 * keeps the overlay and jumps to the ride tab for an unfinished session, or removes the overlay
 * and shows the bar. Permission flows open PromptActivity under request codes 1 to 4, turn into
 * system requests in onActivityResult, and reach the stored permissionCallback from
 * onRequestPermissionsResult.
 */
package com.velvono.xertebc.home;

import app.events.BackPressHandler;
import app.events.BroadcastRegistration;
import app.events.EventReceiver;

import app.navigation.NavigationTarget;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.lifecycle.z_2;

import app.activities.list.DashboardFragment;
import app.battery.BatteryTrackerHolder;
import app.fitness.ui.MetricGridFragment;
import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;
import app.home.ui.ActivityListFragment;
import app.home.ui.HomeScreenCallback;
import app.home.ui.HomeScreenFragment;
import app.home.ui.HomeScreenTask;
import app.home.ui.MultiCallback;
import app.home.ui.RideFragment;
import app.home.ui.SettingsFragment;
import app.sensors.DeviceManager;
import app.session.SessionManager;
import app.sync2.SessionBuffer;
import app.ui3.AutoDimActivity;
import app.ui3.Dismissable;
import app.ui3.RideListener;
import app.ui3.SwipeCallback;
import app.util.AppUtils;
import app.util2.PermissionHelper;
import singleton.StringResources;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.R;
import com.velvono.xertebc.UI.PromptActivity;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.session.XertSession;
import com.velvono.xertebc.session.ui.SessionDetailsActivity;
import com.velvono.xertebc.XertApp;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

public class HomeScreenActivity extends AutoDimActivity implements SwipeCallback, EventReceiver, BackPressHandler {
    /**
     * Returned by getScreenBrightness as this screen's brightness value.
     */
    public static final int DEFAULT_FLAG = 0;
    public BottomNavigationView bottomNavigation;
    /**
     * Set by requestPermissionsIfNeeded and answered in onRequestPermissionsResult. Only request
     * code 1 clears it afterwards; after codes 3 and 4 it stays set until the next request
     * replaces it.
     */
    public HomeScreenCallback permissionCallback;
    /**
     * Counts onResume calls so that the background task there starts only on the first resume.
     */
    public int resumeCount = 0;
    public DashboardFragment homeFragment;
    public RideFragment rideFragment;
    public SettingsFragment settingsFragment;
    /**
     * Lets checkStartupPermissions do its work once; onCreate sets it back to true.
     */
    public boolean initPending = true;
    /**
     * True when the launching intent lacks a "context" extra. It controls the overlay, the hidden
     * bar and the dashboard's "initial-load" argument.
     */
    public boolean initialLoad = true;
    /**
     * Non-null only while the overlay inflated in onCreate is still attached.
     */
    public View loadingView;
    /**
     * Replaced on every toggleReceiver call, so at most one registration is held at a time.
     */
    public BroadcastRegistration connectionReceiver;
    /** Waits for the location permission prompt; HomeScreenCallback answers it. */
    public MultiCallback pendingCallback;
    /** A task begun from this screen that waits for the answer of a confirmation; finished with it. */
    public app.home.ui.ActivityTask pendingTask;
    public FragmentManagerHost fragmentManager;

    // Lets deferred tasks reach the Activity's own back handling
    public static void invokeSuperBackPressed(HomeScreenActivity activity) {
        // A static method cannot call super on another instance, so it goes through the private
        // helper that calls Activity's onBackPressed directly and skips this class's confirmation
        // dialog.
        activity.superOnBackPressed();
    }

    @Override
    public final View getContentView() {
        return findViewById(R.id.container);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The saved state is not handed to the superclass, so the tab fragments below are built
        // fresh each time instead of being restored.
        super.onCreate(null);
        // For example, an intent carrying a "context" extra gives false, and then there is no
        // overlay and the bar stays visible.
        this.initialLoad = !getIntent().hasExtra("context");
        this.setContentView(R.layout.home_screen);

        ViewGroup container = this.findViewById(R.id.container);

        // Inflate the loading overlay over the container
        if (this.initialLoad) {
            String loadText = getString(R.string.loadingData);
            // The overlay is inflated without a parent and then added with MATCH_PARENT params, so
            // it fills the whole container above the fragments.
            View loadView = LayoutInflater.from(this).inflate(R.layout.loading_overlay, null, false);
            ((TextView) loadView.findViewById(R.id.loadingText)).setText(loadText);

            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(loadView, param);
            this.loadingView = loadView;
        }
        
        // Bottom navigation
        this.bottomNavigation = this.findViewById(R.id.bottom_navigation);
        this.bottomNavigation.setOnNavigationItemSelectedListener(new NavigationTarget(10, this));

        // Initial fragment setup - always create and add, then hide/show
        this.fragmentManager = this.getFragmentHost();
        
        // Initially hide navigation if we're doing initial load
        if (this.initialLoad) {
            // Hidden until checkStartupPermissions shows it, or until the ride tab takes over for
            // an unfinished session.
            setNavVisible(false);
        }
        this.initPending = true;
        
        // Create all fragments and add them
        DashboardFragment dashboard = new DashboardFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("column-count", 1);
        arguments.putBoolean("initial-load", this.initialLoad);
        dashboard.setArguments(arguments);
        this.homeFragment = dashboard;
        this.homeFragment.dataPresenter = new HomeScreenCallback(this, 0);
        this.rideFragment = new RideFragment();
        this.rideFragment.homeScreen = this;
        this.settingsFragment = new SettingsFragment();
        this.settingsFragment.homeActivity = this;
        
        // Add all fragments
        FragmentTransactionHelper helper = new FragmentTransactionHelper(this.fragmentManager);
        // All three fragments are added under tags, and two are hidden at once. Later tab switches
        // are then only hide and show, and each fragment keeps its state.
        helper.add(R.id.container, this.homeFragment, "home", 1);
        helper.add(R.id.container, this.rideFragment, "ride", 1);
        helper.add(R.id.container, this.settingsFragment, "settings", 1);
        helper.hide(this.rideFragment);
        helper.hide(this.settingsFragment);
        helper.show(this.homeFragment);
        helper.commit(false);
        // Setting this before showFragmentForTab makes that call see the dashboard as already
        // current, so it skips a transaction and only resets the fragment stack.
        this.currentFragment = this.homeFragment;
        
        this.showFragmentForTab(R.id.navigation_recents);
        // Runs HomeScreenTask code 4 after 30000 ms, which is 30 seconds.
        PermissionHelper.runDelayed(new HomeScreenTask(this, 4), 30000L);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Registered on every resume and dropped on every pause, so events only arrive while the
        // screen is in the foreground.
        this.toggleReceiver(true);
        if (this.resumeCount == 0)
            AsyncTask.execute(new HomeScreenTask(this, 0));

        ++this.resumeCount;
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.toggleReceiver(false);
    }

    @Override
    public final int getContainerId() {
        return R.id.container;
    }

    @Override
    public final int getScreenBrightness() {
        return DEFAULT_FLAG;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the "RideFragment" foreground tag when the screen is destroyed.
        XertApp.removeForegroundTag(this, "RideFragment");
        if (this.connectionReceiver != null) this.connectionReceiver.unregister();
    }

    public final void checkStartupPermissions() {
        // Later calls, such as a repeated mainServiceDidStart, return here until onCreate runs
        // again.
        if (!this.initPending) return;
        this.initPending = false;

        // A pending session switches straight to the ride tab
        if (SessionBuffer.hasUnfinishedSession() && this.initialLoad) {
            String loadText = this.getString(R.string.persistedSessionLoaded);
            View view = this.loadingView;
            if (view != null) {
                TextView textView = view.findViewById(R.id.loadingText);
                if (textView != null) {
                    textView.setText(loadText);
                }
            }
            showFragmentForTab(R.id.navigation_ride);
            this.bottomNavigation.setSelectedItemId(R.id.navigation_ride);
        } else {
            // Remove loading overlay and restore navigation
            View view = this.loadingView;
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(this.loadingView);
                }

                this.loadingView = null;
            }
            
            // Now show the navigation bar
            setNavVisible(true);
        }

        // Below Android 14 there is no service-permission check, so the ride connection refresh
        // and the battery tracker start at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            this.rideFragment.refreshConnection();
            BatteryTrackerHolder.start(this);
        } else {
            // Android 14+ needs the foreground service permissions first
            if (PermissionHelper.hasServicePermissions(this)) {
                this.rideFragment.refreshConnection();
                BatteryTrackerHolder.start(this);
            } else {
                // If the list holds a foreground-service permission, this opens the prompt under
                // code 4. onActivityResult then asks the system, and code 4 in
                // onRequestPermissionsResult answers the callback from hasServicePermissions.
                requestPermissionsIfNeeded(PermissionHelper.servicePermissions, new HomeScreenCallback(this, 1));
            }
        }
    }

    public final boolean handlesBackPress() {
        androidx.fragment.app.b_2 fragment = this.getTopFragment();
        // When true, onBackPressed and the back-key handlers do nothing more.
        return fragment instanceof Dismissable && ((Dismissable) fragment).canDismiss();
    }

    public final void toggleReceiver(boolean register) {
        // The old registration is always released first, so passing false only tears it down.
        if (this.connectionReceiver != null) {
            this.connectionReceiver.unregister();
            this.connectionReceiver = null;
        }

        if (register) {
            String[] events = new String[]{"externalDeviceConnected", "batteryStatusEvent", "sessionAutoStartWarning", "sessionAutoStarting", "sessionAutoStarted", "sessionEnded", "sessionUpdated", "sessionEnded", "gpsEnabled", "gpsReady"};
            this.connectionReceiver = new BroadcastRegistration(this, this.findViewById(R.id.home_root), events, true);
        }

    }

    public final void requestPermissionsIfNeeded(String[] permissions, HomeScreenCallback callback) {
        // Stored before any check, so it replaces the previous callback even when no prompt
        // appears.
        this.permissionCallback = callback;

        boolean isExtraRequired;
        String serviceMsg;
        int i;
        // First pass: any foreground-service permission takes priority. It opens the prompt under
        // code 4 and returns without looking at location permissions.
        for (i = 0; i < permissions.length; ++i) {
            String permission = permissions[i];
            if (permission.equalsIgnoreCase("android.permission.FOREGROUND_SERVICE_LOCATION") || permission.equalsIgnoreCase("android.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE") || permission.equalsIgnoreCase("android.permission.FOREGROUND_SERVICE_DATA_SYNC")) {
                Intent serviceIntent = new Intent(this, PromptActivity.class);
                serviceMsg = this.getString(R.string.serviceNeeded);
                z_2.c().d(serviceMsg, "promptText");
                this.startActivityForResult(serviceIntent, 4);
                return;
            }
        }

        // Second pass: the first location permission found ends the method. If location is already
        // granted, the callback is confirmed with true and no prompt appears; otherwise the prompt
        // opens under code 1.
        for (i = 0; i < permissions.length; ++i) {
            String permission = permissions[i];
            if (permission.equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION") || permission.equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")) {
                if (PermissionHelper.hasLocationPermission(this)) {
                    callback.onConfirm(true);
                } else {
                    Intent intent = new Intent(this, PromptActivity.class);
                    String msg = this.getString(R.string.locationNeeded);
                    z_2.c().d(msg, "promptText");
                    this.startActivityForResult(intent, 1);
                }

                return;
            }
        }

        isExtraRequired = false;
        boolean hasFine = false;
        boolean hasCoarse = false;

        for (i = 0; i < permissions.length; ++i) {
            String permission = permissions[i];
            if (permission.equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")) {
                hasFine = true;
            } else if (permission.equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")) {
                hasCoarse = true;
            } else if (permission.equalsIgnoreCase("xert.weather.location")) {
                isExtraRequired = true;
            }
        }

        if (hasFine && hasCoarse && isExtraRequired) {
            Intent locationIntent = new Intent(this, PromptActivity.class);
            String appLocationMsg = this.getString(R.string.appLocationNeeded);
            z_2.c().d(appLocationMsg, "promptText");
            this.startActivityForResult(locationIntent, 3);
        }

    }

    public final void showFragmentForTab(int tabId) {
        ArrayList stack = this.fragmentStack;
        
        // Avoids a fragment transaction on an activity that is finishing or destroyed.
        if (this.isFinishing() || this.isDestroyed()) return;
        
        try {
            androidx.fragment.app.b_2 target = null;
            // An unknown tab id leaves target null: no transaction runs, but the stack below is
            // still reset.
            if (tabId == R.id.navigation_recents) {
                target = this.homeFragment;
            } else if (tabId == R.id.navigation_ride) {
                target = this.rideFragment;
            } else if (tabId == R.id.navigation_settings) {
                target = this.settingsFragment;
            }

            if (target != null && target != this.currentFragment) {
                FragmentTransactionHelper transaction = new FragmentTransactionHelper(this.fragmentManager);
                transaction.hide(this.currentFragment);
                transaction.show(target);
                transaction.commit(true);
                this.currentFragment = target;
            }

            // The fragment stack list is reset to hold only the current tab fragment.
            stack.clear();
            stack.add(this.currentFragment);
        } catch (Exception exception) {
            return;
        }

    }

    // Other names the screens use.
    public final void closeCurrentScreen() { popFragment(); }
    /**
     * Same as showFragmentForTab; it does not update the selected item in the bar.
     */
    public final void selectNavigationItem(int itemId) { showFragmentForTab(itemId); }

    /** Shows the ride tab and marks it in the bottom bar. */
    public final void selectRideTab() {
        showFragmentForTab(R.id.navigation_ride);
        this.bottomNavigation.setSelectedItemId(R.id.navigation_ride);
    }

    /** Without the scan permissions, opens the Bluetooth prompt (request 2, as showRideSetup). */
    public final void checkPermssionsForBluetoothScan() {
        // With the permissions already granted, nothing happens. Otherwise code 2 leads
        // onActivityResult to ask for the permission set that fits the API level.
        if (!PermissionHelper.hasBluetoothPermissions(this)) {
            z_2.c().d(this.getString(R.string.locationNeeded), "promptText");
            this.startActivityForResult(new Intent(this, PromptActivity.class), 2);
        }
    }

    public final boolean haveLocationPermissions() {
        return PermissionHelper.hasLocationPermission(this);
    }

    public final void showSensorsScreen() {
        startActivity(new Intent(this, com.velvono.xertebc.sensors.SensorsActivity.class));
    }

    public static void launch(android.app.Activity from) {
        from.startActivity(new Intent(from, HomeScreenActivity.class));
    }

    public final void setNavVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the layout gives the bar's space back to the container.
        this.bottomNavigation.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void showRideSetup() {
        // The same prompt under code 2 as checkPermssionsForBluetoothScan; the list opens only
        // once the permissions are granted.
        if (!PermissionHelper.hasBluetoothPermissions(this)) {
            Intent i = new Intent(this, PromptActivity.class);
            String s = this.getString(R.string.locationNeeded);
            z_2.c().d(s, "promptText");
            this.startActivityForResult(i, 2);
        } else {
            new ActivityListFragment();
            // Pushed over the current tab. pushFragment hides the bar unless the fragment is a
            // RideListener.
            ActivityListFragment fragment = new ActivityListFragment();
            fragment.pullEnabled = true;
            fragment.showSummary = true;
            this.pushFragment(fragment);
        }

    }

    @Override
    public final void onEventReceived(Intent intent) {
        androidx.fragment.app.b_2 fragment = null;

        // When the ride tab is not showing, it is shown and HomeScreenTask code 5 runs 200 ms
        // later. When it is already showing, openRecording(false) is called directly.
        if ("sessionAutoStarted".equalsIgnoreCase(intent.getAction())) {
            fragment = this.currentFragment;
            RideFragment rideFragment = this.rideFragment;
            if (fragment != rideFragment) {
                this.showFragmentForTab(R.id.navigation_ride);
                PermissionHelper.runDelayed(new HomeScreenTask(this, 5), 200L);
            } else {
                rideFragment.openRecording(false);
            }
        } else if ("gpsReady".equalsIgnoreCase(intent.getAction()) || "gpsEnabled".equalsIgnoreCase(intent.getAction())) {
            // Either GPS event refreshes the ride tab's info fragment with the current session.
            // The null checks skip this while that fragment does not exist.
            if (this.rideFragment != null) {
                HomeScreenFragment screen = this.rideFragment.infoFragment;
                if (screen != null) {
                    screen.onSessionChanged(SessionManager.getInstance().getCurrentSession());
                }
            }
        }

    }

    @Override
    public final void onSwipe(View target, int fingerCount, int direction) {
        // Only a two-finger swipe in direction 2 with a metric grid on top pops that grid.
        if (fingerCount == 2 && direction == 2 && this.getTopFragment() instanceof MetricGridFragment) {
            this.popFragment();
        }

    }

    @Override
    public final boolean shouldHandleEvent(Intent event) {
        // Device-connected events are matched case-sensitively and handled only while the activity
        // list is on top. Of the other actions, only the four listed are handled; the screen shows
        // the others' text as a notice.
        boolean bleEvent = event.getAction().equals("externalDeviceConnected");
        if (bleEvent) {
            return this.getTopFragment() instanceof ActivityListFragment;
        } else {
            boolean sessionAutoStarting = event.getAction().equalsIgnoreCase("sessionAutoStarting");
            boolean sessionAutoStarted = event.getAction().equalsIgnoreCase("sessionAutoStarted");
            boolean sessionInProgress = event.getAction().equalsIgnoreCase("sessionInProgressWarning");
            boolean gpsEnabled = event.getAction().equalsIgnoreCase("gpsEnabled");
            return sessionInProgress || sessionAutoStarting || sessionAutoStarted || gpsEnabled;
        }
    }

    @Override
    public final void openDisplaySettings() {
    }

    @Override
    public final void popFragment() {
        // The bar comes back only when the new top fragment is a RideListener; otherwise its
        // visibility is left as it was.
        super.popFragment();
        if (this.getTopFragment() instanceof RideListener) {
            this.setNavVisible(true);
        }
    }

    @Override
    public final void onBackPressed() {
        // Nothing happens when the top fragment handles back. With a renderer, a confirmation
        // dialog runs HomeScreenTask code 2; without one, the superclass back handling runs.
        if (!this.handlesBackPress()) {
            if (AppUtils.isRendererAvailable()) {
                StringResources.showSimpleDialog(this, this.getString(R.string.endXertTitle), this.getString(R.string.endXert), new HomeScreenTask(this, 2));
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public final void pushFragment(androidx.fragment.app.Fragment fragment) {
        super.pushFragment(fragment);
        // The counterpart of popFragment: any fragment that is not a RideListener hides the bar
        // while it is on top.
        if (!(fragment instanceof RideListener)) {
            this.setNavVisible(false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps each prompt's close to a system request. Code 1 goes to PermissionHelper, 3 asks
        // for fine and coarse location, and 4 asks for the service permissions. Code 2 asks for
        // location plus BLUETOOTH_ADMIN before Android 12, or BLUETOOTH_SCAN and BLUETOOTH_CONNECT
        // from 12 on. resultCode is not read.
        if (requestCode != 2) {
            if (requestCode == 1) {
                PermissionHelper.requestPermissions(this);
            } else if (requestCode == 3) {
                this.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 3);
            } else if (requestCode == 4) {
                this.requestPermissions(PermissionHelper.servicePermissions, 4);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            this.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_ADMIN"}, 2);
        } else {
            this.requestPermissions(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 2);
        }

    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        event.getAction();
        event.isLongPress();
        // Hardware keys are remapped only after the app has initialized and while the
        // "ebcKaroo2HardwareButtons" flag is on; otherwise the default handling applies.
        if (XertApp.initialized && PermissionHelper.isFeatureEnabled("ebcKaroo2HardwareButtons")) {
            // The navigate-in key starts a ride and is consumed even when rideFragment is null.
            if (keyCode == KeyEvent.KEYCODE_NAVIGATE_IN) {
                // With a renderer the ride starts through a connection check; without one it goes
                // through startRouteOrRun.
                if (AppUtils.isRendererAvailable() && this.rideFragment != null) {
                    this.rideFragment.checkConnectionAndStart();
                } else if (this.rideFragment != null) {
                    this.rideFragment.startRouteOrRun();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A cancelled key-up falls through to the default handling.
                if (event.isCanceled()) return super.onKeyUp(keyCode, event);

                if (this.handlesBackPress()) {
                    return true;
                } else if (AppUtils.isRendererAvailable()) {
                    // Posts HomeScreenTask code 6 to the main thread and consumes the key. Without
                    // a renderer the key falls through to the default handling below.
                    PermissionHelper.runOnMainThread(new HomeScreenTask(this, 6));
                    return true;
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        int keyAction = event.getAction();
        boolean isLongPress = event.isLongPress();
        if (XertApp.initialized && PermissionHelper.isFeatureEnabled("ebcKaroo2HardwareButtons")) {
            // A long back press skips the confirmation in onBackPressed and uses the superclass
            // back directly, unless the top fragment handles it. The key is consumed either way.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress()) {
                if (!this.handlesBackPress()) {
                    super.onBackPressed();
                }

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Computed for every request but read only in the code 3 branch.
        boolean coarsePermissionGranted = PermissionHelper.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION", permissions, grantResults);
        boolean finePermissionGranted = PermissionHelper.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION", permissions, grantResults);
        // Code 1 depends on fine location alone. A grant schedules a device refresh and, when the
        // feature is active, starts the service's location source. The callback is then told the
        // result and cleared.
        if (requestCode == 1) {
            if (this.permissionCallback != null) {
                boolean isGranted = PermissionHelper.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION", permissions, grantResults);
                if (isGranted) {
                    DeviceManager.getInstance().scheduleRefresh();

                    if (AppUtils.isFeatureActive()) {
                        MainService service = MainService.getInstance();
                        service.locationSource.start(service);
                    }
                }
                this.permissionCallback.onConfirm(isGranted);
                this.permissionCallback = null;
            }
        } else if (requestCode == 3) {
            if (this.permissionCallback != null) {
                // Either coarse or fine location counts as granted here; the callback is not
                // cleared.
                this.permissionCallback.onConfirm((coarsePermissionGranted || finePermissionGranted));
            }
        } else if (requestCode == 2) {
            // Code 2 rechecks the Bluetooth permissions themselves rather than grantResults. On
            // success it refreshes devices and runs HomeScreenTask code 3 after 400 ms;
            // permissionCallback is not used.
            if (PermissionHelper.hasBluetoothPermissions(this)) {
                DeviceManager.getInstance().scheduleRefresh();
                if (AppUtils.isFeatureActive()) {
                    MainService service = MainService.getInstance();
                    service.locationSource.start(service);
                }
                PermissionHelper.runDelayed(new HomeScreenTask(this, 3), 400L);
            }
        } else if (requestCode == 4) {
            if (this.permissionCallback != null) {
                // The answer comes from the current permission state, not from grantResults.
                this.permissionCallback.onConfirm(PermissionHelper.hasServicePermissions(this));
            }
        }
    }

    /** Told the outcome of the pre-ride check: whether the ride follows a route on the map. */
    public interface PreRideCheckListener {
        void onChecked(boolean hasMap);
    }

    /** Before a ride starts: an outdoor session with a route set rides it on the map. */
    public final void doPreRideCheck(XertSession session, PreRideCheckListener listener) {
        // For example, an outdoor session with a route set gives true. An indoor session, a
        // session without a route, or null gives false.
        listener.onChecked(session != null && session.isOutdoor() && session.isRouteSet());
    }

    /** Once the main service runs, the start-up the home screen waits for can finish. */
    public final void mainServiceDidStart() {
        // Goes through the initPending guard, so start-up runs only once per onCreate.
        checkStartupPermissions();
    }

    /** Opens the save screen for the ended ride; its answer comes back under 10001. */
    public final void save() {
        startActivityForResult(new Intent(this, SaveRideActivity.class), 10001);
    }

    /** Asks first; on yes the account is logged out and the login screen opens. */
    public final void logOutWithConfirmation() {
        UI.showConfirmationDialog(this, getString(R.string.logOutTitle), getString(R.string.logOutPrompt), new app.tasks2.DispatchRunnable(3, this));
    }

    public final void showDetailsForCurrentSession() {
        // Opens with no extras, unlike showDetailsForPendingSession.
        startActivity(new Intent(this, SessionDetailsActivity.class));
    }

    /** Code 101 makes the details screen show the pending session. */
    public final void showDetailsForPendingSession() {
        startActivity(new Intent(this, SessionDetailsActivity.class).putExtra("code", 101));
    }

    private void superOnBackPressed() {
        // Reached from invokeSuperBackPressed and runs the superclass back without this class's
        // checks.
        super.onBackPressed();
    }

}
