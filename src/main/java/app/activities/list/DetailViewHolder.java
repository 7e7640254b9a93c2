/*
 * List row holder that, when notified as a ChangeListener, rewrites its subtitle with the bound
 * Worker's duration text.
 */
package app.activities.list;

import android.view.View;
import android.widget.TextView;

import app.events.ChangeListener;
import app.workout.Worker;
import u0.V;

public final class DetailViewHolder extends V implements ChangeListener {
    public TextView titleView;
    public TextView subtitleView;

    public Worker metric;

    @Override
    public final void refresh() {
        Worker worker = this.metric;
        // Until metric is assigned, refresh leaves the subtitle as it is.
        if (worker != null) {
            this.subtitleView.setText(worker.getDurationText());
        }

    }

    public DetailViewHolder(View view) {
        super(view);

    }
}
