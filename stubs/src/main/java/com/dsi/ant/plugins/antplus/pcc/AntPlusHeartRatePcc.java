// Stand-in for the ANT+ plugin library's heart rate client (library not served here): the members the app calls.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Heart rate monitor (type 120). Every page ends with the beat event time (bytes 4-5, 1/1024 s),
 * the beat count (byte 6) and the computed heart rate (byte 7).
 */
public class AntPlusHeartRatePcc extends AntPluginPcc {
    IHeartRateDataReceiver heartRateReceiver;
    int lastBeatCount = -1;
    long heartBeatCount;
    int lastEventTime = -1;
    long eventTicks;

    AntPlusHeartRatePcc() {
        super(120);
    }

    public enum DataState {
        LIVE_DATA, ZERO_DETECTED
    }

    public interface IHeartRateDataReceiver {
        void onNewHeartRateData(long estTimestamp, EnumSet<EventFlag> eventFlags, int computedHeartRate,
                long heartBeatCount, BigDecimal heartBeatEventTime, DataState dataState);
    }

    public static PccReleaseHandle<AntPlusHeartRatePcc> requestAccess(Context context, int antDeviceNumber,
            int searchProximityThreshold, IPluginAccessResultReceiver<AntPlusHeartRatePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        return request(new AntPlusHeartRatePcc(), antDeviceNumber, resultReceiver, stateReceiver);
    }

    public void subscribeHeartRateDataEvent(IHeartRateDataReceiver receiver) {
        heartRateReceiver = receiver;
    }

    @Override
    protected void onPage(long estTimestamp, byte[] page) {
        int beatCount = u8(page, 6);
        int eventTime = u16(page, 4);
        // Counts and times roll over; they are accumulated from the first page on.
        if (lastBeatCount >= 0) {
            heartBeatCount += (beatCount - lastBeatCount) & 0xFF;
            eventTicks += (eventTime - lastEventTime) & 0xFFFF;
        }
        lastBeatCount = beatCount;
        lastEventTime = eventTime;
        IHeartRateDataReceiver receiver = heartRateReceiver;
        if (receiver != null) {
            int heartRate = u8(page, 7);
            receiver.onNewHeartRateData(estTimestamp, flags(), heartRate, heartBeatCount,
                    BigDecimal.valueOf(eventTicks).divide(BigDecimal.valueOf(1024)),
                    heartRate == 0 ? DataState.ZERO_DETECTED : DataState.LIVE_DATA);
        }
    }
}
