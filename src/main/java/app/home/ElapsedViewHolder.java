/*
 * Binds a SessionCard's session to a row and shows the time between the session's start and now in
 * timeView. TaskDispatcher is used to schedule repeated refreshes while the time view is visible.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.cards.SessionCard;
import app.ui2.Utils;
import app.events.ChangeListener;
import app.list.BaseViewHolder;
import app.session.Session;
import app.tasks3.TaskDispatcher;
import app.time.DateFormats;

public final class ElapsedViewHolder extends BaseViewHolder implements ChangeListener {
    public TextView firstTextView;
    public TextView secondTextView;
    public TextView timeView;
    public ImageView iconView;
    /**
     * Must be assigned before refresh or setTimeVisible(true) is called, because refresh reads
     * item.session directly.
     */
    public SessionCard item;

    public ElapsedViewHolder(View view) {
        super(view);
    }

    @Override
    public void refresh() {
        Session session = this.item.session;
        String elapsedTime = "";
        if (session.hasStartTime()) {
            long startDate = session.getStartDate();
            long now = DateFormats.now();
            long j = startDate - now;
            // A start in the future shows the time remaining; otherwise the time since the start
            // is shown. For example, a start at 10:00 with now at 10:05 gives j = -5 min, so now -
            // startDate = 5 min is formatted. A session without a start time shows an empty
            // string.
            if (j > 0) {
                elapsedTime = Utils.formatDuration(Long.valueOf(j));
            } else {
                elapsedTime = Utils.formatDuration(Long.valueOf(now - startDate));
            }
        }
        this.timeView.setText(elapsedTime);
    }

    public void setTimeVisible(boolean visible) {
        // Both paths first call runLater with false. Only the visible path refreshes at once and
        // then calls it with true.
        TaskDispatcher.runLater(this, false);
        TextView textView = this.timeView;
        if (visible) {
            textView.setVisibility(View.VISIBLE);
            refresh();
            TaskDispatcher.runLater(this, true);
        } else {
            textView.setVisibility(View.GONE);

        }
    }
}
