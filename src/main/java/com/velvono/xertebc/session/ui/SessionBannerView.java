/*
 * Compact banner that shows a session's title and a timer line updated once a second, and reports
 * taps through its Listener. The constructor inflates the layout and wires the button, but
 * setSession() must be called before anything is shown, because the timer tick does nothing while
 * the session or model is null. The subscription to the one-second timer follows the listening
 * flag that the button view reports.
 */
package com.velvono.xertebc.session.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.common.system.OneSecondTimer;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.WindowAwareLinearLayout;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionViewModel;
import com.velvono.xertebc.session.XertSession;

public class SessionBannerView extends LinearLayout implements  OneSecondTimer.Listener {
    public interface Listener {
        public void didClickBanner();
    }

    public SessionViewModel model;

    public XertSession session;
    public Listener listener;

    public TextView sessionTitleLabel;
    public TextView sessionTimerLabel;
    public WindowAwareLinearLayout buttonView;

    public SessionBannerView(Context context) {
        super(context);
        init(context);
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public final void init(Context context) {
        LayoutInflater i = LayoutInflater.from(context);
        i.inflate(R.layout.session_banner_view, this, true);

        buttonView = (WindowAwareLinearLayout) this.findViewById(R.id.sessionButton);
        // Subscribes this view to the one-second timer, or unsubscribes it, each time the button
        // view reports a change in its listening state.
        buttonView.setListener((listening) -> {
            OneSecondTimer.listen(SessionBannerView.this, listening);
        });
        UI.onClick(buttonView, () -> {
            if (listener != null) {
                listener.didClickBanner();
            }
        });
        sessionTitleLabel = this.findViewById(R.id.sessionTitleLabel);
        sessionTimerLabel = this.findViewById(R.id.sessionTimerLabel);

        // Runs one update at once; during construction the session and model are still null, so
        // this returns without touching the labels.
        this.onOneSecondTimer();
    }

    public void setSession(XertSession s) {
        this.session = s;
        // Each session gets a fresh view model. The title is set once here, and the timer label is
        // left to the tick.
        this.model = new SessionViewModel(session);
        sessionTitleLabel.setText(model.sessionTitle());
    }

    @Override
    public void onOneSecondTimer() {
        // Skips ticks that arrive before setSession().
        if (session == null || model == null) {
            return;
        }

        // In progress shows the bare timer, ended clears it, pending or imminent wraps it in the
        // starting-in template, and any other state clears it.
        if (session.isInProgress()) {
            sessionTimerLabel.setText(model.sessionTimerString());
        } else if (session.hasEnded()) {
            sessionTimerLabel.setText("");
        } else if (session.isPending() || session.isImminent()) {
            String s = String.format(getContext().getString(R.string.startingInFmt), model.sessionTimerString());
            sessionTimerLabel.setText(s);
        } else {
            sessionTimerLabel.setText("");
        }
    }

}
