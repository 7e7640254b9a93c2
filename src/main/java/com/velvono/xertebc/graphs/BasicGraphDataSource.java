/*
 * Turns tracker series into chart-ready point lists. Each nested source asks the
 * ActivityDataTracker singleton for one series over pSeconds, and in the tracker's callback thins
 * it with getGraphDataPoints. It then passes the points, the indices of the minimum and maximum
 * samples, and a line color to the listener. The min and max indices travel from
 * getGraphDataPoints back to the caller through a map keyed "min" and "max". Each source is told
 * apart by its id string.
 */
package com.velvono.xertebc.graphs;

import android.content.Context;

import com.velvono.xertebc.Model.ActivityDataPoint;
import com.velvono.xertebc.Model.ActivityDataTracker;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.XertColors;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BasicGraphDataSource implements GraphDataSource {

    /**
     * Keeps every step-th sample plus the samples at pMinimumPos and pMaximumPos, and rewrites
     * those two positions as indices into the returned list. For example, with 10 samples, step 4,
     * min 5 and max 8, it keeps positions 0, 4, 5 and 8, so "min" becomes 2 and "max" becomes 3.
     */
    public static ArrayList<GraphDataPoint> getGraphDataPoints(List<ActivityDataPoint> dataPoints, int step, int pMinimumPos, int pMaximumPos, HashMap<String, Integer> pMinmaxMap){
        ArrayList<GraphDataPoint> retVal = new ArrayList<>();
        // The map is seeded before the empty check so both keys are present even when no points
        // come back; callers unbox them to int, and a missing key would throw a
        // NullPointerException.
        pMinmaxMap.put("min", pMinimumPos);
        pMinmaxMap.put("max", pMaximumPos);
        if (dataPoints == null || dataPoints.isEmpty()) {
            return retVal;
        }
        int position =0;
        for (ActivityDataPoint dp : dataPoints) {
            // A step of 0 disables thinning, so every sample is kept.
            if(position == pMinimumPos || position == pMaximumPos || step == 0 || (position % step) == 0){
                // The value is cast to int first, so fractions are dropped toward zero; 152.7 is
                // stored as 152.0.
                retVal.add(BasicGraphDataPoint.create((int)dp.value(), dp.seconds(), dp.timestamp()));
                // With step 0 every sample is kept, so positions already equal list indices and
                // the seeded values stay correct.
                if(step != 0){
                    if(position == pMinimumPos){
                        pMinmaxMap.put("min", retVal.size()-1);
                    }
                    if (position == pMaximumPos){
                        pMinmaxMap.put("max", retVal.size()-1);
                    }
                }

            }
            // Position counts every input sample, kept or not, so it matches the tracker's min and
            // max positions.
            position++;
        }
        return retVal;

    }

    /**
     * Heart-rate series, drawn in the flatBlue color resource.
     */
    public static class HeartRateGraphDataSource extends BasicGraphDataSource {

        @Override
        public void getDataPoints(final Context pContext, long pSeconds, final GraphDataPointsListener pListener) {
            // With no listener there is nowhere to deliver results, so the tracker is not queried.
            if (pListener == null) { return;}

            // Results arrive whenever the tracker calls back, so the listener is invoked from that
            // callback, not before this method returns.
            ActivityDataTracker.instance().heartRateData(pSeconds, new ActivityDataTracker.DataPointsListener() {
                @Override
                public void didGetDataPoints(List<ActivityDataPoint> dataPoints, int step, int pMinimumPos, int pMaximumPos) {
                    // A new map is made per callback, so overlapping requests do not share min/max
                    // results.
                    HashMap<String, Integer> minmaxMap = new HashMap<String, Integer>();
                    ArrayList<GraphDataPoint> points = getGraphDataPoints(dataPoints, step, pMinimumPos, pMaximumPos, minmaxMap);
                    pListener.didGetGraphDataPoints(points, minmaxMap.get("min"), minmaxMap.get("max"), Util.resolveColor(pContext, R.color.flatBlue));
                }
            });
        }

        @Override
        public String id() { return "Heart Rate"; }
    }

    /**
     * Elevation series; this color is resolved from a resource before it is passed on.
     */
    public static class ElevationGraphDataSource extends BasicGraphDataSource {

        @Override
        public void getDataPoints(final Context pContext, long pSeconds, final GraphDataPointsListener pListener) {
            if (pListener == null) { return;}

            // Same thinning and delivery path as the heart-rate source, over the tracker's
            // elevation series.
            ActivityDataTracker.instance().elevationData(pSeconds, new ActivityDataTracker.DataPointsListener() {
                @Override
                public void didGetDataPoints(List<ActivityDataPoint> dataPoints, int step, int pMinimumPos, int pMaximumPos) {
                    HashMap<String, Integer> minmaxMap = new HashMap<String, Integer>();
                    ArrayList<GraphDataPoint> points = getGraphDataPoints(dataPoints, step, pMinimumPos, pMaximumPos, minmaxMap);
                    pListener.didGetGraphDataPoints(points, minmaxMap.get("min"), minmaxMap.get("max"), Util.resolveColor(pContext, R.color.flatBlue));
                }
            });
        }

        @Override
        public String id() { return "Elevation"; }
    }


    /**
     * MPA series. Its color is a ready XertColors value, so the Context is not used here.
     */
    public static class MPAGraphDataSource extends BasicGraphDataSource {

        @Override
        public void getDataPoints(final Context pContext, long pSeconds, final GraphDataPointsListener pListener) {
            if (pListener == null) { return;}

            ActivityDataTracker.instance().mpaData(pSeconds, new ActivityDataTracker.DataPointsListener() {
                @Override
                public void didGetDataPoints(List<ActivityDataPoint> dataPoints, int step, int pMinimumPos, int pMaximumPos) {
                    HashMap<String, Integer> minmaxMap = new HashMap<String, Integer>();
                    ArrayList<GraphDataPoint> points = getGraphDataPoints(dataPoints, step, pMinimumPos, pMaximumPos, minmaxMap);
                    // The breakthrough gauge color matches the heading color on the breakthrough
                    // screen.
                    pListener.didGetGraphDataPoints(points, minmaxMap.get("min"), minmaxMap.get("max"), XertColors.PowerGaugeBreakthrough);
                }
            });
        }

        @Override
        public String id() { return "Mpa"; }
    }


    /**
     * Power series, drawn in the red power-gauge color.
     */
    public static class PowerGraphDataSource extends BasicGraphDataSource {
        @Override
        public void getDataPoints(final Context pContext, long pSeconds, final GraphDataPointsListener pListener) {
            if (pListener == null) { return;}

            ActivityDataTracker.instance().powerData(pSeconds, new ActivityDataTracker.DataPointsListener() {
                @Override
                public void didGetDataPoints(List<ActivityDataPoint> dataPoints, int step, int pMinimumPos, int pMaximumPos) {
                    HashMap<String, Integer> minmaxMap = new HashMap<String, Integer>();
                    ArrayList<GraphDataPoint> points = getGraphDataPoints(dataPoints, step, pMinimumPos, pMaximumPos, minmaxMap);
                    pListener.didGetGraphDataPoints(points, minmaxMap.get("min"), minmaxMap.get("max"), XertColors.PowerGaugeRed);
                }
            });
        }

        @Override
        public String id() { return "Power"; }
    }

    /**
     * Cadence series; this color is resolved from a resource before it is passed on.
     */
    public static class CadenceGraphDataSource extends BasicGraphDataSource {
        @Override
        public void getDataPoints(final Context pContext, long pSeconds, final GraphDataPointsListener pListener) {
            if (pListener == null) { return;}

            // Uses the tracker's cadence series with the same thinning as the other sources.
            ActivityDataTracker.instance().cadenceData(pSeconds, new ActivityDataTracker.DataPointsListener() {
                @Override
                public void didGetDataPoints(List<ActivityDataPoint> dataPoints, int step, int pMinimumPos, int pMaximumPos) {
                    HashMap<String, Integer> minmaxMap = new HashMap<String, Integer>();
                    ArrayList<GraphDataPoint> points = getGraphDataPoints(dataPoints, step, pMinimumPos, pMaximumPos, minmaxMap);
                    pListener.didGetGraphDataPoints(points, minmaxMap.get("min"), minmaxMap.get("max"), Util.resolveColor(pContext, R.color.flatBlue));
                }
            });
        }

        @Override
        public String id() { return "Cadence"; }
    }
}
