/*
 * Fills a feed card with the signed-in user's profile, read from XertUser.instance() and its
 * default parameters. The constructor looks up the views once, and configure() then sets the name,
 * athlete type, avatar, membership icon, training-status bar and power figures. configure()
 * dereferences the looked-up views, so it must run after construction, and it can run again on a
 * recycled holder because it resets the avatar and the icon visibility each time. The static
 * helpers turn athlete-type and freshness strings into durations, labels and colours, and
 * getSpecializedPower chooses between W/kg and W.
 */
package com.velvono.common.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.user.XertUser;
import com.velvono.libxert.XertMath;
import com.velvono.xertebc.DefaultParameters;
import com.velvono.xertebc.PeriodStatistics;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.pro.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;

public class OverviewViewHolder extends RecyclerView.ViewHolder {
    /**
     * Pattern "0.0" always gives one decimal, for example 20.5, and "0" rounds to a whole number;
     * configure() passes both into getSpecializedPower.
     */
    public DecimalFormat oneDecFormat = new DecimalFormat("0.0");
    public DecimalFormat zeroDecFormat = new DecimalFormat("0");

    public final TextView mName;
    public final TextView mAthleteType;
    public final ImageView mAvatar;
    public final ImageView mMembershipIcon;
    /**
     * A plain View whose pixel width configure() sets to show the training status score, and whose
     * background colour shows freshness.
     */
    public final View mTrainingProgressBar;
    public final TextView mThresholdPower;
    public final TextView mPeakPoewr;
    public final TextView mHIghIntensityPower;
    public final TextView mSpecializedPower;

    public final TextView mLowerThresholdPower;

    public final TextView mSpecializedPowerLabel;
    public TextView sportSelectorButton;
    public View periodStatsButton;


    public OverviewViewHolder(View view) {
        super(view);
        Context context = view.getContext();

        mName = (TextView) view.findViewById(R.id.name);
        mAthleteType = (TextView) view.findViewById(R.id.athlete_type);
        mAvatar = (ImageView) view.findViewById(R.id.profile_image);

        mMembershipIcon = (ImageView) view.findViewById(R.id.membership_icon);

        final ImageView star1 = (ImageView) view.findViewById(R.id.star1);
        final ImageView star2 = (ImageView) view.findViewById(R.id.star2);
        final ImageView star3 = (ImageView) view.findViewById(R.id.star3);
        final ImageView star4 = (ImageView) view.findViewById(R.id.star4);
        final ImageView star5 = (ImageView) view.findViewById(R.id.star5);


        mTrainingProgressBar = view.findViewById(R.id.progress_background);

        mThresholdPower = (TextView)view.findViewById(R.id.thresholdPower);
        mPeakPoewr = (TextView)view.findViewById(R.id.peakPower);
        mHIghIntensityPower = (TextView)view.findViewById(R.id.highIntensityEnergy);
        // Bound to the fiveMinutePower id, but it shows the mean maximal power for the duration
        // chosen from the athlete type, not always five minutes.
        mSpecializedPower = (TextView)view.findViewById(R.id.fiveMinutePower);

        mLowerThresholdPower = (TextView)view.findViewById(R.id.lowerThresholdPower);

        mSpecializedPowerLabel = (TextView)view.findViewById(R.id.fiveMinutePowerLabel);

        // May be null if the layout has no such id, which is why configure() checks it before use.
        sportSelectorButton = (TextView)view.findViewById(R.id.sportProfileButton );
        periodStatsButton = view.findViewById(R.id.periodStatsButton);

    }

    public void configure() {
        XertUser xertUser = XertUser.instance();

        //Get button for sport selector
        if (sportSelectorButton != null) {
            // Disabled when the user has only one sport profile.
            sportSelectorButton.setEnabled(xertUser.hasMultipleProfiles());
            UI.onClick(sportSelectorButton, new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // Starts the PeriodStatistics activity from the item view's context.
        UI.onClick(periodStatsButton, () -> {
            Intent statsIntent = new Intent(itemView.getContext(),  PeriodStatistics.class);
            itemView.getContext().startActivity(statsIntent);
        });


        DefaultParameters params = xertUser.defaultParameters();


        mName.setText(xertUser.fullName());

        String typeText = params.athleteType.toString();
        if(typeText != null) {
            mAthleteType.setText(typeText);
        }

        // An empty URL takes the else branch, which cancels any pending Picasso load on this
        // recycled ImageView so an older request cannot later replace the default avatar.
        String avatarUrlOptional = params.avatarUrl.toString();
        if(avatarUrlOptional != null && avatarUrlOptional.length() > 0) {
                RequestCreator creator = Picasso.get().load(avatarUrlOptional);
                creator.placeholder(R.drawable.avatar);
                creator.error(R.drawable.avatar);
                creator.noFade();
                creator.into(mAvatar);
        } else {
            Picasso.get().cancelRequest(mAvatar);
            mAvatar.setImageResource(R.drawable.avatar);
        }



        // Case-insensitive: only "Trial" and "Premium" show the icon, and every other value hides
        // it.
        if(mMembershipIcon != null && params.subscription.toString() != null) {
            String subscription = params.subscription.toString();

                if("Trial".equalsIgnoreCase(subscription)) {
                    mMembershipIcon.setVisibility(View.VISIBLE);
                } else if ("Premium".equalsIgnoreCase(subscription)) {
                    mMembershipIcon.setVisibility(View.VISIBLE);
                } else {
                    mMembershipIcon.setVisibility(View.GONE);
                }

        }


        // Each score unit is 20 dp, truncated to an int, then scaled by screen density; for
        // example, a status of 3.4 gives 68 dp, which is 136 px at density 2.0.
        double trainingStatus = params.trainingStatus.doubleValue();

        //Training Status Score
        int progress = (int)(trainingStatus * 20);

        // this calculation converts dp units to pixels for setting the width
        int ballWidth = Math.round(progress * mTrainingProgressBar.getResources().getDisplayMetrics().density);
        // A score below 0.05 truncates to 0 dp, so the width is raised to 1 px to keep the bar at
        // least minimally present.
        if (ballWidth == 0) {
            ballWidth = 1;
        }

        // The existing LayoutParams object is changed in place; the colour comes from the
        // freshness string, not from the numeric status.
        ViewGroup.LayoutParams layoutParams = mTrainingProgressBar.getLayoutParams();
        layoutParams.width = ballWidth;
        mTrainingProgressBar.setBackgroundColor(getTrainingStatusColour(mTrainingProgressBar, params.freshness.toString()));


        /////////Power Display

        String athleteType = params.athleteType.toString();
        // The duration is in seconds, for example 300 for "Breakaway Specialist".
        int selectedDuration = getMMPDuration(athleteType);

        double pMax = params.mAthleteParameters.Pmax.doubleValue();
        double wPrimeGross = params.mAthleteParameters.wPrime.doubleValue();
        double critical = params.mAthleteParameters.CriticalPower.doubleValue();

        double specializedPower = XertMath.meanMaximalPower(selectedDuration,
                pMax, critical, 0.0, wPrimeGross);

        // W' is in joules, so for CP 250 W and W' 20000 J this gives 250 − 50 = 200 W.
        double lowerThreshold = critical - wPrimeGross / 400.0;



        // Threshold power is shown as a bare number, without the smaller unit suffix that the
        // other figures get.
        mThresholdPower.setText(zeroDecFormat.format(params.mAthleteParameters.CriticalPower.doubleValue()));

        mLowerThresholdPower.setText(formatValueWithUnit(zeroDecFormat.format(lowerThreshold), "W"));


        // W' is converted from J to kJ with one decimal, for example 20000 → "20.0kJ".
        mHIghIntensityPower.setText(formatValueWithUnit(oneDecFormat.format(params.mAthleteParameters.wPrime.doubleValue()/1000.0), "kJ"));
        mPeakPoewr.setText(formatValueWithUnit(zeroDecFormat.format(params.mAthleteParameters.Pmax.doubleValue()), "W"));

        mSpecializedPowerLabel.setText(getPowerType(athleteType));
        mSpecializedPower.setText(getSpecializedPower(params, athleteType, specializedPower, zeroDecFormat, oneDecFormat));

    }


    /**
     * Unknown or null freshness strings fall through to colorPrimary, since equalsIgnoreCase(null)
     * returns false.
     */
    public static int getTrainingStatusColour(View view, String trainingStatus) {
        if("Fresh".equalsIgnoreCase(trainingStatus) ) {
            return getColourHelper(view.getContext(), R.color.freshness_fresh);
        } else if ("Very Fresh".equalsIgnoreCase(trainingStatus)) {
            return getColourHelper(view.getContext(), R.color.freshness_very_fresh);
        } else if ("Detraining".equalsIgnoreCase(trainingStatus)) {
            return getColourHelper(view.getContext(), R.color.freshness_detraining);
        } else if ("Tired".equalsIgnoreCase(trainingStatus)) {
            return getColourHelper(view.getContext(), R.color.freshness_tired);
        } else if ("Very Tired".equalsIgnoreCase(trainingStatus)) {
            return getColourHelper(view.getContext(), R.color.freshness_very_tired);
        } else {
            return getColourHelper(view.getContext(), R.color.colorPrimary);
        }



    }


    /**
     * Appends the unit and shrinks only the unit to half size; for "250" and "W" the span covers
     * index 3 to 4.
     */
    public final CharSequence formatValueWithUnit(String value, String unit) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(value + unit);

        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.5f), value.length(), (spannableStringBuilder.toString().length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Resolves the colour without a theme, so theme attributes in the resource are not applied.
     */
    public static int getColourHelper (Context context, int id) {
        return ResourcesCompat.getColor(context.getResources(), id, null);
    }


    /**
     * Label text for the duration chosen by getMMPDuration; only the unhyphenated time-trial
     * spellings are matched here, and any other type gives "N/A".
     */
    public static String getPowerType(String athleteType) {
        if ("Power Sprinter".equalsIgnoreCase(athleteType)) {
            return "10 Sec Power";
        } else if ("Road Sprinter".equalsIgnoreCase(athleteType)) {
            return "2 Min Power";
        } else if ("Pursuiter".equalsIgnoreCase(athleteType)) {
            return "3 Min Power";
        } else if("Puncheur".equalsIgnoreCase(athleteType)) {
            return "4 Min Power";
        } else if ("Breakaway Specialist".equalsIgnoreCase(athleteType)) {
            return "5 Min Power";
        } else if("Rouleur".equalsIgnoreCase(athleteType)) {
            return "6 Min Power";
        } else if ("GC Specialist".equalsIgnoreCase(athleteType)) {
            return "8 Min Power";
        } else if ("Climber".equalsIgnoreCase(athleteType)) {
            return "10 Min Power";
        } else if ("Sprint TimeTriallist".equalsIgnoreCase(athleteType)) {
            return "20 Min Power";
        } else if ("TimeTriallist".equalsIgnoreCase(athleteType)) {
            return "1 Hr Power";
        } else if ("Century Rider".equalsIgnoreCase(athleteType)) {
            return "2 Hr Power";
        } else if ("Triathlete".equalsIgnoreCase(athleteType)) {
            return "3+ Hr Power";
        } else {
            return "N/A";
        }

    }


    /**
     * Returns seconds, matching the labels in getPowerType, for example "Rouleur" → 360 s = 6 min;
     * unknown types default to 3600, the same as a time-triallist.
     */
    public static int getMMPDuration(String athleteType) {

        if ("Power Sprinter".equalsIgnoreCase(athleteType)) {
            return 10;
        } else if ("Road Sprinter".equalsIgnoreCase(athleteType)) {
            return 120;
        } else if ("Pursuiter".equalsIgnoreCase(athleteType)) {
            return 180;
        } else if("Puncheur".equalsIgnoreCase(athleteType)) {
            return 240;
        } else if ("Breakaway Specialist".equalsIgnoreCase(athleteType)) {
            return 300;
        } else if("Rouleur".equalsIgnoreCase(athleteType)) {
            return 360;
        } else if ("GC Specialist".equalsIgnoreCase(athleteType)) {
            return 480;
        } else if ("Climber".equalsIgnoreCase(athleteType)) {
            return 600;
        } else if ("Sprint Time-Triallist".equalsIgnoreCase(athleteType) || "Sprint TimeTriallist".equalsIgnoreCase(athleteType)) {
            return 20 * 60;
        } else if ("Time-Triallist".equalsIgnoreCase(athleteType) || "TimeTriallist".equalsIgnoreCase(athleteType)) {
            return 3600;
        } else if ("Century Rider".equalsIgnoreCase(athleteType)) {
            return 7200;
        } else if ("Triathlete".equalsIgnoreCase(athleteType)) {
            return 10800;
        } else {
            return 3600;
        }
    }





    /**
     * Four climbing and sprint-style types get W/kg with one decimal, for example 400 W / 70 kg →
     * "5.7W/kg"; all others get whole watts. If BodyMass throws or is zero, the divisor stays 1.0,
     * so the raw watts are shown with a W/kg unit. The format parameters hide the fields of the
     * same name.
     */
    public CharSequence getSpecializedPower(DefaultParameters parameters, String athleteType, double specializedPower, DecimalFormat zeroDecFormat, DecimalFormat oneDecFormat) {
        if ("Road Sprinter".equalsIgnoreCase(athleteType) ||
                "Puncheur".equalsIgnoreCase(athleteType) ||
                "GC Specialist".equalsIgnoreCase(athleteType) ||
                "Climber".equalsIgnoreCase(athleteType)) {
            double weight = 1.0;
            try {
                weight = parameters.mAthleteParameters.BodyMass.doubleValue();
            }  catch (Exception e) {
            }
            if(weight == 0) {
                weight = 1.0;
            }
            return formatValueWithUnit(oneDecFormat.format(specializedPower / weight), "W/kg");
        }

        return formatValueWithUnit(zeroDecFormat.format(specializedPower), "W");
    }
}
