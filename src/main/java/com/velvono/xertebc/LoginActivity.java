package com.velvono.xertebc;

import app.home.ui.DeferredAction;

import app.tasks3.TaskDispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;


import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.home.RecordingActivity;

import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;
import app.fragment.callbacks.ResponseHandler;

import app.monitor.ActivityBase;

import app.sync2.AuthClient;
import app.sync2.RealmStringPair;

import io.realm.Realm;

import user.ActivityTypeEvent;

import reporting.CrashReporter;

import app.ui2.UserRole;
import app.ui2.PersistedSetting;
import app.ui2.TextItem;
import app.ui2.ScaledParameter;
import app.ui2.LoginFragment;
import app.ui2.UsernameFragment;
import app.ui2.LoginTask;
import app.ui2.LoginTask2;
import app.ui2.ContentFragment;
import app.ui2.BooleanParameter;
import app.ui2.LoginCallback2;

import controller.ReportController;

import app.util2.PermissionHelper;

import metrics.DurationMetric;

import singleton.StringResources;

import logging.Logger2;

import network.NetworkUtils;

public class LoginActivity extends ActivityBase  {
    public final static int DEFAULT_STATE = 0;
    public boolean startedForLogin = false;
    public Realm realm=null;
    public View contentView;
    public View loadingView;

    private final static int LOGIN_FRAME = 1;
    private final static int INTRO_FRAME = 2;

    public int transitionState = DEFAULT_STATE;


    public View extraView;


    private final ContentFragment pagerFragment = new ContentFragment();
    public final UsernameFragment loginFragment = new UsernameFragment();
    public final LoginFragment introFragment = new LoginFragment();

    public String statusText;
    public String messageText;

    public final void setLoading( final boolean loading ){
        PermissionHelper.runOnMainThread(new DeferredAction(this, loading, 2));
    }

    public final void setContentVisible( final boolean visible ){
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(realm != null) {
            realm.close();
        }

    }


    @Override
    public final void onResume() {
        super.onResume();
        if (startedForLogin) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public final void onBackPressed() {
        switch (transitionState) {
            case DEFAULT_STATE: // Initial state
                finishTransition();
                break;
            case LOGIN_FRAME:
                Intent launchIntent = new Intent(this, LaunchActivity.class);
                launchIntent.putExtra("transition", "pop");
                startActivity(launchIntent);
                finishTransition();
                break;
            case INTRO_FRAME:
                showLoginFragment();

        }
    }

    public final void showLoginFragment() {
        FragmentManagerHost fmh = getFragmentManagerHost();
        FragmentTransactionHelper fth = new FragmentTransactionHelper(fmh);
        fth.setAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
         fth.remove(introFragment);
        fth.add(loginFragment, R.id.login_fragment_container);
        fth.commit(true);
        transitionState = LOGIN_FRAME;
    }

    public final void showLoginForm() {
        final UsernameFragment loginFragment = this.loginFragment;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        try {
            loginFragment.activityRef = new ActivityTypeEvent(5, this);
            FragmentManagerHost fmh = getFragmentManagerHost();
            FragmentTransactionHelper fth = new FragmentTransactionHelper(fmh);

            fth.replace(loginFragment, R.id.login_fragment_container);
            fth.commit(true);
            transitionState = LOGIN_FRAME;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    @Override
    public final void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        Intent startIntent = this.getIntent();
        if (startIntent.getBooleanExtra("startForLogin", false)) {
            startedForLogin = true;
        } else if (startIntent.getBooleanExtra("startForExit", false)) {
            finish();
            return;
        }

        // Initialization errors pending — hand off after a short delay
        if (!XertApp.getInstance().initErrors.isEmpty()) {
            PermissionHelper.runDelayed(new LoginTask(this,0),500);
            return;
        }

        // Service already available — go straight to recording or home
        if (XertApp.getInstance().getServiceRef() != null) {
            if (XertApp.hasActiveSession()) {
                Intent recordingIntent = new Intent(getApplicationContext(), RecordingActivity.class);
                recordingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(recordingIntent);

                finishTransition();
            } else {
                Intent homeIntent = new Intent(this, HomeScreenActivity.class);
                startActivity(homeIntent);
            }
            return;
        }

        // Show the login UI
        setContentView(R.layout.main_layout_login_new);
        if (StringResources.isCompactLayout()) {

            ImageView image = findViewById(R.id.background);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = 40;
            image.setLayoutParams(params);

        }

        findViewById(R.id.toolbar).setVisibility(View.GONE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

         realm = Realm.getDefaultInstance();

            loadingView = findViewById(R.id.login_fragment_container);

            contentView = findViewById(R.id.log_in_form);
            TextView versionDisplay = findViewById(R.id.name);
            versionDisplay.setText(getString(R.string.app_name));
            extraView = findViewById(R.id.extra_message);
            extraView.setVisibility(View.GONE);

            if (NetworkUtils.isConnected(this)) {
                if (startedForLogin) {
                    startedForLogin = true;
                    showLoginForm();
                } else {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    AuthClient arc = new AuthClient();
                    Context context = LoginActivity.this.getApplicationContext();
                    AuthClient.withStoredKey(new TaskDispatcher(arc, new LoginCallback2(this),context));
                }

            } else {
                Intent ii = this.getIntent();
                String action = ii.getAction();
                if (action != null && action.equals("logOut")) {
                    ii.setAction(null);
                }
                AuthClient arc = new AuthClient();
                AuthClient.withStoredKey(new ResponseHandler(15,new LoginCallback2(this)));
            }
        StringResources.setVisibilityWithClick((TextView) findViewById(R.id.footNote),null,false);
        }




    public final void finishTransition(){

        PermissionHelper.runOnMainThread(new LoginTask(this,1));
    }


    /**
     * Registers the default settings and starts the follow-up task;
     * falls back to the launch intent if that fails.
     */
    public static void initAppData(LoginActivity loginActivity) {
        Logger2.initialize();
        CrashReporter.getInstance().initialize();
        CrashReporter reporter = CrashReporter.getInstance();
        Realm userRealm = Realm.getDefaultInstance();
        RealmStringPair user = userRealm.where(RealmStringPair.class).findFirst();
        String username;
        if (user == null) {
            username = null;
        } else {
            username = user.getTitle();
        }
        userRealm.close();
        reporter.setUserId(username == null ? "Not logged in." : username);
        ReportController controller = CrashReporter.getInstance().core.controller;
        controller.collectionEnabled.set(Boolean.TRUE);
        DurationMetric metric = controller.timing.metric;
        try {
            new PersistedSetting("Options", 0.0, 0.0, 3.0, 1.0, "App Level", "", 2);

            new BooleanParameter("Dashboard", false, "Admin", 2);
            TextItem planProp = new TextItem("Xert Subscription", "Free", UserRole.ADMIN);
            new TextItem("Pusher Channel", "", UserRole.USER);
            new TextItem("Avatar Url", "", UserRole.USER);
            new TextItem("Freshness","", UserRole.USER);

             new PersistedSetting("Dashboard", 0.0, 0.0, 10.0, 0.05, "Training Status", "N/A", 2);
            new ScaledParameter("Physiology", 250.0, 50.0, 600.0, 5.0, "Threshold Power", "W", 0, new UserRole[0], 0);
            new ScaledParameter("Physiology", 20000.0, 5.0, 60.0, 1.0, "High Intensity Energy", "kJ", 0, new UserRole[0], 1);
            new PersistedSetting("Physiology", 85.0, 40.0, 130.0, 1.0, "Cadence at Threshold\u0000", "RPM", 0);
            new PersistedSetting("Physiology", 0.3, 0.0, 0.7, 0.05, "Fibre Composition", "N/A", 1);
            new PersistedSetting("Physiology", 186.0, 80.0, 250.0, 1.0, "Maximum Heart Rate", "BPM", 0);
            new ScaledParameter("Physiology", 1000.0, 200.0, 3000.0, 25.0, "Peak Power", "W", 0, new UserRole[0], 2);
            new PersistedSetting("Physiology", 0.5, 0.3, 0.9, 0.05, "Standing Factor", "N/A", 1);
            new PersistedSetting("Physiology", 0.0, -50.0, 600.0, 5.0, "Recoverability", "secs", 1);
            new PersistedSetting("Physiology", 1.5, -10.0, 10.0, 0.1, "Carb Bias", "", 1);
            new PersistedSetting("Physiology", 60.0, 30.0, 100.0, 1.0, "Minimum Heart Rate", "BPM", 0);
            new PersistedSetting("Physiology", 6.0, -6.0, 10.0, 0.25, "HR Phase Offset", "secs", 1);
            new PersistedSetting("Physiology", 14.0, 3.0, 40.0, 1.0, "HR Slope Window", "secs", 1);
            new PersistedSetting("Physiology", 10.0, 1.0, 50.0, 0.25, "HRV Factor", "", 1,UserRole.TESTER_DERIVED_POWER);
            new PersistedSetting("Physiology", 2.0, 0.1, 3.0, 0.1, "HR Off-transient Multiple", "secs", 1);
            new PersistedSetting("Physiology", 40.0, 38.0, 42.0, 0.25, "Max Core Temperature", "*C", 1);
            new PersistedSetting("Physiology", 37.5, 37.0, 39.5, 0.25, "Sweat Start Temperature", "*C", 1);
            new PersistedSetting("Physiology", 70.0, 20.0, 300.0, 1.0, "Body Mass", "kg", 0);
            new PersistedSetting("Physiology", 1.5, 0.5, 4.0, 0.25, "Max Sweat Rate", "L/hr", 1,UserRole.TESTER_DERIVED_POWER);
            new PersistedSetting("Physiology", 2.25, 0.0, 5.0, 0.25, "BPM Heat Impact", "BPM/*C", 1,UserRole.TESTER_DERIVED_POWER);
            new PersistedSetting("Physiology", 23.0, 19.0, 30.0, 1.0, "Peak Gross Efficiency", "%", 1);
            new BooleanParameter("Physiology", false, "Adjust Fatigue For Cadence", 1);
            new PersistedSetting("Physiology", 500.0, 200.0, 1000.0, 10.0, "Total Carb Capacity", "g", 2,UserRole.TESTER_CARB_DEPLETION);
            new PersistedSetting("Physiology", 30.0, 0.0, 100.0, 5.0, "Carb Ingestion Rate", "g/h", 2,UserRole.TESTER_CARB_DEPLETION);
            new PersistedSetting("Physiology", 30.0, 0.0, 100.0, 5.0, "Carbs per Food event", "g", 2,UserRole.TESTER_CARB_DEPLETION);
            new BooleanParameter("Options", true, "Record GPS", 0);
            new BooleanParameter("Options",true,"Bluetooth Autoconnect",2,UserRole.TESTER_CARB_DEPLETION);
            new BooleanParameter("Options", false, "Imperial Units", 0);
            new BooleanParameter("Options",true,"Enable Remote Player",0);
            PersistedSetting tire = new PersistedSetting("Options", 665.0, 0.0, 1000.0, 1.0, "Tire Diameter", "mm", 0);
            tire.enabled=false;
             new BooleanParameter("Options", false, "Enable Logging", 0);
            new PersistedSetting("Options", 900.0, 100.0, 2000.0, 10.0, "Sprint Power", "watts", 1);
            new PersistedSetting("Options", 400.0, 100.0, 700.0, 10.0, "Attack Power", "watts", 1);
            new PersistedSetting("Options", 0.0, 0.0, 250.0, 50.0, "Recovery Power", "watts", 1);
            new PersistedSetting("Options", 900.0, 100.0, 2000.0, 10.0, "TTE Power", "watts", 1);
            new PersistedSetting("Options", 500.0, 50.0, 2000.0, 10.0, "Interval Power", "watts", 1);
            new PersistedSetting("Options", 30.0, 30.0, 3600.0, 15.0, "Interval Duration", "seconds", 1);
            new PersistedSetting("Options", 30.0, 10.0, 120.0, 5.0, "Red Zone", "seconds", 0);
            new PersistedSetting("Options", 180.0, 120.0, 360.0, 10.0, "Yellow Zone", "seconds", 0);
            new PersistedSetting("Options", 30.0, 0.0, 10000.0, 1.0, "Mean Maximal Power Duration", "seconds", 1);
            new PersistedSetting("Options", 2.0, 2.0, 6.0, 1.0, "Heartrate fit order", "", 2);
            new PersistedSetting("Options", 5.0, 2.0, 20.0, 1.0, "Heartrate fit past datapoints kept", "", 2);
            new PersistedSetting("Options", 5.0, 0.0, 20.0, 1.0, "Heartrate fit incoming data points", "", 2);
            new PersistedSetting("Options", 2.0, 0.0, 5.0, 0.1, "Erg Mode Delay Compensation", "s", 1);
            new BooleanParameter("Options", false, "Adjust for carb depletion", 2,UserRole.TESTER_CARB_DEPLETION);
            planProp.updateText("Free");
            AsyncTask.execute(new LoginTask2(loginActivity,1));
        } catch (Exception ilc) {
                ilc.printStackTrace();
                loginActivity.handleLaunchIntent();
         }
    }



    public final void handleLaunchIntent() {

        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_MAIN.equals(action) || action == null) {
            setLoading(false);
            Intent x = new Intent(this, HomeScreenActivity.class);
            startActivity(x);
            finishTransition();
        } else {
            finishTransition();
        }
    }

    public static void showLoadingScreen(LoginActivity activity) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.setContentVisible(true);
        PermissionHelper.runDelayed(new LoginTask2( activity,0),1500);
    }

}
