/*
 * Receives the point list, its min and max point indices, and a color value.
 */
package com.velvono.xertebc.graphs;

import java.util.ArrayList;

public interface GraphDataPointsListener {
    void didGetGraphDataPoints(ArrayList<GraphDataPoint> pGraphDataPoints, int pMinPointsIndex, int pMaxPointsIndex, int pColorResource);
}
