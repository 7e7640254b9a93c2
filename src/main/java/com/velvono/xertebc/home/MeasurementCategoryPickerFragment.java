/*
 * Shows a list of measurement categories, each header row followed by its variant rows, and lets
 * the user tick one variant. onViewCreated runs configure, which builds the flat row list in
 * generateModels and hands it to the inner adapter. A tap on a variant row goes back through
 * didSelectMeasurement, which records the pick and rebinds every row so the tick moves. The
 * opening and current picks are also kept as category and variant string pairs in the arguments,
 * so a picker recreated through the no-argument constructor restores them in onCreate. The back
 * arrow, Done and the system back press all end in dismiss, which only notifies the listener.
 */
package com.velvono.xertebc.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.UI.HandlesBackPressFragment;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.measurements.MeasurementCategory;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.measurements.MeasurementModel;
import com.velvono.xertebc.measurements.Measurements;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;
import java.util.Collections;

public class MeasurementCategoryPickerFragment extends Fragment implements HandlesBackPressFragment {

    /**
     * Receives the picker itself, so the caller can compare originalMeasurement with selectedModel
     * to see whether the pick changed.
     */
    public interface Listener {
        void didDismiss(MeasurementCategoryPickerFragment sender);
    }

    /**
     * Set once, in the constructor or in a recreated picker's onCreate, and never reassigned, so it
     * keeps the model the picker opened with, whatever is tapped later.
     */
    public MeasurementCellModel originalModel;
    /**
     * Read on every row bind to place the tick, so it must be set before the list is shown.
     */
    public MeasurementCellModel selectedModel;
    /**
     * Without a listener, as after recreation, dismiss does nothing.
     */
    public MeasurementCategoryPickerFragment.Listener listener;

    public RecyclerView measurementPickerListView;
    public MeasurementPickerListAdapter listAdapter;
    /**
     * Flat rows in display order: a MeasurementCategory header, then that category's
     * MeasurementCellModel variants, then the next header.
     */
    public ArrayList<MeasurementModel> models;

    /**
     * The system recreates the picker through this after a rotation or a restore; onCreate takes
     * the models back from the arguments. The listener is not restored.
     */
    public MeasurementCategoryPickerFragment() {
    }

    /**
     * Both argument entries start with the same two-element pair, index 0 the category and index 1
     * the variant; only "selected" changes later.
     */
    public MeasurementCategoryPickerFragment(MeasurementCellModel selectedModel, MeasurementCategoryPickerFragment.Listener listener)  {
        this.selectedModel = selectedModel;
        this.originalModel = selectedModel;
        this.listener = listener;
        Bundle args = new Bundle();
        args.putStringArray("original", new String[]{selectedModel.category(), selectedModel.variant()});
        args.putStringArray("selected", args.getStringArray("original"));
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null originalModel means the no-argument constructor ran, so both models are rebuilt
        // from the saved pairs.
        if (originalModel == null && getArguments() != null) {
            String[] original = getArguments().getStringArray("original");
            String[] selected = getArguments().getStringArray("selected");
            originalModel = new MeasurementCellModel(original[0], original[1]);
            selectedModel = new MeasurementCellModel(selected[0], selected[1]);
        }
    }

    public MeasurementCellModel originalMeasurement() {
        return originalModel;
    }

    public MeasurementCellModel selectedModel() {
        return selectedModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measurement_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configure();
    }

    // region Configuration

    public final ArrayList<MeasurementModel> generateModels() {
        // Builds the rows by ordering the picker categories and appending, after each one, the
        // variants that Measurements returns for a model holding just that category id.
        ArrayList<MeasurementModel> models = new ArrayList<>();
        ArrayList<MeasurementCategory> categories = Measurements.instance().pickerCategories();
        // The category of the selected measurement is listed first
        Collections.sort(categories, (a, b) -> {
            // Collections.sort is stable, so the other categories keep their relative order; with
            // categories A, B, C and a selection in C, the result is C, A, B.
            if (a.category().equals(selectedModel.category())) {
                return -1;
            }
            if (b.category().equalsIgnoreCase(selectedModel.category())) {
                return 1;
            }
            return 0;
        });
        for (MeasurementCategory category: categories) {
            models.add(category);
            MeasurementCellModel categoryModel = new MeasurementCellModel(category.id());
            // The "config" context is the same one the adapter passes when it asks each variant
            // for its title.
            ArrayList<MeasurementCellModel> variants = Measurements.variants(categoryModel, "config");
            models.addAll(variants);
        }
        return models;
    }

    /**
     * Needs the view from onCreateView; a new adapter is built each time, and it reads the
     * selection from the fragment rather than holding its own.
     */
    public final void configure() {
        models = generateModels();
        measurementPickerListView = getView().findViewById(R.id.measurementPickerList);
        measurementPickerListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new MeasurementPickerListAdapter();
        listAdapter.models = models;
        measurementPickerListView.setAdapter(listAdapter);
        listAdapter.models = models;

        // Neither button restores originalModel; the pick made so far stays in selectedModel for
        // the listener to read.
        UI.onClick(getView().findViewById(R.id.measurementPickerBackArrow), () -> { dismiss(); });
        UI.onClick(getView().findViewById(R.id.measurementPickerDoneButton), () -> { dismiss(); });
    }

    public final void didSelectMeasurement(MeasurementCellModel model) {
        selectedModel = model;
        // Kept in the arguments as well, so a recreated picker shows the same pick.
        getArguments().putStringArray("selected", new String[]{model.category(), model.variant()});
        // Rebinding every row clears the tick on the old variant and shows it on the new one.
        listAdapter.notifyDataSetChanged();
    }

    // endregion

    // region HandlesBackPressFragment

    @Override
    public boolean handleBackPress() {
        // Returns true so the back press counts as handled here even when no listener is set.
        dismiss();
        return true;
    }

    /**
     * Only notifies; removing the picker from the screen is left to the listener.
     */
    public final void dismiss() {
        if (listener != null) {
            listener.didDismiss(this);
        }
    }

    // endregion

    // region MeasurementPickerViewHolder

    public class MeasurementPickerViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView selectedCheck;
        public View highlightView;

        /**
         * Looks up the title, tick and highlight views once per row view, so binding does no view
         * searches.
         */
        public MeasurementPickerViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.measurementTypeTitle);
            this.selectedCheck = itemView.findViewById(R.id.measurementTypeCheck);
            this.highlightView = itemView.findViewById(R.id.highlightView);
        }
    }

    // endregion

    // region MeasurementPickerListAdapter

    public class MeasurementPickerListAdapter extends RecyclerView.Adapter {
        /**
         * Set by configure to the same list as the fragment's models field.
         */
        public ArrayList<MeasurementModel> models;

        /**
         * Private, so only the enclosing fragment creates the adapter.
         */
        private MeasurementPickerListAdapter() {}

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_measurement_picker_list_item, parent, false);
            MeasurementPickerViewHolder viewHolder = new MeasurementPickerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MeasurementPickerViewHolder viewHolder = (MeasurementPickerViewHolder)holder;
            MeasurementModel model = models.get(position);

            // Recycled row views keep the previous row's state, so the tick and bold type are
            // reset before either branch applies its own.
            viewHolder.selectedCheck.setVisibility(View.GONE);
            viewHolder.title.setTypeface(null, Typeface.NORMAL);

            if (model instanceof MeasurementCategory) {
                MeasurementCategory category = (MeasurementCategory)model;
                viewHolder.title.setText(category.name().toUpperCase());
                viewHolder.title.setTypeface(null, Typeface.BOLD);
                viewHolder.highlightView.setVisibility(View.VISIBLE);
                // Header rows select nothing; replaces any handler left by a variant row.
                UI.onClick(viewHolder.itemView, () -> { });

            } else if (model instanceof MeasurementCellModel) {
                // Variant rows hide the highlight but keep its layout space.
                viewHolder.highlightView.setVisibility(View.INVISIBLE);
                MeasurementCellModel measurement = (MeasurementCellModel)model;

                String title = measurement.title("config").toUpperCase();
                // The three leading spaces indent variant titles under their bold header.
                title = "   " + title;
                viewHolder.title.setText(title);

                // A row is ticked when its category matches exactly and its variant matches
                // ignoring case.
                boolean isSelected =
                        selectedModel.category().equals(measurement.category()) &&
                        selectedModel.variant().equalsIgnoreCase(measurement.variant());

                // Unticked variants use INVISIBLE, which keeps the tick's space, while header rows
                // keep the GONE set by the reset.
                viewHolder.selectedCheck.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                UI.onClick(viewHolder.itemView, new Runnable() {
                    @Override
                    public void run() {
                        // The click captures this row's own model and passes it on as the new
                        // pick.
                        didSelectMeasurement(measurement);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return models.size();
        }
    }

    // endregion

}
