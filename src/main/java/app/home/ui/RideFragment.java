/*
 * Home-screen fragment that hosts a HomeScreenFragment, shows a header for the active session and
 * runs the ride start flows. onViewCreated creates the child fragment, links it back through
 * sessionListener and adds it to a container. onResume registers this fragment with both session
 * managers and with pendingSessions, and onPause and onDestroy unregister it, so session callbacks
 * arrive only while it is resumed. checkConnectionAndStart matches the selected workout against
 * the running session before running a ScreenTask. startRouteOrRun may wait for sessions to load
 * behind a loading dialog, and openRecording launches the recording screen.
 */
package app.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.home.RecordingTransitionActivity;

import java.util.ArrayList;

import app.alert.SimpleDialog;
import app.dialogs.DialogBuilder;
import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;
import app.home.SessionHeaderView;
import app.network.NetworkUtils;
import app.prefs.PreferenceStore;
import app.ride.SessionHelper;
import app.session.Session;
import app.session.SessionChangeListener;
import app.session.SessionListCallback;
import app.session.SessionManager;
import app.tasks.CallbackRunnable;
import app.trainer.WorkoutPlan;
import app.ui3.DialogCallback;
import app.util2.PermissionHelper;
import app.workouts.RideHolder;
import singleton.StringResources;

public class RideFragment extends androidx.fragment.app.b_2 implements DialogCallback, SessionListCallback, SessionChangeListener, app.ui3.RideListener {

    /**
     * ActionRunnable mode 1 reads this to start SaveRideActivity for a result.
     */
    public HomeScreenActivity homeScreen;
    /**
     * Created in onViewCreated. Session changes are forwarded to it.
     */
    public HomeScreenFragment infoFragment;
    /**
     * Non-null only while it is registered with app.ui2.SessionManager.
     */
    public NoOpProgressListener rideListener;

    public final void checkConnectionAndStart() {
        // Every path below ends by running this task, either directly or after the session's
        // workout has loaded.
        ScreenTask task = new ScreenTask(this, 1);
        RideHolder rideHolder = RideHolder.getInstance();
        if (rideHolder.selected != null) {
            WorkoutPlan selected = RideHolder.getInstance().selected;
            SessionHelper.getInstance().getClass();
            if (SessionHelper.isRunning()) {
                SessionHelper.getInstance().getClass();
                WorkoutPlan running = SessionHelper.findSession().workout;
                if (running != null) {
                    // A running session on a different workout is stopped and replaced by the
                    // selected one. The same key, or a running session with no workout, is
                    // resumed.
                    if (!running.key.equals(selected.key)) {
                        SessionHelper.getInstance().getClass();
                        SessionHelper.stop();
                        SessionHelper.getInstance().setState(selected, true);
                    } else {
                        SessionHelper.getInstance().getClass();
                        SessionHelper.resume();
                    }
                } else {
                    SessionHelper.getInstance().getClass();
                    SessionHelper.resume();
                }
            } else {
                // When nothing is running, the selected plan is started.
                SessionHelper.getInstance().setState(selected, true);
            }
            task.run();
            return;
        }
        Session session = SessionManager.getInstance().getCurrentSession();
        // With no selected plan, the workout is loaded first only when the session is unpinned,
        // has a workout and is in progress. The task is then handed on inside the TaskDispatcher.
        if (!session.isPinned() && session.hasWorkout() && session.isInProgress()) {
            session.loadWorkout(new TaskDispatcher(session, 2, task));
        } else {
            task.run();
        }
    }

    public final void refreshConnection() {
        Context context = getContext();
        XertApp xertApp = XertApp.appRef(context).get();
        // The foreground tag is added when the app reference has been cleared or when serviceFlag
        // is set. Subscribing happens in every case.
        if (xertApp == null || xertApp.serviceFlag.get()) {
            XertApp.addForegroundTag(context, "RideFragment");
        }
        XertApp.getInstance().subscribe(new MultiCallback(2, this));
    }

    public final void setRideListener(boolean added) {
        // The old listener is always removed first. Calling this twice with true therefore leaves
        // one registration, and calling it with false only unregisters.
        app.ui2.SessionManager.getInstance().removeListener(this.rideListener);
        this.rideListener = null;
        if (added) {
            NoOpProgressListener rideScreenProgressListener = new NoOpProgressListener();
            this.rideListener = rideScreenProgressListener;
            app.ui2.SessionManager.getInstance().addListener(this.rideListener);
        }
    }

    public final void setSessionListener(boolean added) {
        SessionManager sessionManager = SessionManager.getInstance();
        // Removing from both lists first, plus the contains check, keeps this fragment in
        // pendingSessions at most once.
        sessionManager.listeners.remove(this);
        sessionManager.pendingSessions.remove(this);
        if (added) {
            sessionManager.addListener(this);
            ArrayList arrayList = sessionManager.pendingSessions;
            if (!arrayList.contains(this)) {
                arrayList.add(this);
            }
        }
    }

    public final void openRecording(boolean showSavingRide) {
        if (PermissionHelper.isFeatureEnabled("recordingScreenTransition")) {
            Intent intent = new Intent(getActivity(), RecordingTransitionActivity.class);
            // Saving a ride shows a fixed message with no delay extra. Otherwise a random message
            // is sent along with a delay of 750.
            if (showSavingRide) {
                intent.putExtra("message", getString(2131952221));
            } else {
                intent.putExtra("message", PermissionHelper.randomMessage(getContext()));
                intent.putExtra("delay", 750);
            }
            startActivity(intent, null);
            return;
        }
        Intent intent2 = new Intent(getActivity(), RecordingActivity.class);
        // When opened from inRideOptions, the new task is cleared so the recording screen replaces
        // the back stack. Otherwise SINGLE_TOP reuses an existing top instance.
        if ("inRideOptions".equals(getActivity().getIntent().getStringExtra("context"))) {
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent2, null);
    }

    public final void startRouteOrRun() {
        ScreenTask task = new ScreenTask(this, 0);
        CallbackRunnable getVirtualRunWithOutdoor = new CallbackRunnable(this, 6, task);
        // With virtual routes off or no network, loading is skipped and the run starts
        // immediately.
        if (!PreferenceStore.getBoolean("useVirtualRoute") || !NetworkUtils.isConnected(getContext())) {
            getVirtualRunWithOutdoor.run();
            return;
        }
        Context context = getContext();
        String message = getContext().getString(2131951904);
        DialogBuilder loadingDialog = new DialogBuilder(context, 2132018316);
        View inflate = LayoutInflater.from(context).inflate(2131558649, (ViewGroup) null, false);
        ((TextView) inflate.findViewById(2131362600)).setText(message);
        loadingDialog.params.view = inflate;
        SimpleDialog loader = loadingDialog.create();
        SessionManager sessionManager = SessionManager.getInstance();
        // The run callback and the loading dialog are wrapped together and handed to ensureLoaded,
        // which decides when they are called.
        CallbackRunnable loadedCallback = new CallbackRunnable(getVirtualRunWithOutdoor, 7, loader);
        sessionManager.ensureLoaded(loadedCallback);
    }

    public final void updateSessionView() {
        Session currentSession = SessionManager.getInstance().findActiveSession();
        // With an active session the container is emptied and given one fresh header. Without one
        // it is emptied and hidden. When V is null, nothing changes.
        if (currentSession != null) {
            SessionHeaderView sessionView = new SessionHeaderView(getContext());
            sessionView.setSession(currentSession);
            View view = this.V;
            if (view != null) {
                LinearLayout linearLayout = (LinearLayout) view.findViewById(2131361938);
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.removeAllViews();
                StringResources.addFullSizeView(sessionView, linearLayout);
                return;
            }
            return;
        }
        View view2 = this.V;
        if (view2 != null) {
            LinearLayout linearLayout2 = (LinearLayout) view2.findViewById(2131361938);
            linearLayout2.removeAllViews();
            linearLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSessionChanged(Session session) {
        // A fragment with no context is not attached, so the change is ignored rather than
        // touching views.
        if (getContext() == null) {
            return;
        }
        updateSessionView();
        HomeScreenFragment infoFragment = this.infoFragment;
        if (infoFragment != null) {
            infoFragment.onSessionChanged(session);
        }
    }

    @Override
    public final void onSessionsLoaded(ArrayList list) {
        updateSessionView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558501, container, false);
    }

    @Override
    public final void onDestroy() {
        this.T = true;
        setRideListener(false);
        setSessionListener(false);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
    }

    @Override
    public final void onPause() {
        this.T = true;
        setRideListener(false);
        setSessionListener(false);
        SessionManager.getInstance().pendingSessions.remove(this);
    }

    @Override
    public final void onResume() {
        this.T = true;
        setRideListener(true);
        setSessionListener(true);
        ArrayList arrayList = SessionManager.getInstance().pendingSessions;
        if (!arrayList.contains(this)) {
            arrayList.add(this);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        HomeScreenFragment infoFragment = new HomeScreenFragment();
        this.infoFragment = infoFragment;
        infoFragment.sessionListener = this;
        FragmentManagerHost supportFragmentManager = getActivity().fragmentManager();
        supportFragmentManager.getClass();
        FragmentTransactionHelper fragmentTransactionHelper = new FragmentTransactionHelper(supportFragmentManager);
        // commit(false) is called right after the single add, once per onViewCreated.
        fragmentTransactionHelper.addOp(2131362626, infoFragment, null, 1);
        fragmentTransactionHelper.commit(false);
    }
}
