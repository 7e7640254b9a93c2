// Stand-in for the ANT+ plugin library's common-pages client (library not served here): the members the app calls.
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestStatus;

import java.math.BigDecimal;
import java.util.EnumSet;

/** Base for profiles that send the ANT+ common pages; decodes the battery status page (82). */
public abstract class AntPlusCommonPcc extends AntPluginPcc {
    IBatteryStatusReceiver batteryReceiver;

    protected AntPlusCommonPcc(int deviceType) {
        super(deviceType);
    }

    public interface IRequestFinishedReceiver {
        void onNewRequestFinished(RequestStatus requestStatus);
    }

    public interface IBatteryStatusReceiver {
        void onNewBatteryStatus(long estTimestamp, EnumSet<EventFlag> eventFlags, long cumulativeOperatingTime,
                BigDecimal batteryVoltage, BatteryStatus batteryStatus, int cumulativeOperatingTimeResolution,
                int numberOfBatteries, int batteryIdentifier);
    }

    public void subscribeBatteryStatusEvent(IBatteryStatusReceiver receiver) {
        batteryReceiver = receiver;
    }

    /**
     * Sends a command page; the request finishes at once, SUCCESS when the device is still held.
     * Returns whether the page went out.
     */
    protected final boolean command(byte[] page, IRequestFinishedReceiver finished) {
        boolean ok = send(page);
        if (finished != null) {
            finished.onNewRequestFinished(ok ? RequestStatus.SUCCESS : RequestStatus.FAIL_DEVICE_COMMUNICATION_FAILURE);
        }
        return ok;
    }

    /** Handles the common pages; returns false for a page the profile must decode itself. */
    protected boolean onCommonPage(long estTimestamp, byte[] page) {
        if (u8(page, 0) != 0x52) {
            return false;
        }
        IBatteryStatusReceiver receiver = batteryReceiver;
        if (receiver != null) {
            // Byte 1 is reserved; byte 2 the battery count and identifier, bytes 3-5 the operating
            // time, byte 6 the 1/256 V, byte 7 the descriptive field (as PayloadDispatcher reads it).
            int descriptive = u8(page, 7);
            // Operating time counts 16 s or 2 s ticks, as bit 7 says; reported here in seconds.
            int resolution = (descriptive & 0x80) != 0 ? 2 : 16;
            long ticks = u8(page, 3) | u8(page, 4) << 8 | (long) u8(page, 5) << 16;
            // Coarse volts in the low nibble, 1/256 V in byte 6; coarse 15 marks no voltage.
            BigDecimal voltage = (descriptive & 0x0F) == 0x0F ? null
                    : BigDecimal.valueOf((descriptive & 0x0F) * 256 + u8(page, 6)).divide(BigDecimal.valueOf(256));
            receiver.onNewBatteryStatus(estTimestamp, flags(), ticks * resolution, voltage,
                    BatteryStatus.fromField((descriptive >> 4) & 0x07), resolution,
                    u8(page, 2) & 0x0F, u8(page, 2) >> 4);
        }
        return true;
    }
}
