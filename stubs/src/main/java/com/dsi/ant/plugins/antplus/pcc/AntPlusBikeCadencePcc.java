// Stand-in for the ANT+ plugin library's bike cadence client (library not served here): the members the app calls.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusBikeSpdCadCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;

/**
 * Bike cadence sensor (type 122), or the cadence half of a combined sensor (type 121). Cadence is
 * 60 * revolutions / seconds between crank events.
 */
public class AntPlusBikeCadencePcc extends AntPlusBikeSpdCadCommonPcc {
    ICalculatedCadenceReceiver cadenceReceiver;
    IMotionAndCadenceDataReceiver motionReceiver;
    IRawCadenceDataReceiver rawReceiver;
    final EventCounter crank = new EventCounter();

    AntPlusBikeCadencePcc(boolean combined) {
        super(122, combined);
    }

    public interface ICalculatedCadenceReceiver {
        void onNewCalculatedCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedCadence);
    }

    public interface IMotionAndCadenceDataReceiver {
        /** isPedallingStopped is bit 0 of page 5's byte 1, the sensor's stop indicator. */
        void onNewMotionAndCadenceData(long estTimestamp, EnumSet<EventFlag> eventFlags, boolean isPedallingStopped);
    }

    public interface IRawCadenceDataReceiver {
        void onNewRawCadenceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent,
                long cumulativeRevolutions);
    }

    public static PccReleaseHandle<AntPlusBikeCadencePcc> requestAccess(Context context, int antDeviceNumber,
            int searchProximityThreshold, boolean isSpdCadCombinedSensor,
            IPluginAccessResultReceiver<AntPlusBikeCadencePcc> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        // The context and searchProximityThreshold are ignored here, whereas the library uses the
        // context to reach the ANT+ plugin service and the threshold to limit the search to nearby
        // sensors.
        return request(new AntPlusBikeCadencePcc(isSpdCadCombinedSensor), antDeviceNumber, resultReceiver, stateReceiver);
    }

    public void subscribeCalculatedCadenceEvent(ICalculatedCadenceReceiver receiver) {
        cadenceReceiver = receiver;
    }

    public void subscribeMotionAndCadenceDataEvent(IMotionAndCadenceDataReceiver receiver) {
        motionReceiver = receiver;
    }

    public void subscribeRawCadenceDataEvent(IRawCadenceDataReceiver receiver) {
        rawReceiver = receiver;
    }

    @Override
    protected void onPage(long estTimestamp, byte[] page) {
        onSeparatePage(estTimestamp, page);
        IMotionAndCadenceDataReceiver motion = motionReceiver;
        if (!combined && (u8(page, 0) & 0x7F) == 5 && motion != null) {
            motion.onNewMotionAndCadenceData(estTimestamp, flags(), (u8(page, 1) & 1) != 0);
        }
        int at = combined ? 0 : 4;
        if (!crank.update(u16(page, at), u16(page, at + 2))) {
            return;
        }
        IRawCadenceDataReceiver raw = rawReceiver;
        if (raw != null && crank.deltaTicks != 0) {
            raw.onNewRawCadenceData(estTimestamp, flags(), crank.seconds(), crank.revolutions);
        }
        ICalculatedCadenceReceiver calculated = cadenceReceiver;
        if (calculated == null) {
            return;
        }
        if (crank.deltaTicks != 0) {
            calculated.onNewCalculatedCadence(estTimestamp, flags(), BigDecimal.valueOf(60L * 1024 * crank.deltaCount)
                    .divide(BigDecimal.valueOf(crank.deltaTicks), 3, RoundingMode.HALF_UP));
        } else if (crank.idlePages == 12) {
            // About three seconds with no crank event: the crank has stopped.
            calculated.onNewCalculatedCadence(estTimestamp, flags(), BigDecimal.ZERO);
        }
    }
}
