/*
 * Read-only view of one chart sample: a value and its seconds.
 */
package com.velvono.xertebc.graphs;

public interface GraphDataPoint {

    double value();
    int seconds();
}
