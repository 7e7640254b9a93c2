// Stand-in for the ANT+ plugin library's bike power client (library not served here): the members the app calls.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;

/**
 * Bike power meter (type 11). Decodes the power-only page (0x10), the wheel and crank torque pages
 * (0x11, 0x12), calibration responses (0x01) and the battery page. Counters that roll over on the
 * air are reported accumulated from the first page.
 */
public class AntPlusBikePowerPcc extends AntPlusCommonPcc {
    IRawPowerOnlyDataReceiver rawPowerReceiver;
    ICalculatedPowerReceiver powerReceiver;
    CalculatedWheelSpeedReceiver wheelSpeedReceiver;
    ICalculatedCrankCadenceReceiver crankCadenceReceiver;
    IInstantaneousCadenceReceiver cadenceReceiver;
    IPedalPowerBalanceReceiver balanceReceiver;
    ICalibrationMessageReceiver calibrationReceiver;
    IAutoZeroStatusReceiver autoZeroReceiver;
    int lastPowerCount = -1;
    int lastAccumulatedPower;
    long powerEvents;
    long accumulatedPower;
    final Torque wheel = new Torque();
    final Torque crank = new Torque();

    AntPlusBikePowerPcc() {
        super(11);
    }

    public enum DataSource {
        POWER_ONLY_DATA, WHEEL_TORQUE_DATA, CRANK_TORQUE_DATA
    }

    public enum CalibrationId {
        GENERAL_CALIBRATION_SUCCESS, GENERAL_CALIBRATION_FAIL
    }

    public enum AutoZeroStatus {
        OFF, ON, NOT_SUPPORTED
    }

    public static final class CalibrationMessage {
        public final CalibrationId calibrationId;
        /** The signed offset the sensor reports with the response. */
        public final Integer calibrationData;

        CalibrationMessage(CalibrationId calibrationId, Integer calibrationData) {
            this.calibrationId = calibrationId;
            this.calibrationData = calibrationData;
        }

        @Override
        public String toString() {
            return calibrationId + "(" + calibrationData + ")";
        }
    }

    public interface IRawPowerOnlyDataReceiver {
        void onNewRawPowerOnlyData(long estTimestamp, EnumSet<EventFlag> eventFlags, long powerOnlyUpdateEventCount,
                int instantaneousPower, long accumulatedPower);
    }

    public interface ICalculatedPowerReceiver {
        void onNewCalculatedPower(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource, BigDecimal calculatedPower);
    }

    public interface ICalculatedCrankCadenceReceiver {
        void onNewCalculatedCrankCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource,
                BigDecimal calculatedCrankCadence);
    }

    public interface IInstantaneousCadenceReceiver {
        void onNewInstantaneousCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource, int instantaneousCadence);
    }

    public interface IPedalPowerBalanceReceiver {
        void onNewPedalPowerBalance(long estTimestamp, EnumSet<EventFlag> eventFlags, boolean rightPedalIndicator, int pedalPowerPercentage);
    }

    public interface ICalibrationMessageReceiver {
        void onNewCalibrationMessage(long estTimestamp, EnumSet<EventFlag> eventFlags, CalibrationMessage calibrationMessage);
    }

    public interface IAutoZeroStatusReceiver {
        void onNewAutoZeroStatus(long estTimestamp, EnumSet<EventFlag> eventFlags, AutoZeroStatus autoZeroStatus);
    }

    public abstract static class CalculatedWheelSpeedReceiver {
        final BigDecimal wheelCircumference;

        public CalculatedWheelSpeedReceiver(BigDecimal wheelCircumference) {
            this.wheelCircumference = wheelCircumference;
        }

        public abstract void onNewCalculatedWheelSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource,
                BigDecimal calculatedWheelSpeed);
    }

    public static PccReleaseHandle<AntPlusBikePowerPcc> requestAccess(Context context, int antDeviceNumber,
            int searchProximityThreshold, IPluginAccessResultReceiver<AntPlusBikePowerPcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        // The context and searchProximityThreshold are ignored here, whereas the library uses the
        // context to reach the ANT+ plugin service and the threshold to limit the search to nearby
        // sensors.
        return request(new AntPlusBikePowerPcc(), antDeviceNumber, resultReceiver, stateReceiver);
    }

    public void subscribeRawPowerOnlyDataEvent(IRawPowerOnlyDataReceiver receiver) {
        rawPowerReceiver = receiver;
    }

    public void subscribeCalculatedPowerEvent(ICalculatedPowerReceiver receiver) {
        powerReceiver = receiver;
    }

    public void subscribeCalculatedWheelSpeedEvent(CalculatedWheelSpeedReceiver receiver) {
        wheelSpeedReceiver = receiver;
    }

    public void subscribeCalculatedCrankCadenceEvent(ICalculatedCrankCadenceReceiver receiver) {
        crankCadenceReceiver = receiver;
    }

    public void subscribeInstantaneousCadenceEvent(IInstantaneousCadenceReceiver receiver) {
        cadenceReceiver = receiver;
    }

    public void subscribePedalPowerBalanceEvent(IPedalPowerBalanceReceiver receiver) {
        balanceReceiver = receiver;
    }

    /** Sends a calibration request (page 0x01, 0xAA); the response page reaches the two receivers. */
    public boolean requestManualCalibration(IRequestFinishedReceiver finished, ICalibrationMessageReceiver calibration,
            IAutoZeroStatusReceiver autoZero) {
        calibrationReceiver = calibration;
        autoZeroReceiver = autoZero;
        return command(new byte[] {0x01, (byte) 0xAA, -1, -1, -1, -1, -1, -1}, finished);
    }

    /** Sends an auto zero configuration (page 0x01, 0xAB, byte 2 on or off). */
    public boolean requestSetAutoZero(boolean autoZeroEnable, IRequestFinishedReceiver finished,
            ICalibrationMessageReceiver calibration, IAutoZeroStatusReceiver autoZero) {
        calibrationReceiver = calibration;
        autoZeroReceiver = autoZero;
        return command(new byte[] {0x01, (byte) 0xAB, (byte) (autoZeroEnable ? 1 : 0), -1, -1, -1, -1, -1}, finished);
    }

    @Override
    protected void onPage(long estTimestamp, byte[] page) {
        if (onCommonPage(estTimestamp, page)) {
            return;
        }
        switch (u8(page, 0)) {
            case 0x01:
                onCalibration(estTimestamp, page);
                break;
            case 0x10:
                onPowerOnly(estTimestamp, page);
                break;
            case 0x11:
                onTorque(estTimestamp, page, wheel, DataSource.WHEEL_TORQUE_DATA);
                break;
            case 0x12:
                onTorque(estTimestamp, page, crank, DataSource.CRANK_TORQUE_DATA);
                break;
            // Other pages fall through unread here, among them crank torque frequency (0x20) and
            // torque effectiveness (0x13), whereas the library decodes these too.
            default:
                break;
        }
    }

    void onPowerOnly(long estTimestamp, byte[] page) {
        int count = u8(page, 1);
        int accumulated = u16(page, 4);
        int power = u16(page, 6);
        int deltaCount = 0;
        long deltaPower = 0;
        if (lastPowerCount >= 0) {
            deltaCount = (count - lastPowerCount) & 0xFF;
            deltaPower = (accumulated - lastAccumulatedPower) & 0xFFFF;
        }
        lastPowerCount = count;
        lastAccumulatedPower = accumulated;
        powerEvents += deltaCount;
        accumulatedPower += deltaPower;
        IRawPowerOnlyDataReceiver raw = rawPowerReceiver;
        if (raw != null) {
            raw.onNewRawPowerOnlyData(estTimestamp, flags(), powerEvents, power, accumulatedPower);
        }
        ICalculatedPowerReceiver calculated = powerReceiver;
        if (calculated != null && deltaCount > 0) {
            // Average power over the events since the last page.
            calculated.onNewCalculatedPower(estTimestamp, flags(), DataSource.POWER_ONLY_DATA,
                    BigDecimal.valueOf(deltaPower).divide(BigDecimal.valueOf(deltaCount), 3, RoundingMode.HALF_UP));
        }
        IInstantaneousCadenceReceiver cadence = cadenceReceiver;
        if (cadence != null && u8(page, 3) != 0xFF) {
            cadence.onNewInstantaneousCadence(estTimestamp, flags(), DataSource.POWER_ONLY_DATA, u8(page, 3));
        }
        IPedalPowerBalanceReceiver balance = balanceReceiver;
        if (balance != null && u8(page, 2) != 0xFF) {
            // Bit 7 says the percentage is the right pedal's.
            balance.onNewPedalPowerBalance(estTimestamp, flags(), (u8(page, 2) & 0x80) != 0, u8(page, 2) & 0x7F);
        }
    }

    /**
     * Torque pages: event count (byte 1), instantaneous cadence (3), period in 1/2048 s (4-5) and
     * accumulated torque in 1/32 Nm (6-7). Power is 128 pi * torque delta / period delta.
     */
    void onTorque(long estTimestamp, byte[] page, Torque torque, DataSource source) {
        IInstantaneousCadenceReceiver cadence = cadenceReceiver;
        if (cadence != null && u8(page, 3) != 0xFF) {
            cadence.onNewInstantaneousCadence(estTimestamp, flags(), source, u8(page, 3));
        }
        if (!torque.update(u8(page, 1), u16(page, 4), u16(page, 6)) || torque.deltaPeriod == 0) {
            return;
        }
        ICalculatedPowerReceiver calculated = powerReceiver;
        if (calculated != null) {
            calculated.onNewCalculatedPower(estTimestamp, flags(), source, BigDecimal.valueOf(128 * Math.PI * torque.deltaTorque)
                    .divide(BigDecimal.valueOf(torque.deltaPeriod), 3, RoundingMode.HALF_UP));
        }
        // Revolutions per second are count * 2048 / period.
        BigDecimal perSecond = BigDecimal.valueOf(torque.deltaCount * 2048L)
                .divide(BigDecimal.valueOf(torque.deltaPeriod), 9, RoundingMode.HALF_UP);
        CalculatedWheelSpeedReceiver speed = wheelSpeedReceiver;
        if (source == DataSource.WHEEL_TORQUE_DATA && speed != null) {
            speed.onNewCalculatedWheelSpeed(estTimestamp, flags(), source, speed.wheelCircumference.multiply(perSecond)
                    .multiply(BigDecimal.valueOf(3.6)).setScale(3, RoundingMode.HALF_UP));
        }
        ICalculatedCrankCadenceReceiver crankCadence = crankCadenceReceiver;
        if (source == DataSource.CRANK_TORQUE_DATA && crankCadence != null) {
            crankCadence.onNewCalculatedCrankCadence(estTimestamp, flags(), source,
                    perSecond.multiply(BigDecimal.valueOf(60)).setScale(3, RoundingMode.HALF_UP));
        }
    }

    /** Calibration response: 0xAC success or 0xAF failure, auto zero status in byte 2, data in 6-7. */
    void onCalibration(long estTimestamp, byte[] page) {
        int id = u8(page, 1);
        // Only general calibration success and failure responses are decoded here, whereas the
        // library reports other calibration responses under further CalibrationId values.
        if (id != 0xAC && id != 0xAF) {
            return;
        }
        ICalibrationMessageReceiver calibration = calibrationReceiver;
        if (calibration != null) {
            calibration.onNewCalibrationMessage(estTimestamp, flags(), new CalibrationMessage(
                    id == 0xAC ? CalibrationId.GENERAL_CALIBRATION_SUCCESS : CalibrationId.GENERAL_CALIBRATION_FAIL,
                    (int) (short) u16(page, 6)));
        }
        IAutoZeroStatusReceiver autoZero = autoZeroReceiver;
        if (autoZero != null) {
            int status = u8(page, 2);
            autoZero.onNewAutoZeroStatus(estTimestamp, flags(),
                    status == 0 ? AutoZeroStatus.OFF : status == 1 ? AutoZeroStatus.ON : AutoZeroStatus.NOT_SUPPORTED);
        }
    }

    /** Deltas of one torque page kind's event count, period and accumulated torque. */
    static final class Torque {
        int lastCount = -1;
        int lastPeriod;
        int lastTorque;
        int deltaCount;
        int deltaPeriod;
        int deltaTorque;

        boolean update(int count, int period, int torque) {
            boolean first = lastCount < 0;
            deltaCount = (count - lastCount) & 0xFF;
            deltaPeriod = (period - lastPeriod) & 0xFFFF;
            deltaTorque = (torque - lastTorque) & 0xFFFF;
            lastCount = count;
            lastPeriod = period;
            lastTorque = torque;
            return !first && deltaCount != 0;
        }
    }
}
