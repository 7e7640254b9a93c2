/*
 * Builds a scrollable settings page for the parameters registered under the type given in the
 * fragment's arguments. Each row shows the parameter's name and its current label from
 * ParameterPickerStandalone.labelFor, and tapping a row opens the picker. The picker's OK callback
 * redraws that row. Rows are built once, from a copy of the registry, so parameters created later
 * appear only when the view is rebuilt.
 */
package com.velvono.xertebc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A settings page listing every parameter of one type (such as "Options"): one row per
 * parameter with its current value; tapping a row opens the picker for it.
 */
public class PreferenceFragmentStandalone extends Fragment {
    public static final String ARG_TYPE = "type";
    public LinearLayout list;

    public static PreferenceFragmentStandalone newInstance(String type) {
        PreferenceFragmentStandalone fragment = new PreferenceFragmentStandalone();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // With no arguments the type is null, and since only typed parameters are registered, the
        // page stays empty.
        String type = getArguments() != null ? getArguments().getString(ARG_TYPE) : null;
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        for (final ParameterType parameter : ParameterType.registered(type)) {
            final TextView row = new TextView(context);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(18);
            bind(row, parameter);
            // The picker stores the value before calling back, so bind shows the new value. Cancel
            // leaves the row as it was.
            row.setOnClickListener(v -> ParameterPickerStandalone.createParameterInterface(context, parameter,
                    picked -> bind(row, parameter)));
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return scroll;
    }

    public static void bind(TextView row, ParameterType parameter) {
        row.setText(parameter.getName() + ": " + ParameterPickerStandalone.labelFor(parameter, parameter.doubleValue()));
    }
}
