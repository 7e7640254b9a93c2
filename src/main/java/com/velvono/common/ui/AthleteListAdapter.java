/*
 * Binds a list of athletes to rows inflated from an item layout, one AthleteViewHolder per row.
 * When the owning fragment is non-null, it can replace the row label and is called after each row
 * is bound. setAthletes swaps in a new list and redraws every row.
 */
package com.velvono.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.user.XertAthlete;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;

public class AthleteListAdapter extends RecyclerView.Adapter {
    public ArrayList<XertAthlete> athletes = new ArrayList<>();
    public AthleteListFragment athleteListFragment;

    public AthleteListAdapter(Context context, AthleteListFragment athleteListFragment) {
        this.athleteListFragment = athleteListFragment;
    }

    public void setAthletes(ArrayList<XertAthlete> athletes) {
        // Keeps the caller's list reference, so later changes to that list appear only after
        // another notify call.
        this.athletes = athletes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Make a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId(), parent, false);
        return new AthleteViewHolder(view);
    }

    /**
     * Subclasses can override this to use a different row layout, as long as it has the ids
     * AthleteViewHolder looks up.
     */
    public int layoutResourceId() {
        return R.layout.layout_athlete_list_item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder always returning an AthleteViewHolder.
        AthleteViewHolder athleteHolder = (AthleteViewHolder) holder;
        XertAthlete athlete = athletes.get(position);
        // With no fragment, or a null label from it, the row shows the athlete's full name.
        String customLabel = (athleteListFragment == null) ? null : athleteListFragment.customLabelForAthlete(athlete);
        athleteHolder.configureWithAthlete(athlete, customLabel);
        if (athleteListFragment != null)
            athleteListFragment.didBindAthleteViewHolder(athleteHolder, athlete);
    }

    @Override
    public int getItemCount() {
        return athletes.size();
    }
}
