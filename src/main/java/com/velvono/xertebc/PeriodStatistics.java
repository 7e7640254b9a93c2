package com.velvono.xertebc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.fitness.ui.ActionListener;
import app.ui2.NavigationClickListener;
import app.ui2.PeriodStatsActivity;
import app.ui2.PhysiologyDefaults;
import app.ui3.SwipeDetector;

import com.velvono.xertebc.pro.R;

/**
 * The statistics overview for a period (week, month or year): how many activities, and the ways
 * on to the training-load and threshold screens, which get the same period and loaded data.
 * A swipe closes it.
 */
public final class PeriodStatistics extends PeriodStatsActivity {

    /** Opens a detail screen; the period travels in the intent's extras. */
    public final class Launcher {
        public void a(Intent intent) {
            startActivity(intent);
        }
    }

    public final Launcher resultLauncher = new Launcher();
    public PhysiologyDefaults header;
    public TextView summaryText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View headerView = LayoutInflater.from(this).inflate(R.layout.physiology_header, root, false);
        root.addView(headerView);
        header = PhysiologyDefaults.bind(headerView);

        summaryText = new TextView(this);
        summaryText.setTextSize(18);
        root.addView(summaryText);

        Button trainingLoad = new Button(this);
        trainingLoad.setText("Training Load");
        trainingLoad.setOnClickListener(new NavigationClickListener(this, 0));
        root.addView(trainingLoad);

        Button threshold = new Button(this);
        threshold.setText("Threshold Power");
        threshold.setOnClickListener(new NavigationClickListener(this, 1));
        root.addView(threshold);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
        new SwipeDetector(scroll, new ActionListener(1, this));

        readExtras(getIntent());
        applyDefaultRange();
    }

    @Override
    public PhysiologyDefaults getSession() {
        return header;
    }

    /**
     * Shows the loaded period: the number of activities from "activity_statistics" and the
     * number of weeks it spans, which the detail screens are opened with. Without data only the
     * weeks are shown.
     */
    @Override
    public void logValue(double weeks, String json) {
        this.periodStatsData = json;
        setNumWeeks(weeks);
        StringBuilder text = new StringBuilder();
        if (json != null) {
            try {
                JSONObject stats = new JSONObject(json).optJSONObject("activity_statistics");
                if (stats != null) {
                    text.append(Math.round(stats.optDouble("count", 0))).append(" Activities\n");
                }
            } catch (JSONException e) {
                text.append("No statistics for this period\n");
            }
        }
        text.append(String.format("%.1f weeks", weeks));
        summaryText.setText(text.toString());
    }
}
