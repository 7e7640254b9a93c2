/*
 * An abstract screen that lists athletes, with a title, a done button and back handling that both
 * pop the fragment. Subclasses supply screenTitle and may override the label and bind hooks, which
 * the adapter calls for each row. onViewCreated connects the list view, the adapter and the
 * athlete list.
 */
package com.velvono.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.user.XertAthlete;
import com.velvono.xertebc.UI.HandlesBackPressFragment;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.XertBaseActivity;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;

public abstract class AthleteListFragment extends Fragment implements HandlesBackPressFragment {

    public ArrayList<XertAthlete> athletes = new ArrayList<>();
    public RecyclerView athletesListView;
    public AthleteListAdapter adapter;

    public AthleteListFragment(ArrayList<XertAthlete> athletes) {
        // Stores the list by reference, and the adapter is later given this same list.
        this.athletes = athletes;
    }

    public ArrayList<XertAthlete> athletes() {
        return this.athletes;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_athlete_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = view.findViewById(R.id.athletesTitleView);
        // The title view is optional, so layouts without it still work.
        if (title != null)
            title.setText(screenTitle());

        athletesListView = view.findViewById(R.id.athletesListView);
        athletesListView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        adapter = new AthleteListAdapter(this.getContext(), this);
        // Reads through athletes() so a subclass that overrides it can supply a different list.
        adapter.setAthletes(athletes());
        athletesListView.setAdapter(adapter);

        UI.onClick(view.findViewById(R.id.athletesDoneButton), ()->{ dismiss(); });
    }

    public abstract String screenTitle();

    /**
     * Requires the host activity to be a XertBaseActivity; any other host fails the cast.
     */
    public final void dismiss() {
        ((XertBaseActivity) getActivity()).popFragment();
    }

    @Override
    public boolean handleBackPress() {
        dismiss();
        // Returning true marks the back press as handled, after the fragment has been popped.
        return true;
    }

    // MARK: Overridable hooks
    public String customLabelForAthlete(XertAthlete athlete) {
        // Returning null keeps the athlete's full name as the row label.
        return null;
    }
    /**
     * Called after each row is bound, so a subclass can adjust the holder, for example through
     * nameLabel().
     */
    public void didBindAthleteViewHolder(AthleteViewHolder viewHolder, XertAthlete athlete) {

    }
}
