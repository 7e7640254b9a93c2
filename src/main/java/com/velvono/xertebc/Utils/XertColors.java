/*
 * Gives the Util gauge colour integers named aliases, so the power gauge and the cadence bar share
 * one palette: the bar's centre is green, mid is yellow and edge is red.
 */
package com.velvono.xertebc.Utils;

import com.velvono.xertebc.Util;

public class XertColors {

    public static final int PowerGaugeGreen = Util.GAUGE_TP;
    public static final int PowerGaugeYellow = Util.GAUGE_OTHER;
    public static final int PowerGaugeRed = Util.GAUGE_MMP30S;
    public static final int PowerBreakthroughPurple = Util.GAUGE_BREAKTHROUGH;

    /**
     * Same value as PowerBreakthroughPurple.
     */
    public static final int PowerGaugeBreakthrough = PowerBreakthroughPurple;

    public static final int CadenceBarCenter = PowerGaugeGreen;
    public static final int CadenceBarMid = PowerGaugeYellow;
    public static final int CadenceBarEdge = PowerGaugeRed;

    static {
        Util.rgb(144.0F, 19.0F, 254.0F);
    }

}
