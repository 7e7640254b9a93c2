/*
 * Shows the pre-ride launch screen: a stats grid, a session info panel, and play and pause buttons
 * whose visibility, labels and backgrounds come from a RecordingViewModel. onViewCreated builds
 * the view model, attaches the session panel, binds the buttons and attaches the stats grid.
 * onResume refreshes the UI and subscribes to recording-state and session callbacks, and each of
 * those callbacks calls updateUI again. Tapping play runs the host activity's pre-ride check,
 * slides the status container up, and then starts recording through the RideFragment given to
 * setRideFragment. Tapping pause pauses recording, then either saves at once or offers a bottom
 * menu to end the activity, workout or session.
 */
package com.velvono.xertebc.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.velvono.common.ui.MenuOption;
import com.velvono.xertebc.Model.ActivityProfile;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.XertBottomMenuSheet;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.ObjectRegistry;
import com.velvono.xertebc.Utils.Sendoff;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.home.panels.DataGridPanel;
import com.velvono.xertebc.home.panels.RecordingDataFragment;
import com.velvono.xertebc.measurements.MeasurementCellConfig;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.session.XertSession;
import com.velvono.xertebc.session.ui.SessionInfoFragment;
import com.velvono.xertebc.workout.WorkoutController;
import com.velvono.xertebc.workout.WorkoutManager;

import java.util.ArrayList;

/**
 * Implements both SessionManager listener interfaces so listenForSessionChanges can register this
 * instance directly.
 */
public class RideLaunchScreenFragment extends Fragment
        implements SessionManager.SessionListener, SessionManager.GetSessionsListener {

    /**
     * Filled in onViewCreated; activityManager() also fills it lazily, so onDestroy works even if
     * the view was never created.
     */
    public XertActivityManager activityManager;
    public RecordingViewModel viewModel;

    public RecordingDataFragment statsGridFragment;
    public SessionInfoFragment sessionInfoFragment;

    public View statusContainer;
    public TextView sendOffView;
    public View playButton;
    public TextView playButtonLabel;
    public View pauseButton;
    public TextView pauseButtonLabel;
    /**
     * Must be set before play or pause is tapped, because starting, pausing, saving and returning
     * to the recording all dereference it without a null check.
     */
    public RideFragment rideFragment;

    public void setRideFragment(RideFragment rideFragment) {
        this.rideFragment = rideFragment;
    }

    public interface Listener {

    }

    public void setListener(RideLaunchScreenFragment.Listener listener) {
    }

    /**
     * Calls that arrive before setUpStatsGrid has created the grid are dropped, not queued.
     */
    public void serviceDidStart() {
        if (null != statsGridFragment) {
            statsGridFragment.serviceDidStart();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ride_launch_screen, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activityManager = XertActivityManager.instance();
        viewModel = new RecordingViewModel(activityManager, getContext());

        setUpSessionView();

        // configureButtons ends in updateUI, which reads viewModel, so the view model has to be
        // created first.
        configureButtons();

        setUpStatsGrid();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateUI();
        // Re-subscribing on every resume is safe because listenForRecordingStateChanges removes
        // the previous listener before adding a new one.
        listenForRecordingStateChanges();
        listenForSessionChanges(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only session callbacks stop here; the recording-state listener stays registered until
        // the next onResume replaces it or onDestroy removes it.
        listenForSessionChanges(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // A hidden fragment stops receiving session callbacks, and showing it again resubscribes.
        listenForSessionChanges(!hidden);

        // The session panel is attached through the activity's fragment manager rather than as a
        // child, so the hidden state is forwarded to it by hand.
        sessionInfoFragment.onHiddenChanged(hidden);
    }

    public final XertActivityManager activityManager() {
        if (null != activityManager) {
            return activityManager;
        }
        activityManager = XertActivityManager.instance();
        return activityManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the accessor so removal still works when onViewCreated never ran.
        activityManager().removeListener(activityListener);
    }

    // Listening for recording state changes

    public XertActivityManager.Listener activityListener;

    public final void listenForRecordingStateChanges() {
        if (null != activityListener) {
            activityManager().removeListener(activityListener);
        }
        activityListener = new XertActivityManager.Listener() {
            @Override
            public void didChangeRecordingState(int state, int newState) {
                // A change from state 0 to 1 counts as a start, and from 2 or 3 to 1 as a resume.
                // Those two cases refresh after 1000 ms; every other transition refreshes at once.
                boolean didStartRecording = state == 0 && newState == 1;
                boolean didResumeRecording = (state == 2 || state == 3) && newState == 1;
                if (didStartRecording || didResumeRecording) {
                    UI.runDelayed(1000, new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    });
                } else {
                    updateUI();
                }
            }
        };
        XertActivityManager.instance().addListener(activityListener);
    }

    /**
     * Removing before the optional add means passing true repeatedly registers this fragment only
     * once, and passing false leaves it unsubscribed.
     */
    public final void listenForSessionChanges(boolean shouldListen) {
        SessionManager manager = SessionManager.instance();
        manager.removeSessionListener(this);
        manager.removeGetSessionsListener(this);
        if (shouldListen) {
            manager.addSessionListener(this);
            manager.addGetSessionsListener(this);
        }
    }

    public final void updateUI() {
        // A refresh delayed by the recording listener can arrive after detach; with no context, it
        // is skipped.
        if (null == getContext()) {
            return;
        }
        UI.setVisibility(statusContainer, viewModel.isStatsViewVisible());
        // The send-off text is hidden on every refresh; only animateStatsView shows it, until the
        // next updateUI.
        UI.setVisibility(sendOffView, false);
        UI.setVisibility(playButton, viewModel.isPlayButtonVisible());
        UI.setVisibility(pauseButton, viewModel.isPauseButtonVisible());
        updatePlayButton();
        pauseButtonLabel.setText(getString(viewModel.pauseButtonTitleResource()).toUpperCase());
        playButton.setBackground(viewModel.startButtonBackground(getContext()));
        pauseButton.setBackground(viewModel.pauseButtonBackground(getContext()));
        updateActivityProfileButton(activityManager.currentActivityProfile());
    }

    public final void updateActivityProfileButton(ActivityProfile activityProfile) {
    }

    public final void updatePlayButton() {
        if (null == getContext()) {
            return;
        }
        String playButtonTitle = getString(viewModel.playButtonTitleResource()).toUpperCase();
        playButtonLabel.setText(playButtonTitle);
    }

    // Animation

    public final void animateStatsView(Runnable completion) {
        // The "joining in progress" text is used only when a current session exists, is in
        // progress and lateForSession is true; otherwise a send-off phrase is shown.
        XertSession session = SessionManager.instance().currentSession();
        String msg;
        if (null != session && session.isInProgress() && session.lateForSession()) {
            msg = getString(R.string.joiningSessionInProgress);
        } else {
            msg = Sendoff.phrase(getContext());
        }
        sendOffView.setText(msg);
        sendOffView.setVisibility(View.VISIBLE);
        // The container is made visible first so the slide-in animation has something to show.
        statusContainer.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_in_up);
        animation.setInterpolator(new LinearOutSlowInInterpolator());
        // A fixed 500 ms duration and interpolator are set in code, replacing whatever the
        // animation resource sets.
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The completion may be null; when it is present, it runs once the slide-in ends.
                Runnable runnable = completion;
                if (null != runnable) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        statusContainer.startAnimation(animation);
    }

    public void runStartRideSequence() {
        // The timing is a 500 ms slide, then a 1000 ms wait, then startRecording(true); from the
        // pre-ride check's callback this is about 1.5 s, or 1.75 s when hasMap adds its 250 ms
        // delay.
        animateStatsView(() -> MainThread.runAfterDelayInMillis(1000, () -> {
            rideFragment.startRecording(true);
        }));
    }

    // Session

    public final void setUpSessionView() {
        sessionInfoFragment = new SessionInfoFragment();
        // The session panel goes through the activity's fragment manager, unlike the stats grid,
        // which uses getChildFragmentManager.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.sessionInfoView, sessionInfoFragment);
        transaction.commit();
    }

    @Override
    public void didGetSessions(ArrayList<XertSession> sessions) {
        updateUI();
        sessionInfoFragment.reload();
    }

    @Override
    public void didUpdateSession(XertSession session) {
        updateUI();
        sessionInfoFragment.reload();
    }

    // Stats grid

    public final void setUpStatsGrid() {
        MeasurementCellConfig config = DataGridPanel.rideStats().cellConfig();
        statsGridFragment = new RecordingDataFragment("LaunchScreen", config, new RecordingDataFragment.Listener() {
            @Override
            public void didTapMeasurement(MeasurementCellModel model, String identifier) {
                // Only moving-time cells open a detail screen; taps on any other cell are ignored.
                if (model.isMovingTime()) {
                    RideLaunchScreenFragment.this.showTimeCellDetails(model);
                }
            }

            @Override
            public void didDismiss(RecordingDataFragment recordingDataFragment) {
            }
        });

        // These settings give the launch screen a compact grid: 24 for the value text size, no
        // top-row margin, a vertical margin of 1 and the launch screen's status colour behind
        // cells.
        statsGridFragment.addDisplayContext("compressed");
        statsGridFragment.setMaxValueTextSize(24);
        statsGridFragment.setTopRowMargin(0);
        statsGridFragment.setVerticalMargin(1);
        statsGridFragment.setCellBackgroundColor(Util.resolveColor(getContext(), R.color.launchScreenStatusBackground));

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.statsView, statsGridFragment);
        transaction.commit();
    }

    public final void showTimeCellDetails(MeasurementCellModel model) {
        DataGridPanel dataGridPanel = DataGridPanel.gridForModel(model, model.variant());
        // The Intent carries no extras; the details activity receives the panel, display location
        // and model through these ObjectRegistry keys set just before launch.
        ObjectRegistry.instance().set("recordingGridPanel", dataGridPanel);
        ObjectRegistry.instance().set("recordingDisplayLocation", "launchScreen");
        ObjectRegistry.instance().set("measurementModel", model);
        Intent intent = new Intent(getActivity(), TimeMeasurementDetailsActivity.class);
        startActivity(intent);
    }

    // Buttons

    public final void configureButtons() {
        // getView() is non-null only after onCreateView returns, so this must run from
        // onViewCreated or later.
        View root = getView();
        playButton = root.findViewById(R.id.launchScreenPlayButton);
        pauseButton = root.findViewById(R.id.launchScreenPauseButton);

        playButtonLabel = root.findViewById(R.id.playButtonLabel);
        pauseButtonLabel = root.findViewById(R.id.pauseButtonLabel);
        sendOffView = root.findViewById(R.id.sendOffView);
        statusContainer = getView().findViewById(R.id.launchScreenStatusContainer);

        // The refresh runs before the click handlers are attached, so the buttons start in the
        // view model's current state.
        updateUI();

        UI.onClick( playButton, () -> {
            tappedStart();
        });

        UI.onClick( pauseButton, () -> {
            // Recording is paused before the menu appears; when no workout is running,
            // showStopMenu saves straight away.
            rideFragment.pauseRecording();
            showStopMenu();
        });
    }

    public final void tappedStart() {
        // When idle, the pre-ride check runs first; otherwise a recording already exists, so play
        // just returns to the recording screen.
        if (viewModel.isIdle()) {
            HomeScreenActivity activity = ((HomeScreenActivity)getActivity());
            XertSession session = SessionManager.instance().currentSession();
            // Assumes the host is a HomeScreenActivity; when hasMap is true, a 250 ms delay is
            // added before the start sequence.
            activity.doPreRideCheck(session, (hasMap) -> {
                if (hasMap) {
                    MainThread.runAfterDelayInMillis(250, () -> {
                        runStartRideSequence();
                    });
                } else {
                    runStartRideSequence();
                }
            });
        } else {
            rideFragment.backToRecording();
        }
    }

    // Stop menu

    public final void showStopMenu() {
        // Without a workout in progress there is nothing to choose, so the activity is saved with
        // no menu.
        if (!WorkoutController.instance().isWorkoutInProgress()) {
            rideFragment.saveActivity();
            return;
        }

        ArrayList<MenuOption> menuOptions = new ArrayList<>();
        // Option ids are 4 for end activity, 6 for end workout and 7 for end session; a group
        // workout session gets end session, otherwise end workout, and end activity always comes
        // second.
        if (SessionManager.isExecutingGroupWorkoutSession()) {
            menuOptions.add(MenuOption.create(getString(R.string.endSession).toUpperCase(), 7));
            menuOptions.add(MenuOption.create(getString(R.string.endActivity).toUpperCase(), 4));
        } else {
            menuOptions.add(MenuOption.create(getString(R.string.endWorkout).toUpperCase(), 6));
            menuOptions.add(MenuOption.create(getString(R.string.endActivity).toUpperCase(), 4));
        }
        XertBottomMenuSheet.present(getActivity(), MenuOption.optionStrings(menuOptions), index -> {
            // The tapped index is mapped back through menuOptions, which is in the same order as
            // the strings shown, to get the option id.
            int menuID = menuOptions.get(index).id;
            switch (menuID) {
                // end activity
                case 4:
                    rideFragment.pauseRecording();
                    rideFragment.saveActivity();
                    break;

                // end workout
                case 6:
                    // Ending the workout stops the controller and clears the selected workout, but
                    // leaves the recording paused and unsaved.
                    WorkoutController.instance().stop();
                    WorkoutManager.instance().setSelectedWorkout(null);
                    break;

                // end session
                case 7: {
                    WorkoutController.instance().stop();
                    WorkoutManager.instance().setSelectedWorkout(null);
                    XertSession session = SessionManager.instance().currentSession();
                    // Leaves the session only when it is not the default session and is still in
                    // progress; the workout is stopped either way.
                    if (!session.isDefault() && session.isInProgress()) {
                        SessionManager.instance().leaveSession(session, null);
                    }
                }
                break;
            }
        });
    }
}
