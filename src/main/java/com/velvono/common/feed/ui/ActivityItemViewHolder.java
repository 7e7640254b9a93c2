/*
 * Binds one MyFitness activity to a feed row. The name is always shown; the date, duration,
 * distance, elevation, badge and image appear only once activity details are loaded.
 * configureWithActivityItem is the entry point and calls configureBreakthroughIndicator, which
 * relies on hasBreakthrough and breakthroughBackground, and configureImageView, which loads a map
 * or chart image with Picasso. breakthroughResources is static, so every holder shares the
 * medal-to-drawable table that each constructor rebuilds.
 */
package com.velvono.common.feed.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.Model.MyFitness;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.measurements.MeasurementFormatter;
import com.velvono.xertebc.pro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ActivityItemViewHolder extends RecyclerView.ViewHolder {
    public TextView nameLabel;
    public TextView activityDateLabel;
    public TextView durationLabel;
    public TextView distanceLabel;
    public TextView elevationLabel;
    public TextView breakthroughIndicator;
    public ImageView mapOrChartImageView;
    public ProgressBar mapOrChartImageProgress;
    public TextView imageLoadingErrorLabel;
    public View activityDetailsContainer;

    static DecimalFormat distanceFormat = new DecimalFormat("0.0");
    static DecimalFormat elevationFormat = new DecimalFormat("0");
    /**
     * Maps medal levels 1, 2 and 3 to bronze, silver and gold backgrounds; other levels have no
     * entry.
     */
    public static HashMap<Integer, Integer> breakthroughResources = new HashMap<Integer,Integer>();

    public ActivityItemViewHolder(View itemView) {
        super(itemView);

        nameLabel = itemView.findViewById(R.id.activityItemNameLabel);

        activityDateLabel = itemView.findViewById(R.id.activityDateLabel);
        activityDetailsContainer = itemView.findViewById(R.id.activityDetailContainer);
        durationLabel = itemView.findViewById(R.id.durationLabel);
        distanceLabel = itemView.findViewById(R.id.distanceLabel);
        elevationLabel = itemView.findViewById(R.id.elevationLabel);
        breakthroughIndicator = itemView.findViewById(R.id.activityItemBreakthrough);
        mapOrChartImageView = itemView.findViewById(R.id.activityItemImageView);
        mapOrChartImageProgress = itemView.findViewById(R.id.activityItemImageProgress);
        imageLoadingErrorLabel = itemView.findViewById(R.id.imageLoadingErrorLabel);

        // Replaced with a new map on every construction, so a holder created later swaps in the
        // table seen by all existing holders, though with the same three entries.
        breakthroughResources = new HashMap<Integer,Integer>();
        breakthroughResources.put(1, R.drawable.bronze_shape);
        breakthroughResources.put(2, R.drawable.silver_shape);
        breakthroughResources.put(3, R.drawable.gold_shape);
    }

    /**
     * Must be called on each bind because holders are recycled; the click listener is cleared
     * first so a row never keeps the handler of a previous activity.
     */
    public void configureWithActivityItem(MyFitness item, Runnable clickHandler) {
        nameLabel.setText(item.name);

        itemView.setOnClickListener(null);
        View detailsView = this.activityDetailsContainer;
        // Without loaded details the container is INVISIBLE, so it keeps its space, and the method
        // returns before any click handler is set, leaving the row unclickable.
        if (!item.activityDetailLoaded) {
            detailsView.setVisibility(View.INVISIBLE);
            return;
        }

        detailsView.setVisibility(View.VISIBLE);

        activityDateLabel.setText(Util.activityDateString(item.date, itemView.getContext()));

        // Missing duration, distance or elevation values display as zero instead of failing to
        // unbox.
        double duration;
        if (item.duration != null) {
            duration = item.duration;
        } else {
            duration = 0.0;
        }

        double distance;
        if (item.distance != null) {
            distance = item.distance;
        } else {
            distance = 0.0;
        }

        double elevation;
        if (item.totalElevation != null) {
            elevation = item.totalElevation;
        } else {
            elevation = 0.0;
        }

        // The cast truncates, so 125.9 becomes 125 before formatting.
        durationLabel.setText(MeasurementFormatter.elapsedTimeString((int)duration));
        distanceLabel.setText(MeasurementFormatter.distanceString(distance, true));
        elevationLabel.setText(MeasurementFormatter.elevationString(elevation, true));

        configureBreakthroughIndicator(item);
        configureImageView(item);

        // tapping the item runs the click handler
        if (clickHandler != null) {
            UI.onClick(itemView, clickHandler);
        }
    }

    /**
     * Prefers the map URL and falls back to the chart URL when the map URL is null or empty; if
     * neither has text, only the error label is shown.
     */
    public final void configureImageView(MyFitness item) {
        String imageUrlString;
        if (item.activityMapUrl != null && !item.activityMapUrl.isEmpty()) {
            imageUrlString = item.activityMapUrl;
        } else {
            imageUrlString = item.chartViewUrl;
        }
        if (imageUrlString == null || imageUrlString.isEmpty()) {
            UI.setVisibility(imageLoadingErrorLabel, true);
            UI.setVisibility(mapOrChartImageView, false);
            return;
        }

        UI.setVisibility(imageLoadingErrorLabel, false);

        // The image stays hidden and the progress bar shows until Picasso reports back.
        UI.setVisibility(mapOrChartImageView, false);
        UI.setVisibility(mapOrChartImageProgress, true);

        Picasso.get().load(imageUrlString).into(mapOrChartImageView, new Callback() {
            @Override
            public void onSuccess() {
                UI.setVisibility(mapOrChartImageProgress, false);
                UI.setVisibility(mapOrChartImageView, true);

            }

            @Override
            public void onError(Exception e) {
                UI.setVisibility(mapOrChartImageProgress, false);
                UI.setVisibility(mapOrChartImageView, true);
            }
        });
    }

    /**
     * Only null or zero counts as no breakthrough; any other value, negative ones included,
     * returns true.
     */
    public final boolean hasBreakthrough(MyFitness item) {
        if (item.breakthrough == null || item.breakthrough == 0) {
            return false;
        }
        return true;
    }

    public final void configureBreakthroughIndicator(MyFitness item) {
        Context context = itemView.getContext();

        // A non-breakthrough activity shows a white derived badge when isHRDM is set; otherwise
        // the indicator is removed from the layout with GONE.
        if (!hasBreakthrough(item)) { // not a breakthrough
            if (item.isHRDM) {
                breakthroughIndicator.setVisibility(View.VISIBLE);
                breakthroughIndicator.setText(context.getString(R.string.derived));
                breakthroughIndicator.setTextColor(Color.WHITE);

                Drawable background = ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.derived_shape, null);
                breakthroughIndicator.setBackground(background);

            } else {
                breakthroughIndicator.setVisibility(View.GONE);
            }
            return;
        }

        // With a null medal the indicator stays visible but keeps the text and background it had
        // before.
        breakthroughIndicator.setVisibility(View.VISIBLE);
        Integer medal = item.medal;
        if (medal == null) {
            return;
        }

        String breakthroughString = itemView.getContext().getString(R.string.breakthrough);
        Drawable background = breakthroughBackground(medal);

        // Medal -1 marks a near breakthrough with a black background. For other values the
        // background changes only when the table has an entry: medal 2 gives silver_shape, while
        // medal 4 keeps the previous background and still reads breakthrough.
        if (medal == -1) {
            breakthroughString = itemView.getContext().getString(R.string.near_breakthrough);
            breakthroughIndicator.setBackgroundColor(Color.BLACK);
        } else {
            if (background != null) {
                breakthroughIndicator.setBackground(background);
            }
        }
        breakthroughIndicator.setText(breakthroughString);
    }

    /**
     * Returns null for any medal without a table entry, so callers must handle a missing drawable.
     */
    public final Drawable breakthroughBackground(int medal) {
        Integer resource = breakthroughResources.get(medal);
        if (resource == null) { return null; }
        return ResourcesCompat.getDrawable(itemView.getResources(), resource, null);
    }
}
