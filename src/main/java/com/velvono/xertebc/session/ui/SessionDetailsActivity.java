/*
 * Full-screen details for one session, with leave, start and close buttons, a countdown label and
 * a list adapter fed with the session. onCreate picks the session from the launching intent,
 * builds the view model, binds the views and fills them. Later changes, from a sessionUpdated
 * broadcast or a delayed sessions fetch, go through showSession. Result 1 marks the start path and
 * result 2 the immediate close when the start is a second or less away. The one-second timer
 * refreshes the countdown only between onResume and onPause.
 */
package com.velvono.xertebc.session.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.system.OneSecondTimer;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.home.util.UINotificationHandler;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.session.SessionViewModel;
import com.velvono.xertebc.session.XertSession;

public class SessionDetailsActivity extends AppCompatActivity
                                    implements UINotificationHandler.Listener,
                                                UINotificationHandler.WillHandleNotification,
                                                OneSecondTimer.Listener {
    public XertSession session;
    public SessionViewModel model;
    public RecyclerView sessionDetailsListView;
    public View leaveButton;
    public View startButton;
    public View closeButton;
    public TextView startButtonLabel;
    public TextView screenTitleLabel;
    public TextView countdownTimerLabel;
    public UINotificationHandler notificationHandler;
    public SessionDetailsListAdapter sessionDetailsListAdapter;
    /**
     * Pending callback that takes the start path one second before the session starts; null when
     * none is scheduled.
     */
    public XertTimer autoCloseTimer;


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_details);

        Intent i = getIntent();
        // A session row names its session by id; code 101 opens the pending or imminent session.
        // Anything else, and a session not (yet) known, shows the current session.
        String sessionId = i.getStringExtra("sessionId");
        int code = i.getIntExtra("code", 0);
        if (sessionId != null) {
            this.session = SessionManager.instance().sessionWithId(sessionId);
        } else if (code == 101) {
            this.session = SessionManager.instance().pendingOrImminentSession();
        }
        if (this.session == null) {
            this.session = SessionManager.instance().currentSession();
        }
        // The model must exist before updateCountdownTimer() below, which reads it to fill the
        // countdown label.
        this.model = new SessionViewModel(session);

        // The views have to be looked up before the two update calls write into them.
        setViews();
        updateCountdownTimer();
        updateViews();
        UI.onClick(leaveButton, () -> {
            UI.showConfirmationDialog(this,
                    getString(R.string.leaveSessionTitle),
                    getString(R.string.leaveSessionPrompt),
                    () -> {
                        // The screen finishes only from the leave callback, whatever its result,
                        // so it stays open until the manager answers.
                        SessionManager.instance().leaveSession(session, (result) -> {
                            finish();
                        });
                    });
        });
        UI.onClick(startButton, () -> {
            onStartRiding();
        });
        UI.onClick(closeButton, () -> {
            finish();
        });

        // Listens for the two broadcasts handled in didReceiveNotification; finish() shuts this
        // handler down.
        this.notificationHandler = new UINotificationHandler(this, findViewById(R.id.contentView), new String[]{
                "sessionAutoStarting",
                "sessionUpdated",
        });

        // In countdown mode the screen closes itself around the start time; see
        // startAutoCloseTimer.
        if (session.isInCountdownMode()) {
            startAutoCloseTimer();
        }
        // A session this manager has not loaded yet is shown once the sessions are in.
        if (sessionId != null && !sessionId.equals(session.id())) {
            // Example: the intent asks for id X, which the manager does not know yet, so the
            // current session Y is shown. Once getSessions returns, showSession receives the
            // lookup for X; if X is still missing, Y stays on screen.
            SessionManager.instance().getSessions(sessions -> showSession(SessionManager.instance().sessionWithId(sessionId)));
        }
    }

    /** Shows the session; null leaves the one shown. */
    public final void showSession(XertSession updatedSession) {
        if (updatedSession != null) {
            session = updatedSession;
            model = new SessionViewModel(session);
            updateViews();
            // The adapter is given the new session as well, so its rows match the title and button
            // state.
            sessionDetailsListAdapter.setSession(session);
        }
    }

    public final void updateCountdownTimer() { countdownTimerLabel.setText(model.sessionTimerString()); }

    public final void startAutoCloseTimer() {
        // One second early, so result 1 goes back just before the start: 30 s to the start
        // schedules the callback at 29 000 ms. With 1 s or less left, the screen closes at once
        // with result 2.
        long secondsUntilCloseTimer = session.secondsUntilStart() - 1;
        if (secondsUntilCloseTimer > 0) {
            autoCloseTimer = XertTimer.simple(secondsUntilCloseTimer * 1000, () -> {
                // The timer callback is moved onto the main thread before it touches the activity.
                MainThread.run(() -> {
                    onStartRiding();
                });
            });
        } else {
            onClose();
        }
    }

    public final void cancelAutoCloseTimer() {
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
            // Nulled so that a later cancel, as in finish(), does nothing.
            autoCloseTimer = null;
        }
    }

    public final void setViews() {
        sessionDetailsListAdapter = new SessionDetailsListAdapter();
        sessionDetailsListAdapter.setSession(session);
        sessionDetailsListView = findViewById(R.id.sessionDetailListView);
        sessionDetailsListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        sessionDetailsListView.setAdapter(sessionDetailsListAdapter);

        leaveButton = findViewById(R.id.sessionDetailsScreenLeaveButton);
        startButton = findViewById(R.id.sessionDetailScreenStartButton);
        closeButton = findViewById(R.id.sessionDetailsCloseButton);
        startButtonLabel = findViewById(R.id.startButtonLabel);
        screenTitleLabel = findViewById(R.id.sessionDetailsTitleLabel);
        countdownTimerLabel = findViewById(R.id.sessionDetailsTimerField);
    }

    public final void updateViews() {
        // The start button appears only on the session's day. It is labelled warmup during
        // countdown or imminence when no activity is running, labelled start while the session is
        // in progress, and hidden in every other case.
        if (session.isToday()) {
            if (session.isInCountdownMode() || session.isImminent()) {
                // display countdown
                if (XertActivityManager.instance().isActive()) {
                    // activity already in progress. You're already warmed up, don't show start button
                    screenTitleLabel.setText(getString(R.string.sessionStartingSoon));
                    showStartButton(false);
                } else {
                    // no activity in progress. Start warmup
                    startButtonLabel.setText(getString(R.string.warmup).toUpperCase());
                    showStartButton(true);
                }
                screenTitleLabel.setText(getString(R.string.sessionStartingSoon));
            } else if (session.isInProgress()) {
                screenTitleLabel.setText(getString(R.string.sessionInProgress));
                startButtonLabel.setText(getString(R.string.start).toUpperCase());
                showStartButton(true);
            } else {
                // session today, but not in countdown
                screenTitleLabel.setText(getString(R.string.sessionDetails));
                screenTitleLabel.setText(getString(R.string.sessionDetails));
                showStartButton(false);
            }
        } else {
            screenTitleLabel.setText(getString(R.string.sessionDetails));
            showStartButton(false);
        }
        // The background is reapplied on every update, whichever branch ran.
        startButton.setBackground(getDrawable(R.drawable.button_selector_start));

        updateCountdownTimer();
    }

    public final void showStartButton(boolean yes) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) startButton.getLayoutParams();
        // Showing and hiding use a layout weight of 1 or 0 rather than visibility, and the weight
        // is rewritten only when it differs from the current value.
        float weight = yes ? 1.0f : 0.0f;
        if (lp.weight == weight) {
            // nothing to do
        } else {
            UI.setLayoutWeightWithLinearLayout(startButton, weight);
        }
    }

    public final void onStartRiding() {
        // Result 1 is what the caller receives on the start path, whether it comes from a tap or
        // the auto-close timer.
        setResult(1);
        finish();
    }

    public final void onClose() {
        // same as onStartRiding, but with a different result code
        setResult(2);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        UI.slideUpTransition(this);
        // Countdown ticks run only while the screen is resumed; onPause unsubscribes.
        OneSecondTimer.listen(this, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        OneSecondTimer.listen(this, false);
    }

    @Override
    public void finish() {
        // After super.finish(), the auto-close timer is cancelled so it cannot call onStartRiding
        // later. The notification handler is shut down and nulled, so a repeated finish skips it.
        super.finish();
        cancelAutoCloseTimer();

        if (notificationHandler != null) {
            notificationHandler.shutDown();
            notificationHandler = null;
        }
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
            autoCloseTimer = null;
        }

        UI.slideDownTransition(this);
    }

    /**
     One second timer
     */

    @Override
    public void onOneSecondTimer() {
        updateCountdownTimer();
    }

    /**
     Intents
     */

    @Override
    public void didReceiveNotification(Intent i) {
        // An auto-starting session closes this screen without a setResult call here.
        if ("sessionAutoStarting".equalsIgnoreCase(i.getAction())) {
            finish();
        } else if ("sessionUpdated".equalsIgnoreCase(i.getAction())) {
            String updatedSessionId = i.getStringExtra("sessionId");
            // Only updates for the session on screen are applied, with ids compared ignoring case;
            // all other updates are ignored.
            if (session.id().equalsIgnoreCase(updatedSessionId)) {
                showSession(SessionManager.instance().sessionWithId(updatedSessionId));
            }
        }
    }

    @Override
    public boolean willHandleNotification(Intent i) {
        // Returns true only for sessionAutoStarting; sessionUpdated is received but reported as
        // false.
        if ("sessionAutoStarting".equalsIgnoreCase(i.getAction())) {
            return true;
        }
        return false;
    }
}
