/*
 * Converts graph point lists into MPAndroidChart line data. Each point becomes an Entry with
 * seconds on x and value on y. Each entry list becomes one styled LineDataSet, and all sets go
 * into one LineData, so several series can share a chart.
 */
package com.velvono.xertebc.graphs;

import android.content.Context;
import android.graphics.Color;

import com.velvono.xertebc.Util;
import com.velvono.xertebc.pro.R;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class GraphDataSourceUtils {


    static public ArrayList<Entry> mpLineChartEntries(ArrayList<GraphDataPoint> dataPoints) {

        ArrayList<Entry> retVal = new ArrayList<Entry>();

        for (GraphDataPoint dp : dataPoints) {
            // Seconds and value are widened or narrowed to float because Entry stores float
            // coordinates.
            float x = (float)dp.seconds();
            float y = (float)dp.value();
            retVal.add(new Entry(x, y));
        }
        return retVal;
    }

    /**
     * Series and colors are paired by index, so pColors needs at least as many entries as
     * pMultiSetData.
     */
    static public LineData xertMultiDataToLineChartData(Context pContext, ArrayList<ArrayList<GraphDataPoint>> pMultiSetData, ArrayList<Integer> pColors, boolean pFilled) {

        ArrayList<ArrayList<Entry>> entries = new ArrayList<>();
        for(ArrayList<GraphDataPoint> dataPoints : pMultiSetData){
            entries.add(mpLineChartEntries(dataPoints));
        }
        // Keeps the series order, so the i-th point list gets the i-th color.
        return mpLineChartData(pContext, entries, pColors, pFilled);
    }

    // creates a data object with one or more DataSets in it.

    static public LineData mpLineChartData(Context pContext, List<ArrayList<Entry>> pEntries, ArrayList<Integer> pColors, boolean pFilled) {


        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        int position = 0;
        for (ArrayList<Entry> entries : pEntries) {

            LineDataSet set1 = new LineDataSet(entries, "");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            // The color for each set is looked up by its position; a short pColors list throws
            // IndexOutOfBoundsException here.
            set1.setColor(pColors.get(position));
            set1.setValueTextColor(ColorTemplate.getHoloBlue());
            set1.setLineWidth(2f);
            // Circles and value labels are turned off, so only the line itself is drawn.
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            // An alpha of 65 out of 255 keeps the fill mostly see-through under the line.
            set1.setFillAlpha(65);
            set1.setDrawFilled(pFilled);
            // The fill color is only set when filling is on, so unfilled sets keep the library
            // default.
            if(pFilled) {
                set1.setFillColor(Util.resolveColor(pContext, R.color.header_background));
            }
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);
            // Both highlight lines are hidden, so the highlight color has no visible effect.
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawVerticalHighlightIndicator(false);
            set1.setLabel("");

            dataSets.add(set1);
            position++;
        }

        LineData data = new LineData(dataSets);
        return data;
    }
}
