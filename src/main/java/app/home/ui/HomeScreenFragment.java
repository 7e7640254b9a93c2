/*
 * Drives the home screen's top area: it hosts a HomeFragment list and a two-metric grid, and keeps
 * the buttons, title and status panel in step with the SessionManager singleton's ride state and
 * the sessions in SessionStore. onViewCreated builds both child fragments, looks up the views and
 * wires the two buttons. onResume registers a fresh state listener on SessionManager and joins
 * SessionStore's listener list, while onPause and hidden changes leave or rejoin that list. Both
 * session callbacks rerun refreshButtons and ask the child list to refresh. refreshButtons reads
 * presenter, so onViewCreated must have run first.
 */
package app.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.b_2;

import com.velvono.xertebc.R;

import java.util.ArrayList;

import app.session.Session;
import app.session.SessionChangeListener;
import app.session.SessionListCallback;
import app.session.SessionStore;
import app.ui2.SessionManager;
import app.interp.CurveInterpolator;
import app.util2.PermissionHelper;
import singleton.StringResources;
import app.home.HomeFragment;
import app.fitness.ui.MetricGridFragment;
import app.metric.EntryList;
import app.metric.MetricKey;
import app.ui3.DebouncedClickListener;
import navigation.NavigationTarget;
import strings.StringConcat;
import app.ui2.Utils;
import app.fragment.callbacks.FragmentTransactionHelper;

public class HomeScreenFragment extends b_2 implements SessionChangeListener, SessionListCallback {
    /**
     * Cached SessionManager singleton; onResume and onDestroy fill it lazily before removing
     * rideListener.
     */
    public SessionManager rideController;
    /**
     * Wraps the SessionManager with kind 11; refreshButtons casts its target back to
     * SessionManager to read state.
     */
    public NavigationTarget presenter;
    public HomeFragment childFragment;
    public RideFragment sessionListener;
    /**
     * The listener currently registered on SessionManager; onResume swaps it for a new one and
     * onDestroy removes it.
     */
    public StateChangeListener rideListener;
    public TextView titleText;
    public TextView subtitleText;
    public TextView valueText;
    public View leftButton;
    public View rightButton;
    public View panelView;
    public MetricGridFragment chartFragment;

    /**
     * Recomputes visibility, labels and backgrounds from the ride state, and returns early while
     * the fragment has no context.
     */
    public final void refreshButtons() {
        if (getContext() == null)
            return;
        // States 1 to 3 mean a ride is under way.
        int panelState = SessionManager.getInstance().state;
        StringResources.applyState(panelView, null, panelState == 1 || panelState == 2 || panelState == 3);
        StringResources.applyState(valueText, null, false);
        StringResources.applyState(leftButton, null, true);
        int rightState = SessionManager.getInstance().state;
        StringResources.applyState(rightButton, null, rightState == 1 || rightState == 2 || rightState == 3);
        final Context context = getContext();
        if (context != null) {
            int id;
            // In state 0 an active session is used first, else the next session if it is
            // scheduled; an in-progress session gives resume_workout and anything else Start, e.g.
            // no active session plus a scheduled, in-progress next session yields the resume
            // label. Any other state shows recording.
            if (((SessionManager) presenter.target).state == 0) {
                SessionStore store = SessionStore.getInstance();
                Session session = store.findActiveSession();
                if (session == null) {
                    Session nextSession = store.getNextSession();
                    if (nextSession.isScheduled())
                        session = nextSession;
                }
                id = session != null && session.isInProgress() ? R.string.resume_workout : R.string.Start;
            } else
                id = R.string.recording;
            titleText.setText(
                    getString(id).toUpperCase());
        }
        subtitleText.setText(getString(R.string.Stop).toUpperCase());
        // Solid white left button only while state is 0, bordered otherwise; the right button
        // always gets the green border.
        leftButton.setBackground(((SessionManager) presenter.target).state == 0 ?
                context.getDrawable(R.drawable.round_button_white) :
                context.getDrawable(R.drawable.round_button_white_border));
        rightButton.setBackground(
                (context.getDrawable(R.drawable.round_button_green_border)));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xert_main_top, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        SessionManager sessionManager = rideController = SessionManager.getInstance();
        presenter = new NavigationTarget(11, sessionManager);

        childFragment = new HomeFragment();
        // Puts the list fragment into fragment_container; the instance is kept because refreshList
        // and onHiddenChanged are forwarded to it.
        FragmentTransactionHelper transaction = new FragmentTransactionHelper(
                getActivity().u());
        transaction.replace(childFragment, R.id.fragment_container);
        transaction.commit(false);

        leftButton = V.findViewById(R.id.left_button);
        rightButton = V.findViewById(R.id.right_button);
        titleText = V.findViewById(R.id.time);
        subtitleText = V.findViewById(R.id.title);
        valueText = V.findViewById(R.id.value);
        panelView = V.findViewById(R.id.bottom_panel);
        // Runs only after every view is looked up, since refreshButtons writes to all of them.
        refreshButtons();
        View left = leftButton;
        // Kinds 0 and 1 give the left and right buttons separate ActionRunnable actions; both
        // clicks go through DebouncedClickListener with the same 1500 ms argument.
        ActionRunnable leftAction = new ActionRunnable(this, 0);
        if (left != null) {
            left.setOnClickListener(new DebouncedClickListener(left, 1500L, leftAction));
        }
        View right = rightButton;
        ActionRunnable rightAction = new ActionRunnable(this, 1);
        if (right != null) {
            right.setOnClickListener(new DebouncedClickListener(right, 1500L, rightAction));
        }
        EntryList keys = new EntryList(0);
        keys.add(new MetricKey("Geo", 1, "Distance"));
        keys.add(new MetricKey("Time", 1, "MovingTime"));
        chartFragment = new MetricGridFragment(
                "LaunchScreen",
                keys,
                new NavigationTarget(12, this));
        // The suffix is appended after construction, so it extends whatever location the
        // constructor set for LaunchScreen; the following fields shrink text and spacing for the
        // grid.
        chartFragment.location = StringConcat.concat(new StringBuilder(), chartFragment.location, "-compressed");
        chartFragment.maxValueTextSize = 24;
        chartFragment.spacingTop = 0;
        chartFragment.spacingSides = 1;
        chartFragment.cellBackgroundColor =
                Utils.getCachedColor(getContext(), R.color.dark_gray_color);

        FragmentTransactionHelper transaction2 = new FragmentTransactionHelper(
                getActivity().u());
        transaction2.add(chartFragment, R.id.metrics);
        transaction2.commit(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshButtons();
        // Removing the previous listener first keeps a single StateChangeListener registered even
        // when onResume runs several times.
        if (rideListener != null) {
            if (rideController == null)
                rideController = SessionManager.getInstance();
            rideController.removeListener(rideListener);
        }
        rideListener = new StateChangeListener(this);
        SessionManager.getInstance().addListener(rideListener);
        setListening(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the SessionStore registration stops here; the SessionManager listener stays until
        // the next onResume replaces it or onDestroy removes it.
        setListening(false);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // A hidden fragment stops listening to SessionStore, and the child receives the same
        // hidden flag.
        setListening(!hidden);
        childFragment.onHiddenChanged(hidden);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (rideController == null)
            rideController = SessionManager.getInstance();
        rideController.removeListener(rideListener);
    }

    @Override
    public final void onSessionsLoaded(ArrayList list) {
        refreshButtons();
        childFragment.refreshList();
    }

    @Override
    public final void onSessionChanged(Session session) {
        refreshButtons();
        childFragment.refreshList();
    }

    /**
     * With the recordingScreenTransition feature on, sessionListener takes over; otherwise a
     * message appears in a panel that slides in from the bottom.
     */
    public final void showStatusAnimated() {
        if (PermissionHelper.isFeatureEnabled("recordingScreenTransition"))
            sessionListener.startRouteOrRun();
        else {
            ActionRunnable exitAction = new ActionRunnable(this, 3);
            Session session =
                    SessionStore.getInstance().getCurrentSession();
            // The fixed string is used only when the current session is both in progress and
            // running late; every other case picks a random message.
            String message = session.isInProgress() && session.isRunningLate() ?
                    getString(R.string.messaging_ride_random_trying_hard)
                    : PermissionHelper
                    .randomMessage(getContext());
            valueText.setText(message);
            valueText.setVisibility(View.VISIBLE);
            panelView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.slide_from_bottom_fast);
            // Interpolator and 500 ms duration set in code override what the animation resource
            // declares; the kind 3 ActionRunnable is handed to a kind 0 AnimationCallback.
            anim.setInterpolator(new CurveInterpolator(2));
            anim.setDuration(500);
            anim.setAnimationListener(new AnimationCallback(0, exitAction));
            panelView.startAnimation(anim);
        }
    }

    /**
     * Removes the fragment from SessionStore's list, then when listening registers it through
     * addListener and appends it directly only if it is still absent, so no second direct copy is
     * added.
     */
    public final void setListening(boolean listening) {
        SessionStore store = SessionStore.getInstance();
        store.listeners.remove(this);
        store.listeners.remove(this);
        if (listening) {
            store.addListener(this);
            ArrayList listeners = store.listeners;
            if (!listeners.contains(this)) {
                listeners.add(this);
            }
        }
    }
}
