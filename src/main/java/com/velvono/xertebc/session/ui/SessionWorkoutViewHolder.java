/*
 * Binds a session row that shows workout details. It takes those details from the session's own
 * workout, or else from the workout that WorkoutManager has selected, and hides the details area
 * when neither exists. The preview image loads through Picasso, and the load result decides
 * whether the image is shown and whether it takes layout weight. The text items for focus,
 * difficulty and XSS are rebuilt on each call. setWorkoutDetails must therefore run on every bind
 * of a recycled row so that no earlier values are left behind.
 */
package com.velvono.xertebc.session.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.util.Strings;
import com.velvono.common.workout.Workout;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.XertIconTextView;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionViewModel;
import com.velvono.xertebc.workout.WorkoutManager;
import com.velvono.xertebc.workout.ui.WorkoutViewModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class SessionWorkoutViewHolder extends RecyclerView.ViewHolder {

    public TextView workoutTitleLabel;
    public TextView workoutNameLabel;
    public ImageView workoutImage;

    public SessionWorkoutViewHolder(View itemView) {
        super(itemView);

        workoutTitleLabel = itemView.findViewById(R.id.sessionItemTitle);
        workoutNameLabel = itemView.findViewById(R.id.sessionWorkoutName);
        workoutImage = itemView.findViewById(R.id.workoutImageView);
    }

    /**
     * Fills the details area from sessionModel. The session's own workout wins over the selected
     * workout, so a session that has a workout never shows the selected one.
     */
    public void setWorkoutDetails(SessionViewModel sessionModel) {
        String imageUrl;
        String focusText;
        String difficultyText;
        String xssText;

        View detailsContainer = itemView.findViewById(R.id.sessionWorkoutDetailsContainer);

        // take the details from the session's workout, otherwise from the selected workout
        if (sessionModel.hasWorkout()) {
            imageUrl = sessionModel.imageUrl();
            focusText = sessionModel.focusTypeString();
            difficultyText = sessionModel.difficultyStars();
            xssText = sessionModel.xssStringWithTitle();
        } else if (WorkoutManager.instance().hasSelectedWorkout()) {
            // The selected workout is found again by its id through getWorkoutWithId, and the
            // result is wrapped in a WorkoutViewModel so it gives the same four strings as the
            // session branch.
            String workoutId = WorkoutManager.instance().selectedWorkout().workoutId();
            Workout selectedWorkout = WorkoutManager.instance().getWorkoutWithId(workoutId, null);
            WorkoutViewModel workoutModel = new WorkoutViewModel(selectedWorkout);

            imageUrl = workoutModel.workoutPreviewImageUrl();
            focusText = workoutModel.workoutFocusString();
            difficultyText = workoutModel.difficultyString();
            xssText = workoutModel.xssStringWithTitle();
        } else {
            // With no workout source the whole details container is hidden and the image and items
            // are left as they are, because they are not visible.
            detailsContainer.setVisibility(View.GONE);
            return;
        }

        detailsContainer.setVisibility(View.VISIBLE);

        // hide-show image based on download result
        Runnable hideWorkoutImage = () -> {
            workoutImage.setVisibility(View.GONE);

            // remove weight since we do not want to reserve space for imageview
            UI.setLayoutWeightWithLinearLayout(workoutImage, 0);
        };

        Runnable showWorkoutImage = () -> {
            workoutImage.setVisibility(View.VISIBLE);

            // set weight to 1
            UI.setLayoutWeightWithLinearLayout(workoutImage, 1);
        };

        // Only a non-empty URL starts a load. noFade makes the image appear at once, with no
        // fade-in animation.
        if(!Strings.empty(imageUrl)) {
            RequestCreator creator = Picasso.get().load(imageUrl);
            creator.noFade();
            creator.into(workoutImage, new Callback() {
                @Override
                public void onSuccess() {
                    showWorkoutImage.run();
                }

                @Override
                public void onError(Exception e) {
                    hideWorkoutImage.run();
                }

            });
        } else {
            // Cancelling the pending request for this ImageView stops an older load from a
            // recycled row from finishing later and showing a wrong image.
            Picasso.get().cancelRequest(workoutImage);
            hideWorkoutImage.run();
        }

        LinearLayout container = itemView.findViewById(R.id.sessionWorkoutDetailItemsContainer);
        // Clearing the container first keeps repeated binds from stacking duplicate items.
        container.removeAllViews();
        // The items appear in this order: focus, difficulty, XSS. Any entry that is empty is left
        // out by addDetailItems.
        String [] labels = new String[] { focusText, difficultyText, xssText };
        addDetailItems(container, labels);
    }

    /**
     * Adds one wrap-content text view for each non-empty label, keeping the order of the array.
     * Empty labels add nothing, so an array of three gives zero to three items.
     */
    public final void addDetailItems(LinearLayout itemContainer, String[] labels) {
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            if (!Strings.empty(label)) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                View detailItem = detailItemTextView(label);
                itemContainer.addView(detailItem, lp);
            }
        }
    }

    /**
     * Creates one detail item as an XertIconTextView for the text. It is made smaller when UI
     * reports a tiny screen, so the row still fits.
     */
    public final View detailItemTextView(String text) {

        XertIconTextView tv = new XertIconTextView(itemView.getContext());
        tv.setText(text);

        if(UI.isTinyScreen()) {
            tv.makeSmall();
        }

        return tv;
    }
}
