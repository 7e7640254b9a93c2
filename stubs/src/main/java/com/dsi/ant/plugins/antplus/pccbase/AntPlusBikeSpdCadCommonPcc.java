// Stand-in for the ANT+ plugin library's speed/cadence client base (library not served here): the members the app calls.
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Base for the bike speed and cadence profiles. A separate sensor sends its event time and count in
 * bytes 4 to 7 of every page (bit 7 of byte 0 only toggles); a combined sensor (type 121) has no
 * page number and fills all 8 bytes with cadence (0 to 3) and speed (4 to 7).
 */
public abstract class AntPlusBikeSpdCadCommonPcc extends AntPluginPcc {
    public final boolean combined;
    IBatteryStatusReceiver batteryReceiver;
    BigDecimal operatingTime;

    protected AntPlusBikeSpdCadCommonPcc(int deviceType, boolean combined) {
        super(combined ? 121 : deviceType);
        this.combined = combined;
    }

    public interface IBatteryStatusReceiver {
        void onNewBatteryStatus(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal cumulativeOperatingTime,
                BatteryStatus batteryStatus);
    }

    public void subscribeBatteryStatusEvent(IBatteryStatusReceiver receiver) {
        batteryReceiver = receiver;
    }

    public boolean isSpeedAndCadenceCombinedSensor() {
        return combined;
    }

    /**
     * Background pages of a separate sensor: page 1 carries the operating time (2 s ticks in bytes
     * 1 to 3), page 4 the battery status (bits 4 to 6 of byte 3), reported with the last time seen.
     */
    protected final void onSeparatePage(long estTimestamp, byte[] page) {
        int number = u8(page, 0) & 0x7F;
        if (combined) {
            return;
        }
        if (number == 1) {
            operatingTime = BigDecimal.valueOf(2L * (u8(page, 1) | u8(page, 2) << 8 | u8(page, 3) << 16));
        }
        IBatteryStatusReceiver receiver = batteryReceiver;
        if (number == 4 && receiver != null) {
            receiver.onNewBatteryStatus(estTimestamp, flags(), operatingTime, BatteryStatus.fromField((u8(page, 3) >> 4) & 0x07));
        }
    }

    /** Turns an event time (1/1024 s) and revolution count pair into deltas since the last one. */
    public static final class EventCounter {
        int lastTime = -1;
        int lastCount;
        /** Accumulated seconds of event time and revolutions since the first page. */
        public long revolutions;
        public long timeTicks;
        public int deltaTicks;
        public int deltaCount;
        /** Pages in a row with no new event. */
        public int idlePages;

        /** Returns false for the first page, which only sets the reference. */
        public boolean update(int time, int count) {
            if (lastTime < 0) {
                lastTime = time;
                lastCount = count;
                return false;
            }
            deltaTicks = (time - lastTime) & 0xFFFF;
            deltaCount = (count - lastCount) & 0xFFFF;
            lastTime = time;
            lastCount = count;
            idlePages = deltaTicks == 0 ? idlePages + 1 : 0;
            revolutions += deltaCount;
            timeTicks += deltaTicks;
            return true;
        }

        public BigDecimal seconds() {
            return BigDecimal.valueOf(timeTicks).divide(BigDecimal.valueOf(1024));
        }
    }
}
