/*
 * Holds the workout text view of one recycled list row, looked up once per holder.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row that names the session's workout. */
public final class WorkoutHolder extends RecyclerView.ViewHolder {
    public TextView workoutText;

    public WorkoutHolder(View view) {
        super(view);
        // This is null if the row layout lacks text_view.
        this.workoutText = (TextView) view.findViewById(com.velvono.xertebc.pro.R.id.text_view);
    }
}
