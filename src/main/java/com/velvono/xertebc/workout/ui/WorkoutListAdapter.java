/*
 * Shows a list of workouts in a RecyclerView, one row per workout. onBindViewHolder looks up the
 * workout by position, fills the row through configureWithWorkout and attaches a click handler
 * that passes the position to the TappedListener. Each row asks the shared WorkoutManager whether
 * its workout is suggested or selected, which decides the section header and the check mark, and
 * Picasso loads the preview image.
 */
package com.velvono.xertebc.workout.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.util.Strings;
import com.velvono.common.workout.Workout;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.workout.WorkoutManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class WorkoutListAdapter extends RecyclerView.Adapter {

    public interface TappedListener {
        void didTapWorkoutAtPosition(int position);
    }

    /**
     * Finds the row's views once per holder; the check mark starts hidden until
     * configureWithWorkout sets it.
     */
    public static class WorkoutItemViewHolder extends RecyclerView.ViewHolder {
        public WorkoutItemViewHolder(@NonNull View itemView) {
            super(itemView);

            this.workoutNameLabel = itemView.findViewById(R.id.workoutNameLabel);
            this.workoutDurationLabel = itemView.findViewById(R.id.workoutDurationLabel);
            this.workoutXssLabel = itemView.findViewById(R.id.workoutXssLabel);
            this.workoutFocusLabel = itemView.findViewById(R.id.workoutFocusLabel);
            this.workoutDifficultyLabel = itemView.findViewById(R.id.workoutDifficultyLabel);
            this.workoutPreviewImageView = itemView.findViewById(R.id.workoutPreviewImageView);

            this.selectedCheckView = itemView.findViewById(R.id.selectedCheckView);
            this.selectedCheckView.setVisibility(View.GONE);
        }

        public TextView workoutNameLabel;
        public TextView workoutDurationLabel;
        public TextView workoutXssLabel;
        public TextView workoutFocusLabel;
        public TextView workoutDifficultyLabel;
        public ImageView workoutPreviewImageView;
        public View selectedCheckView;

        /**
         * The header label's text changes only for a non-empty title, so an empty title leaves
         * whatever text a recycled row last showed.
         */
        public final void showWorkoutItemHeader(boolean show, String workoutListTitle) {
            itemView.findViewById(R.id.workoutItemHeader).setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && !Strings.empty(workoutListTitle)) {
                ((TextView) itemView.findViewById(R.id.workoutItemHeaderLabel)).setText(workoutListTitle);
            }
        }

        public void configureWithWorkout(Workout workout) {
            WorkoutViewModel viewModel = new WorkoutViewModel(workout);
            Context context = this.itemView.getContext();
            WorkoutManager workoutManager = WorkoutManager.instance();
            // With a suggested workout at position 0 that row gets no header and position 1 gets
            // the list header; with no suggestion the list header goes on position 0. Every other
            // row hides the header.
            boolean shouldShowRecommendedWorkoutHeader = workoutManager.isSuggestedWorkout(workout) && this.getAdapterPosition() == 0;
            boolean shouldShowWorkoutListHeader = (workoutManager.hasSuggestedWorkout() == false && this.getAdapterPosition() == 0) || (workoutManager.hasSuggestedWorkout() && this.getAdapterPosition() == 1);
            if(shouldShowRecommendedWorkoutHeader) {
                this.showWorkoutItemHeader(false, null);
            } else if (shouldShowWorkoutListHeader) {
                this.showWorkoutItemHeader(true, itemView.getContext().getString(R.string.recommendedWorkouts));
            } else {
                this.showWorkoutItemHeader(false, null);
            }

            this.workoutNameLabel.setText(viewModel.workoutName());
            this.workoutDurationLabel.setText(String.format(context.getString(R.string.durationTitleFmt), viewModel.workoutDurationString()));
            this.workoutXssLabel.setText(String.format(context.getString(R.string.xssTitleFmt), viewModel.workoutXssString()));
            this.workoutFocusLabel.setText(String.format(context.getString(R.string.focusTitleFmt), viewModel.workoutFocusString()));
            this.workoutDifficultyLabel.setText(String.format(context.getString(R.string.difficultyTitleFmt), ShiftController.getDifficultyStar(workout.difficulty_score)));

            String previewUrl = viewModel.workoutPreviewImageUrl();
            // A null or empty URL cancels a pending load and clears the image. noFade shows the
            // loaded image without a fade-in.
            if(previewUrl != null && !previewUrl.isEmpty()) {
                RequestCreator creator = Picasso.get().load(previewUrl);

                creator.noFade();
                creator.into(this.workoutPreviewImageView);
            } else {
                Picasso.get().cancelRequest(this.workoutPreviewImageView);
                this.workoutPreviewImageView.setImageDrawable(null);
            }


            // The check mark shows for the suggested workout and for the selected one, and is
            // hidden for all others.
            if(WorkoutManager.instance().isSuggestedWorkout(workout)) {
                this.selectedCheckView.setVisibility(View.VISIBLE);
            } else if(WorkoutManager.instance().isSelectedWorkout(workout)) {
                this.selectedCheckView.setVisibility(View.VISIBLE);
            } else {
                this.selectedCheckView.setVisibility(View.GONE);
            }
        }
    }

    public List<Workout> workouts = new ArrayList<>();
    public TappedListener listener;
    /**
     * Stores the list by reference and sends no change notification; the list redraws only when
     * the caller notifies the adapter.
     */
    public void setWorkouts(List<Workout> workouts) {
        this.workouts = workouts;
    }

    public void setListener(TappedListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Context context = parent.getContext();

        View v = LayoutInflater.from(context).inflate(R.layout.workout_item_view, parent, false);

        return new WorkoutItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder _holder, final int position) {
        // Positions outside the list are ignored and leave the row as it was.
        if (position < 0 || position >= workouts.size()) {
            return;
        }

        final Workout workout = workouts.get(position);
        WorkoutItemViewHolder holder = (WorkoutItemViewHolder) _holder;
        holder.configureWithWorkout(workout);

        // The handler captures the position passed to this bind and reports it only when a
        // listener is set.
        UI.onClick(_holder.itemView, () -> {
            if (WorkoutListAdapter.this.listener != null)
                WorkoutListAdapter.this.listener.didTapWorkoutAtPosition(position);
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list set by setWorkouts, or the empty list it starts with.
        return workouts.size();
    }
}
