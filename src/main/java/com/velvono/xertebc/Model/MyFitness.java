/*
 * Holds one activity's summary and fitness metrics as a feed item. Most metrics are boxed, so null
 * can mean the value is absent. Identity rests on path: two items are equal only when both share
 * the same non-null path.
 */
package com.velvono.xertebc.Model;

import com.velvono.common.feed.FeedItem;

import java.util.Date;

public class MyFitness implements FeedItem {

    // Summary
    public String name;
    public Date date;
    public Double difficultyScore;
    public Double equivalentPower;
    public String freshness;
    public Double trainingStatus;
    public Double strainScore;
    public Double duration;
    public Double totalCalories;
    public Double totalFat;
    public Double totalCarbs;
    public Double totalElevation;
    public Double distance;
    public Double avgPower;
    public Double avgHeartRate;
    public Double averageSpeed;
    public Double maxSpeed;
    public Double maxHeartRate;
    public Double maxPower;

    public Integer medal;
    public Double highIntensityEnergy;
    public Double maxEffortTime;
    public Integer breakthrough;
    public String difficultyScoreDelta;
    public Double highIntensityEnergyDelta;
    public Double peakPower;
    public Double peakPowerDelta;
    public Double thresholdPower;
    public Double thresholdPowerDelta;
    public Double focus;
    public String focusDelta;

    /**
     * Plain boolean, so it defaults to false, unlike the nullable metrics above.
     */
    public boolean isHRDM = false;

    public String activityMapUrl;
    public String chartViewUrl;
    public String streetViewUrl;
    public String activityType;

    /**
     * These flags start false and are changed by code outside this class.
     */
    public boolean activityDetailLoaded;
    public boolean moreDataOnServer;

    public boolean expanded;


    public String path;

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }


    @Override
    public boolean equals(Object obj) {
        // An item with a null path is not equal to anything, not even to itself.
        return (obj instanceof MyFitness) && ((MyFitness) obj).path != null && ((MyFitness) obj).path.equals(this.path);
    }

    @Override
    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accepts a description but stores nothing, so any description passed in is lost.
     */
    public void setDescription(String description) {}

}
