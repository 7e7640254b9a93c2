/*
 * Holds the child views of one feed row for a fitness activity. The constructor looks up each view
 * by id once, so binding code can use the fields without searching the hierarchy again.
 * newInstance inflates the row layout itself and attaches a MyFitness item, while the plain
 * constructor wraps a view the caller already inflated and leaves the item unset. All view fields
 * are final, so a holder stays tied to the one view it was built with.
 */
package com.velvono.common.feed.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvono.xertebc.Model.MyFitness;
import com.velvono.xertebc.pro.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A RecyclerView holder whose view fields are public, so adapter code binds them directly rather
 * than through accessors.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Root of the row, the same view the superclass keeps as itemView.
     */
    public final View mView;
    public final ImageView mActivityIcon;
    public final TextView mName;
    public final TextView mAwardLabel;
    public final ViewPager mViewPager;
    public final TextView mDate;
    public final TextView mDistance;
    public final TextView mDuraction;
    public final ImageView mShareIcon;
    /**
     * Three metrics, each with a value view, a delta text and a delta icon that the binding code
     * fills together.
     */
    public final TextView mThresholdPower;
    public final TextView mHighIntensityEnergy;
    public final TextView mPeakPower;
    public final TextView mThresholdPowerDelta;
    public final TextView mHighIntensityEnergyDelta;
    public final TextView mPeakPowerDelta;
    public final ImageView mThresholdPowerDeltaIcon;
    public final ImageView mHighIntensityEnergyDeltaIcon;
    public final ImageView mPeakPowerDeltaIcon;
    /**
     * Power, heart rate and speed each have max and average views. mMaxText, mAvgText and the
     * three type labels further down head those columns.
     */
    public final TextView mEquivalentPower;
    public final TextView mMaxPower;
    public final TextView mAvgPower;
    public final TextView mEquivalentPowerText;
    public final TextView mStrainScore;
    public final TextView mMaxHeartRate;
    public final TextView mAvgHeartRate;
    public final TextView mStrainScoreText;
    public final TextView mTotalElevation;
    public final TextView mMaxSpeed;
    public final TextView mAverageSpeed;
    /**
     * Focus, max effort time and difficulty each pair a value with a label view and a delta view.
     */
    public final TextView mFocus;
    public final TextView mMaxEffortTime;
    public final TextView mDifficultyScore;
    public final TextView mFocusText;
    public final TextView mMaxEffortTimeText;
    public final TextView mDifficultyScoreText;
    public final TextView mFocusDelta;
    public final TextView mMaxEffortTimeDelta;
    public final TextView mDifficultyScoreDelta;
    /**
     * Calorie, fat and carb totals, each with a separate label view.
     */
    public final TextView mTotalCalories;
    public final TextView mTotalFat;
    public final TextView mTotalCarbs;
    public final TextView mTotalCaloriesText;
    public final TextView mTotalFatText;
    public final TextView mTotalCarbsText;
    public final Button mActivityDetailBtn;
    public final ImageView mExpandIcon;
    public final ImageView mDividerLine;
    public final View mBackground2;
    public final TextView mMaxText;
    public final TextView mAvgText;
    public final TextView mPowerText;
    public final TextView mHeartText;
    public final TextView mSpeedText;
    public final TabLayout mPagerIndicator;
    public final View mEndSpacer;

    /**
     * Only newInstance sets this; a holder from the constructor keeps null until a caller assigns
     * it.
     */
    public MyFitness mItem;

    /**
     * The layout is inflated with a null parent, so layout parameters on its root element are not
     * applied. The row gets its size from whatever container it is later added to.
     */
    public static ItemViewHolder newInstance(MyFitness item, Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_myfitness_item_jamie, null) ;
        ItemViewHolder mHolder = new ItemViewHolder(view);
        mHolder.mItem = item;
        return mHolder;
    }

    /**
     * findViewById returns null for an id missing from the inflated layout, and that null is
     * stored in the final field. Each id must exist in any layout passed here.
     */
    public ItemViewHolder(View view) {
        super(view);
        mView = view;
        mActivityIcon = (ImageView) view.findViewById(R.id.activityIcon);
        mAwardLabel = (TextView) view.findViewById(R.id.awardLabel);

        // The pager and mPagerIndicator, a TabLayout, are looked up separately. Linking the
        // indicator to the pager's pages is left to the binding code.
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mName = (TextView) view.findViewById(R.id.name);
        mDate = (TextView) view.findViewById(R.id.date);
        mDistance = (TextView) view.findViewById(R.id.distance);
        mDuraction = (TextView) view.findViewById(R.id.duration);
        ImageView mStar1 = view.findViewById(R.id.star1);
        ImageView mStar2 = view.findViewById(R.id.star2);
        ImageView mStar3 = view.findViewById(R.id.star3);
        ImageView mStar4 = view.findViewById(R.id.star4);
        ImageView mStar5 = view.findViewById(R.id.star5);

        View mBackground1 = view.findViewById(R.id.progress_background);
        mShareIcon = (ImageView) view.findViewById(R.id.shareButton);
        mThresholdPower = (TextView) view.findViewById(R.id.thresholdPower);
        mHighIntensityEnergy = (TextView) view.findViewById(R.id.highIntensityEnergy);
        mPeakPower = (TextView) view.findViewById(R.id.peakPower);
        LinearLayout peakPowerLL = view.findViewById(R.id.peakPowerLL);


        mThresholdPowerDelta = (TextView) view.findViewById(R.id.thresholdPowerDelta);
        mHighIntensityEnergyDelta = view.findViewById(R.id.highIntensityEnergyDelta);
        mPeakPowerDelta = view.findViewById(R.id.peakPowerDelta);
        mThresholdPowerDeltaIcon = (ImageView) view.findViewById(R.id.thresholdPowerDeltaIcon);
        mHighIntensityEnergyDeltaIcon = (ImageView) view.findViewById(R.id.highIntensityEnergyDeltaImage);
        mPeakPowerDeltaIcon = (ImageView) view.findViewById(R.id.peakPowerDeltaImage);

        mEquivalentPower = (TextView) view.findViewById(R.id.equivalentPower);
        mMaxPower = view.findViewById(R.id.maxPower);
        mAvgPower = view.findViewById(R.id.averagePower);
        mEquivalentPowerText = (TextView) view.findViewById(R.id.equivalentPowerText);
        mStrainScore = (TextView) view.findViewById(R.id.strainScore);
        mMaxHeartRate = view.findViewById(R.id.maxHeartRate);
        mAvgHeartRate = view.findViewById(R.id.averageHeartRate);
        mStrainScoreText = (TextView) view.findViewById(R.id.strainScoreText);
        mTotalElevation = (TextView) view.findViewById(R.id.totalElevation);
        mMaxSpeed = view.findViewById(R.id.maxSpeed);
        mAverageSpeed = (TextView) view.findViewById(R.id.averageSpeed);
        mFocus = (TextView) view.findViewById(R.id.focus);
        mMaxEffortTime = view.findViewById(R.id.maxEffortTime);
        mDifficultyScore = view.findViewById(R.id.difficultyScore);
        mFocusText = (TextView) view.findViewById(R.id.focusText);
        mMaxEffortTimeText = (TextView) view.findViewById(R.id.maxEffortTimeText);
        mDifficultyScoreText = (TextView) view.findViewById(R.id.difficultyScoreText);
        mFocusDelta = (TextView) view.findViewById(R.id.focusDelta);
        mMaxEffortTimeDelta = view.findViewById(R.id.maxEffortTimeDelta);
        mDifficultyScoreDelta = view.findViewById(R.id.difficultyScoreDelta);
        mTotalCalories = view.findViewById(R.id.totalCalories);
        mTotalFat = view.findViewById(R.id.totalFat);
        mTotalCarbs = view.findViewById(R.id.totalCarbs);
        mTotalCaloriesText = (TextView) view.findViewById(R.id.totalCaloriesText);
        mTotalFatText = (TextView) view.findViewById(R.id.totalFatText);
        mTotalCarbsText = (TextView) view.findViewById(R.id.totalCarbsText);
        mActivityDetailBtn = view.findViewById(R.id.activity_detail_button);
        mExpandIcon = (ImageView) view.findViewById(R.id.expandIcon);
        mDividerLine = (ImageView) view.findViewById(R.id.dividerLine);
        mBackground2 = view.findViewById(R.id.background2);

        mMaxText = (TextView) view.findViewById(R.id.maxLabel);
        mAvgText = (TextView) view.findViewById(R.id.avgLabel);
        mPowerText = view.findViewById(R.id.powerText);
        mHeartText = view.findViewById(R.id.heartRateText);
        mSpeedText = (TextView) view.findViewById(R.id.speedText);

        mPagerIndicator = (TabLayout) view.findViewById(R.id.pageIndicator);
        mEndSpacer = view.findViewById(R.id.endSpacer);
    }
}
