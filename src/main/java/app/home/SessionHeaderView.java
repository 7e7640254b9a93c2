/*
 * Header view that shows a session's title and a time line, and can be refreshed as a
 * ChangeListener. setSession builds a Worker from the session and sets the title once. refresh
 * then picks the time text from the session's state. The inflated container gets a MultiCallback
 * listener (mode 19) and a DispatchRunnable click action (mode 1).
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.xertebc.UI.WindowAwareLinearLayout;

import app.ui2.Utils;
import app.events.ChangeListener;
import app.home.ui.MultiCallback;
import app.session.Session;
import app.time.DateFormats;
import app.workout.Worker;
import singleton.StringResources;

public final class SessionHeaderView extends LinearLayout implements ChangeListener {
    public final WindowAwareLinearLayout container;
    public final TextView timeView;
    public final TextView titleView;
    public Session session;
    public Worker sessionInfo;
    public DebugLog listener;

    public SessionHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2131558660, this, true);

        this.container = (WindowAwareLinearLayout) findViewById(2131362741);
        this.container.setListener(new MultiCallback(19, this));
        StringResources.setClickAction(this.container, new DispatchRunnable(1, this));
        this.titleView = (TextView) findViewById(2131362764);
        this.timeView = (TextView) findViewById(2131362763);
        // No session is set during construction, so this first refresh leaves the time text
        // unchanged.
        refresh();
    }

    public void setListener(DebugLog listener) {
        this.listener = listener;
    }

    public void setSession(Session session) {
        this.session = session;
        // A new Worker is built on every setSession. The title is written only here, while refresh
        // reads this Worker's payload.
        this.sessionInfo = new Worker(this.session);
        this.titleView.setText(this.sessionInfo.buildTitle());
    }

    @Override
    public final void refresh() {
        TextView textView = this.timeView;
        // Without a session the text is left unchanged. Without a Worker, refresh returns early.
        if (this.session != null) {
            if (this.sessionInfo == null) {
                return;
            }
            // An in-progress session shows the time until or since its start, in the same way as
            // the elapsed row.
            if (this.session.isInProgress()) {

                Session session = (Session) this.sessionInfo.payload;
                String time = "";
                if (session.hasStartTime()) {

                    long startDate = session.getStartDate();
                    long now = DateFormats.now();
                    long j = startDate - now;
                    if (j > 0) {
                        time = Utils.formatDuration(Long.valueOf(j));
                    } else {
                        time = Utils.formatDuration(Long.valueOf(now - startDate));
                    }
                }
                textView.setText(time);
            } else {
                // Ended sessions, and states other than completed or scheduled, show blank text.
                if (this.session.isEnded()) {
                    textView.setText("");
                } else {
                    if (this.session.isCompleted() || this.session.isScheduled()) {
                        String startTime = this.getContext().getString(2131952302);
                        Session session = (Session) this.sessionInfo.payload;
                        String duration = "";
                        if (session.hasStartTime()) {
                            long date = session.getStartDate();
                            long now = DateFormats.now();
                            long time = date - now;
                            if (time > 0) {
                                duration = Utils.formatDuration(Long.valueOf(time));
                            } else {
                                duration = Utils.formatDuration(Long.valueOf(now - date));
                            }
                        }
                        // The start-relative duration is placed into the string resource template
                        // with String.format. When there is no start time, an empty string is
                        // placed into the template.
                        duration = String.format(startTime, duration);
                        textView.setText(duration);
                    } else {
                        textView.setText("");
                    }
                }
            }
        }
    }
}
