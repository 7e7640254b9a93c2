/*
 * Builds a tab that shows one data cell for each measurement reference the running service lists.
 * The cells sit two to a row in a grid inside a scroll view. The tab factory makes a fresh
 * fragment on each call, and the cells are built only in onCreateView.
 */
package com.velvono.xertebc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

/**
 * The activity tab: a two-column grid with one data cell per measurement the service offers.
 */
public class DataFragment extends Fragment {
    public static final int COLUMNS = 2;
    public GridLayout grid;

    /**
     * Each getInstance call on the returned getter makes a new DataFragment.
     */
    public static TabbedFragmentLollipop.MyPagerAdapter.FragmentGetter getTab(String title) {
        return new TabbedFragmentLollipop.MyPagerAdapter.FragmentGetter(title) {
            @Override
            public Fragment getInstance() {
                return new DataFragment();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // The grid fills the scroll view's width and grows with its rows, so the view scrolls once
        // the rows are taller than the screen.
        scroll.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One cell per measurement of the running service (none while it is not running).
        MainService service = MainService.getService();
        if (service != null) {
            for (String reference : service.getMeasurementReferenceArray()) {
                DataCell cell = new DataCell(context, null);
                cell.connectMeasurement(reference);
                // Weight 1 in both specs plus a width of 0 makes the two columns split the width
                // equally; five references, for example, fill three rows with a single cell in the
                // last.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                params.width = 0;
                grid.addView(cell, params);
            }
        }
        return scroll;
    }
}
