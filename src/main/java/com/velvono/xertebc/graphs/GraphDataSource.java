/*
 * A named series that delivers points for a time span through a listener.
 */
package com.velvono.xertebc.graphs;

import android.content.Context;

public interface GraphDataSource {
    void getDataPoints(Context pContext, long pSeconds, GraphDataPointsListener pListener);
    String id();
}
