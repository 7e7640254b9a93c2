/*
 * A BaseAdapter over a plain list of workouts: the owner replaces items and calls refresh, and
 * getView fills a platform two-line row, reusing the recycled row whenever one is passed in.
 */
package app.home.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.workouts.filter.FilterListener;
import app.workouts.model.Workout;

/** Rows of the workout list: title, then length and difficulty. */
public final class WorkoutAdapter extends BaseAdapter {
    /**
     * Replaced whole by the owner rather than edited in place; getView casts each element to
     * Workout.
     */
    public List items = new ArrayList();
    public FilterListener listener;

    /** Shows the current items. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list is filtered again.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        Workout workout = (Workout) this.items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(workout.activity.title);
        ((TextView) row.findViewById(android.R.id.text2)).setText(workout.getMinutes() + " min · " + Math.round(workout.activity.difficulty));
        return row;
    }
}
