/*
 * Shows the detail screen of one finished activity, built entirely from intent extras. onCreate
 * copies text extras into views, picks an icon for the activity type, shows a breakthrough,
 * near-breakthrough or derived badge, sizes and colours the training-status bar, and shows TP, HIE
 * and PP deltas only for breakthroughs. It then fills a pager with up to three image URLs.
 * formatWithUnit renders delta text with the unit at half size. Without extras the layout is shown
 * as inflated.
 */
package com.velvono.xertebc.web_api_interface;

import app.home.ui.CrashLogger;

import app.activities.list.ActivityListAdapter;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velvono.xertebc.R;
import com.google.android.material.tabs.TabLayout;

import strings.TextFormat;

import app.monitor.ActivityBase;

import singleton.StringResources;

import app.sync2.SessionCountAdapter;

import listeners.ClickListener;

import java.util.ArrayList;

public class ActivityItemView extends ActivityBase {

    /**
     * Shrinks every character after the first quantity.length() characters of the formatted text
     * to half size, which assumes the result starts with the quantity. Example: quantity "+15"
     * gives a span from index 3 to the end. If the formatted text were shorter than the quantity,
     * setSpan would throw.
     */
    public static SpannableStringBuilder formatWithUnit(String quantity, String unit) {
        String combined = TextFormat.format(quantity, unit);

        SpannableStringBuilder builder = new SpannableStringBuilder(combined);
        RelativeSizeSpan subScript = new RelativeSizeSpan(0.5f);
        int start = quantity.length();
        int end = builder.toString().length();
        builder.setSpan(subScript, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Holds the "URL" extra once onCreate has run, or null if that extra is absent.
     */
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide default uncaught-exception handler every time this activity is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(5));

        setContentView(R.layout.activity_item_view);

        Bundle extras = getIntent().getExtras();

        // All population below needs extras; with none, every view keeps its inflated state.
        if(extras != null) {
            System.out.println(savedInstanceState);

            ImageView activityImage = (ImageView) findViewById(R.id.activity_image);
            String activityType = extras.getString("activityType");

            ImageView breakThroughIcon = (ImageView)findViewById(R.id.breakthrough_holder);
            TextView breakThroughTxt = (TextView)findViewById(R.id.breakthrough_text_holder);
            LinearLayout medalRectHolder = (LinearLayout)findViewById(R.id.medal_rect_holder);
            // Missing int extras read as 0, so a missing breakthrough or medal value means no
            // badge is shown.
            int breakThrough = extras.getInt("breakthrough");
            int medalVal = extras.getInt("medal");
            // A missing training status reads as 0.0, which the width code below turns into a
            // 1-pixel bar.
            double trainingStatusVal = extras.getDouble("trainingStatus");
            View tsBar = findViewById(R.id.training_status_bar);
            String trainingStatus = extras.getString("freshness");
            boolean isDerived = extras.getBoolean("hrdm");
            final TextView tpDiff = (TextView) findViewById(R.id.tp_diff);
            final TextView hieDiff = (TextView) findViewById(R.id.hie_diff);
            final TextView ppDiff = (TextView) findViewById(R.id.pp_diff);
            final ImageView tpArrow = (ImageView) findViewById(R.id.tp_arrow);
            final ImageView hieArrow = (ImageView) findViewById(R.id.hie_arrow);
            final ImageView ppArrow = (ImageView) findViewById(R.id.pp_arrow);
            String tpStr = extras.getString("tpDeltaStr");
            String hieStr = extras.getString("hieDeltaStr");
            String ppStr = extras.getString("ppDeltaStr");
            double tpDouble = extras.getDouble("tpVal");
            double hieDouble = extras.getDouble("hieVal");
            double ppDouble = extras.getDouble("ppVal");
            url = extras.getString("URL");
            String chartIconURL = extras.getString("Chart URL");
            String mapIconURL = extras.getString("Activity URL");
            String streetIconURL = extras.getString("Street URL");
            final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
            final TabLayout mapTab = (TabLayout) findViewById(R.id.tablayout);


            TextView txtDistance = (TextView) findViewById(R.id.distance);
            TextView txtTitle = (TextView) findViewById(R.id.title);
            TextView txtDate = (TextView) findViewById(R.id.date);
            TextView txtElevation = (TextView) findViewById(R.id.elevation);
            TextView txtTP = (TextView) findViewById(R.id.tp_value);
            TextView txtHIE = (TextView) findViewById(R.id.hie_value);
            TextView txtPP = (TextView) findViewById(R.id.pp_value);
            TextView txtDuration = (TextView) findViewById(R.id.duration);
            TextView txtFocus = (TextView) findViewById(R.id.xss);
            TextView txtDScore = (TextView) findViewById(R.id.difficulty_score);
            TextView txtMTScore = (TextView) findViewById(R.id.max_termal_score);
            TextView rFocus = (TextView) findViewById(R.id.previous_right_explanation);
            TextView pDScore = (TextView) findViewById(R.id.previous_difficulty_score);
            TextView pMTScore = (TextView) findViewById(R.id.previous_max_termal_score);
            TextView equivalentPower = (TextView) findViewById(R.id.average_EP);
            TextView strain = (TextView) findViewById(R.id.strain_txt);
            TextView maxPwr = (TextView) findViewById(R.id.max_power);
            TextView avrPwr = (TextView) findViewById(R.id.average_power);
            TextView maxHr = (TextView) findViewById(R.id.max_hr);
            TextView avrHr = (TextView) findViewById(R.id.average_hr);
            TextView maxSpeed = (TextView) findViewById(R.id.max_speed);
            TextView avrSpeed = (TextView) findViewById(R.id.average_speed);
            TextView power_name = (TextView) findViewById(R.id.power_name);
            TextView hr_name = (TextView) findViewById(R.id.hr_name);
            TextView speed_name = (TextView) findViewById(R.id.speed_name);
            TextView energy_output = (TextView) findViewById(R.id.energy_output);
            TextView cho_wall = (TextView) findViewById(R.id.cho_wall);
            TextView fat_meter = (TextView) findViewById(R.id.fat_meter);

            String fRight = extras.getString("Focus");
            String dScore = extras.getString("Difficulty Score");
            String mtScore = extras.getString("Max Effort Time");
            // Defaults to "" so the replace and split below never meet null.
            String pDACuity = extras.getString("Focus Delta", "");
            String pDiffScore = extras.getString("Difficulty Score Delta");
            String pMaxTerm = extras.getString("Max Effort Time Delta");
            CharSequence equivalentPowerVal = extras.getCharSequence("Equivalent Power");
            CharSequence strainVal = extras.getCharSequence("Strain Score");
            String maxPowerVal = extras.getString("Max Power");
            String averPowerVal = extras.getString("Average Power");
            String maxHrVal = extras.getString("Max Heart Rate");
            String maxSpeedVal = extras.getString("Max Speed");
            String avrSpeedVal = extras.getString("Average Speed");
            String avgHrVal = extras.getString("Average Heart Rate");

            txtDistance.setText(extras.getCharSequence("distance"));
            txtTitle.setText(extras.getString("name"));
            txtDate.setText(extras.getString("date"));
            txtDuration.setText(extras.getString("duration"));
            txtElevation.setText(extras.getCharSequence("elevation"));
            txtTP.setText(extras.getCharSequence("TP"));
            txtHIE.setText(extras.getCharSequence("HIE"));
            txtPP.setText(extras.getCharSequence("PP"));
            txtFocus.setText(fRight);
            txtDScore.setText(dScore);
            txtMTScore.setText(mtScore);

            // Hyphens become spaces so hyphenated words also count as separate parts. Example:
            // "Very-High Intensity Endurance" becomes four parts.
            pDACuity = pDACuity.replace('-', ' ');
            final String arr[] = pDACuity.split(" ");
            int len = arr.length;
            // pf1 looks up the same id as rFocus, so the one-line branch and the first line of the
            // split branch write to the same view.
            TextView pf1 = (TextView) findViewById(R.id.previous_right_explanation);
            TextView pf2 = (TextView) findViewById(R.id.previous_right_explan);
            // Splits only on tablets, only for text over 15 characters with at least two parts.
            // Example: "Sprint Power Focus" (18 characters, 3 parts) gives "Sprint Power" and
            // "Focus". With more than four parts, only the first four are shown. Doubled spaces
            // produce empty parts that count toward len.
            if(StringResources.isTablet() && (pDACuity.length() > 15) && (len > 1)) {
                switch (len) {
                    case 2:
                        pf1.setText(arr[0]);
                        pf2.setText(arr[1]);
                        break;
                    case 3:
                        pf1.setText(arr[0] + " " + arr[1]);
                        pf2.setText(arr[2]);
                        break;
                    default:
                        pf1.setText(arr[0] + " " + arr[1]);
                        pf2.setText(arr[2] + " " + arr[3]);
                        break;
                }
            } else {
                rFocus.setText(pDACuity);
            }

            pDScore.setText(pDiffScore);
            pMTScore.setText(pMaxTerm);
            equivalentPower.setText(equivalentPowerVal);
            strain.setText(strainVal);
            maxPwr.setText(maxPowerVal);
            avrPwr.setText(averPowerVal);
            maxHr.setText(maxHrVal);
            avrHr.setText(avgHrVal);
            maxSpeed.setText(maxSpeedVal);
            avrSpeed.setText(avrSpeedVal);
            power_name.setText(extras.getString("Power Text"));
            // Tablets get a fixed heart-rate label; phones take it from the "Heart Rate Text"
            // extra.
            if(StringResources.isTablet()) {
                hr_name.setText("HR (bpm)");
            }else
                hr_name.setText(extras.getString("Heart Rate Text"));
            speed_name.setText(extras.getString("Speed Text"));
            energy_output.setText(extras.getCharSequence("Total Calories"));
            fat_meter.setText(extras.getCharSequence("Total Fat"));
            cho_wall.setText(extras.getCharSequence("Total Carbs"));


            //setting ActivityType icon
            activityImage.setImageDrawable(ActivityListAdapter.getDrawableCompat(activityImage.getContext(), R.drawable.badge_location));

            // Sets the location badge first as the fallback, then replaces it on a match; type
            // names compare without regard to case.
            if ("Cycling".equalsIgnoreCase(activityType) || "Ride".equalsIgnoreCase(activityType)) {
                activityImage.setImageDrawable(ActivityListAdapter.getDrawableCompat(activityImage.getContext(), R.drawable.badge_cyle));
            } else if ("VirtualRide".equalsIgnoreCase(activityType)) {
                activityImage.setImageDrawable(ActivityListAdapter.getDrawableCompat(activityImage.getContext(), R.drawable.badge_virci));
            } else if ("Run".equalsIgnoreCase(activityType) || activityType.startsWith("Run")) {
                activityImage.setImageDrawable(ActivityListAdapter.getDrawableCompat(activityImage.getContext(), R.drawable.badge_run));
            } else if ("Swimming".equalsIgnoreCase(activityType)) {
                activityImage.setImageDrawable(ActivityListAdapter.getDrawableCompat(activityImage.getContext(), R.drawable.badge_swim));
            } else
                System.out.println("00000000--------- ");

            //Setting breakthrough badge
            boolean isEligibleForBreakthrough = false;
            // All three badge views are hidden first and shown again only in the cases below.
            breakThroughTxt.setVisibility(View.GONE);
            medalRectHolder.setVisibility(View.GONE);
            breakThroughIcon.setVisibility(View.GONE);
            // A badge needs both values non-zero, and only breakThrough 1 shows one. Medal -1
            // shows "Near Breakthrough" on black without the icon; 1, 2 and 3 pick a medal
            // background. Any other medal value hides the views again but leaves
            // isEligibleForBreakthrough true, so the deltas below still show and the derived badge
            // does not.
            if (breakThrough != 0 && medalVal != 0) {
                if (breakThrough == 1) {
                    isEligibleForBreakthrough = true;
                    medalRectHolder.setVisibility(View.VISIBLE);
                    breakThroughTxt.setVisibility(View.VISIBLE);
                    breakThroughIcon.setVisibility(View.VISIBLE);
                    breakThroughTxt.setText("Breakthrough");
                    switch (medalVal) {
                        case -1:
                            breakThroughIcon.setVisibility(View.GONE);
                            breakThroughTxt.setText("Near Breakthrough");
                            medalRectHolder.setBackgroundColor(0xFF000000); //black color
                            break;
                        case 1:
                            medalRectHolder.setBackgroundResource(R.drawable.gold_medal);
                            break;
                        case 2:
                            medalRectHolder.setBackgroundResource(R.drawable.silver_medal);
                            break;
                        case 3:
                            medalRectHolder.setBackgroundResource(R.drawable.bronze_medal);
                            break;

                        default:
                            //hide everything
                            medalRectHolder.setVisibility(View.GONE);
                            breakThroughTxt.setVisibility(View.GONE);
                            breakThroughIcon.setVisibility(View.GONE);
                            break;
                    }

                }
            }
            // The derived badge appears only when no breakthrough applied; it reuses the text and
            // medal holder, and the icon stays hidden.
            if (!isEligibleForBreakthrough && isDerived) {
                breakThroughTxt.setVisibility(View.VISIBLE);
                breakThroughTxt.setText("Derived");
                medalRectHolder.setVisibility(View.VISIBLE);
                medalRectHolder.setBackgroundResource(R.drawable.uncategorized_medal);
            }
            int w;
            // The value is truncated to whole dp before scaling by density. Example: status 0.37
            // gives 7.4, truncated to 7, and at density 2.0 that is 14 pixels. Any status below
            // 0.05 gives 0, which is raised to 1 so the bar does not vanish.
            w = Math.round((int)(20 * trainingStatusVal) * tsBar.getResources().getDisplayMetrics().density);
            if(w == 0) w = 1;
            ViewGroup.LayoutParams params = tsBar.getLayoutParams();
            params.width = w;
            // Labels compare without regard to case; a missing or unknown label gets the grey
            // colour.
            if("Fresh".equalsIgnoreCase(trainingStatus)) {
                tsBar.setBackgroundColor(ActivityListAdapter.getColorCompat(tsBar.getContext(), R.color.greenBar));
            } else if("Very Fresh".equalsIgnoreCase(trainingStatus)) {
                tsBar.setBackgroundColor(ActivityListAdapter.getColorCompat(tsBar.getContext(), R.color.lightBlue));
            } else if("Detraining".equalsIgnoreCase(trainingStatus)) {
                tsBar.setBackgroundColor(ActivityListAdapter.getColorCompat(tsBar.getContext(), R.color.orangeRecBar));
            } else if("Tired".equalsIgnoreCase(trainingStatus)) {
                tsBar.setBackgroundColor(ActivityListAdapter.getColorCompat(tsBar.getContext(), R.color.yellowBar));
            } else if("Very Tired".equalsIgnoreCase(trainingStatus)) {
                tsBar.setBackgroundColor(ActivityListAdapter.getColorCompat(tsBar.getContext(), R.color.redBar));
            } else {
                tsBar.setBackgroundColor(ActivityListAdapter.getColorCompat(tsBar.getContext(), R.color.grey_bar));
            }


            //Breakthrough Deltas
            if ("N/A".equalsIgnoreCase(tpStr) || !isEligibleForBreakthrough) {
                tpDiff.setVisibility(View.GONE);
                tpArrow.setVisibility(View.GONE);
            } else {
                tpDiff.setVisibility(View.VISIBLE);
                tpArrow.setVisibility(View.VISIBLE);
                tpDiff.setText(formatWithUnit(tpStr, "W"));
                if(tpDouble == 0){
                    tpArrow.setVisibility(View.GONE);
                }else if(tpDouble > 0){
                    tpArrow.setImageDrawable(ActivityListAdapter.getDrawableCompat(tpArrow.getContext(), R.drawable.bg));
                }else {
                    tpArrow.setImageDrawable(ActivityListAdapter.getDrawableCompat(tpArrow.getContext(), R.drawable.ro));
                }
            }
            if ("N/A".equalsIgnoreCase(hieStr) || !isEligibleForBreakthrough) {
                hieDiff.setVisibility(View.GONE);
                hieArrow.setVisibility(View.GONE);
            } else {
                hieDiff.setText(formatWithUnit(hieStr, "kJ"));
                hieDiff.setVisibility(View.VISIBLE);
                hieArrow.setVisibility(View.VISIBLE);
                if(hieDouble == 0){
                    hieArrow.setVisibility(View.GONE);
                }else if(hieDouble > 0){
                    hieArrow.setImageDrawable(ActivityListAdapter.getDrawableCompat(hieArrow.getContext(), R.drawable.bg));
                }else {
                    hieArrow.setImageDrawable(ActivityListAdapter.getDrawableCompat(hieArrow.getContext(), R.drawable.ro));
                }
            }
            if ("N/A".equalsIgnoreCase(ppStr) || !isEligibleForBreakthrough) {
                ppDiff.setVisibility(View.GONE);
                ppArrow.setVisibility(View.GONE);
            } else {
                ppDiff.setText(ppDiff != null ? formatWithUnit(ppStr, "W") : "N/A");
                ppArrow.setVisibility(View.VISIBLE);
                ppDiff.setVisibility(View.VISIBLE);
                if(ppDouble == 0){
                    ppArrow.setVisibility(View.GONE);
                }else if(ppDouble > 0){
                    ppArrow.setImageDrawable(ActivityListAdapter.getDrawableCompat(ppArrow.getContext(), R.drawable.bg));
                }else {
                    ppArrow.setImageDrawable(ActivityListAdapter.getDrawableCompat(ppArrow.getContext(), R.drawable.ro));
                }
            }
            findViewById(R.id.title_close).setOnClickListener(new ClickListener(4, this));

            // Pages follow the order map, street, chart, whatever the extras' order. Each of the
            // three URL extras must be present; an empty string only drops that page.
            ArrayList<String> urlsList = new ArrayList<>(3);
            if(!mapIconURL.equals(""))
                urlsList.add(mapIconURL);
            if(!streetIconURL.equals(""))
                urlsList.add(streetIconURL);
            if(!chartIconURL.equals(""))
                urlsList.add(chartIconURL);

            //setting height of viewpager
            ViewGroup.LayoutParams vpLayoutParams = viewPager.getLayoutParams();
            // The pager takes the full screen width from the system display metrics, and its
            // height is 9/16 of that width. Example: 1080 pixels wide gives 607.5, truncated to
            // 607 pixels high.
            vpLayoutParams.width = Resources.getSystem().getDisplayMetrics().widthPixels;
            vpLayoutParams.height = (int)(vpLayoutParams.width * 0.5625);
            viewPager.setLayoutParams(vpLayoutParams);


            // With no URLs the pager and tabs are hidden. With one URL the tabs are INVISIBLE,
            // keeping their space. With two or more, the tabs are linked to the pager; false turns
            // off tab refresh when the adapter changes.
            if (urlsList.size() == 0) {
                viewPager.setVisibility(View.GONE);
                mapTab.setVisibility(View.GONE);
            } else {
                viewPager.setVisibility(View.VISIBLE);
                mapTab.setVisibility(View.VISIBLE);
                SessionCountAdapter adapter = new SessionCountAdapter(urlsList);
                viewPager.setAdapter(adapter);
                if (urlsList.size() > 1) {
                    mapTab.setVisibility(View.VISIBLE);
                    mapTab.setupWithViewPager(viewPager, false);
                } else
                    mapTab.setVisibility(View.INVISIBLE);
            }
        }
    }

}
