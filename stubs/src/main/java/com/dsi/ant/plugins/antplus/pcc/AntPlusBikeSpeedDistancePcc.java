// Stand-in for the ANT+ plugin library's bike speed client (library not served here): the members the app calls.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusBikeSpdCadCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;

/**
 * Bike speed sensor (type 123), or the speed half of a combined sensor (type 121). Speed in m/s
 * and distance in m come from wheel revolutions times the circumference (m) each receiver was
 * built with.
 */
public class AntPlusBikeSpeedDistancePcc extends AntPlusBikeSpdCadCommonPcc {
    CalculatedSpeedReceiver speedReceiver;
    CalculatedAccumulatedDistanceReceiver distanceReceiver;
    IRawSpeedAndDistanceDataReceiver rawReceiver;
    final EventCounter wheel = new EventCounter();

    AntPlusBikeSpeedDistancePcc(boolean combined) {
        super(123, combined);
    }

    public abstract static class CalculatedSpeedReceiver {
        final BigDecimal wheelCircumference;

        public CalculatedSpeedReceiver(BigDecimal wheelCircumference) {
            this.wheelCircumference = wheelCircumference;
        }

        public abstract void onNewCalculatedSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedSpeed);
    }

    public abstract static class CalculatedAccumulatedDistanceReceiver {
        final BigDecimal wheelCircumference;

        public CalculatedAccumulatedDistanceReceiver(BigDecimal wheelCircumference) {
            this.wheelCircumference = wheelCircumference;
        }

        public abstract void onNewCalculatedAccumulatedDistance(long estTimestamp, EnumSet<EventFlag> eventFlags,
                BigDecimal calculatedAccumulatedDistance);
    }

    public interface IRawSpeedAndDistanceDataReceiver {
        void onNewRawSpeedAndDistanceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent,
                long cumulativeRevolutions);
    }

    public interface IMotionAndSpeedDataReceiver {
        void onNewMotionAndSpeedData(long estTimestamp, EnumSet<EventFlag> eventFlags, boolean isStopped);
    }

    public static PccReleaseHandle<AntPlusBikeSpeedDistancePcc> requestAccess(Context context, int antDeviceNumber,
            int searchProximityThreshold, boolean isSpdCadCombinedSensor,
            IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        // Context and searchProximityThreshold are ignored in this stub, unlike the ANT+ plugin
        // library, which binds its plugin service through the context and limits the search by
        // proximity.
        return request(new AntPlusBikeSpeedDistancePcc(isSpdCadCombinedSensor), antDeviceNumber, resultReceiver, stateReceiver);
    }

    public void subscribeCalculatedSpeedEvent(CalculatedSpeedReceiver receiver) {
        speedReceiver = receiver;
    }

    public void subscribeCalculatedAccumulatedDistanceEvent(CalculatedAccumulatedDistanceReceiver receiver) {
        distanceReceiver = receiver;
    }

    public void subscribeRawSpeedAndDistanceDataEvent(IRawSpeedAndDistanceDataReceiver receiver) {
        rawReceiver = receiver;
    }

    @Override
    protected void onPage(long estTimestamp, byte[] page) {
        onSeparatePage(estTimestamp, page);
        if (!wheel.update(u16(page, 4), u16(page, 6))) {
            return;
        }
        boolean newEvent = wheel.deltaTicks != 0;
        IRawSpeedAndDistanceDataReceiver raw = rawReceiver;
        if (raw != null && newEvent) {
            raw.onNewRawSpeedAndDistanceData(estTimestamp, flags(), wheel.seconds(), wheel.revolutions);
        }
        CalculatedSpeedReceiver speed = speedReceiver;
        if (speed != null && newEvent) {
            // revolutions * circumference (m) / (ticks / 1024) s, in m/s as the receivers take it.
            speed.onNewCalculatedSpeed(estTimestamp, flags(), speed.wheelCircumference
                    .multiply(BigDecimal.valueOf(wheel.deltaCount * 1024L))
                    .divide(BigDecimal.valueOf(wheel.deltaTicks), 3, RoundingMode.HALF_UP));
        } else if (speed != null && wheel.idlePages == 12) {
            // About three seconds with no wheel event: the wheel has stopped.
            speed.onNewCalculatedSpeed(estTimestamp, flags(), BigDecimal.ZERO);
        }
        CalculatedAccumulatedDistanceReceiver distance = distanceReceiver;
        if (distance != null && newEvent) {
            distance.onNewCalculatedAccumulatedDistance(estTimestamp, flags(),
                    distance.wheelCircumference.multiply(BigDecimal.valueOf(wheel.revolutions)));
        }
    }
}
