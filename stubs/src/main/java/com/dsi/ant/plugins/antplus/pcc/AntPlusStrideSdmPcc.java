// Stand-in for the ANT+ plugin library's stride sensor client (library not served here): the members the app calls.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Stride-based speed and distance monitor (type 124). Pages 1 and 2 carry the speed (byte 4 low
 * nibble m/s, byte 5 1/256 m/s); page 2 also the cadence (byte 3 strides/min, byte 4 high nibble 1/16).
 */
public class AntPlusStrideSdmPcc extends AntPlusCommonPcc {
    IInstantaneousSpeedReceiver speedReceiver;
    IInstantaneousCadenceReceiver cadenceReceiver;

    AntPlusStrideSdmPcc() {
        super(124);
    }

    public interface IInstantaneousSpeedReceiver {
        void onNewInstantaneousSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal instantaneousSpeed);
    }

    public interface IInstantaneousCadenceReceiver {
        void onNewInstantaneousCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal instantaneousCadence);
    }

    public interface IDistanceReceiver {
        void onNewDistance(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal distance);
    }

    public interface IStrideCountReceiver {
        void onNewStrideCount(long estTimestamp, EnumSet<EventFlag> eventFlags, long strideCount);
    }

    public static PccReleaseHandle<AntPlusStrideSdmPcc> requestAccess(Context context, int antDeviceNumber,
            int searchProximityThreshold, IPluginAccessResultReceiver<AntPlusStrideSdmPcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        // Context and searchProximityThreshold are ignored here, unlike the ANT+ plugin library,
        // which binds its service through the context and limits the search by proximity.
        return request(new AntPlusStrideSdmPcc(), antDeviceNumber, resultReceiver, stateReceiver);
    }

    public void subscribeInstantaneousSpeedEvent(IInstantaneousSpeedReceiver receiver) {
        speedReceiver = receiver;
    }

    public void subscribeInstantaneousCadenceEvent(IInstantaneousCadenceReceiver receiver) {
        cadenceReceiver = receiver;
    }

    @Override
    protected void onPage(long estTimestamp, byte[] page) {
        int number = u8(page, 0);
        if (onCommonPage(estTimestamp, page) || (number != 1 && number != 2)) {
            return;
        }
        IInstantaneousSpeedReceiver speed = speedReceiver;
        if (speed != null) {
            speed.onNewInstantaneousSpeed(estTimestamp, flags(),
                    BigDecimal.valueOf((u8(page, 4) & 0x0F) * 256 + u8(page, 5)).divide(BigDecimal.valueOf(256)));
        }
        IInstantaneousCadenceReceiver cadence = cadenceReceiver;
        if (number == 2 && cadence != null) {
            cadence.onNewInstantaneousCadence(estTimestamp, flags(),
                    BigDecimal.valueOf(u8(page, 3) * 16 + (u8(page, 4) >> 4)).divide(BigDecimal.valueOf(16)));
        }
    }
}
