// Stand-in for the ANT+ plugin library's fitness equipment client (library not served here): the members the app calls.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;

/**
 * Fitness equipment (type 17, FE-C). Decodes the general page (0x10), the trainer data page (0x19)
 * and the trainer torque page (0x1A); trainer commands go out as the FE-C control pages.
 */
public class AntPlusFitnessEquipmentPcc extends AntPlusCommonPcc {
    /** Equipment type number of a trainer in the general page. */
    static final int TRAINER = 25;

    final IFitnessEquipmentStateReceiver stateReceiver;
    TrainerMethods trainerMethods;
    ICalculatedTrainerPowerReceiver powerReceiver;
    CalculatedTrainerSpeedReceiver speedReceiver;
    IRawTrainerDataReceiver rawReceiver;
    int lastCount = -1;
    int lastAccumulatedPower;
    long events;
    long accumulatedPower;
    int lastTorqueCount = -1;
    int lastPeriod;
    int lastTorque;

    AntPlusFitnessEquipmentPcc(IFitnessEquipmentStateReceiver stateReceiver) {
        super(17);
        this.stateReceiver = stateReceiver;
    }

    public enum TrainerDataSource {
        TRAINER_DATA, TRAINER_TORQUE_DATA
    }

    public interface IFitnessEquipmentStateReceiver {
        /** From the general page: equipment type (byte 1, bits 0-4) and FE state (byte 7, bits 4-6). */
        void onNewFitnessEquipmentState(long estTimestamp, EnumSet<EventFlag> eventFlags, int equipmentType, int state);
    }

    public interface ICalculatedTrainerPowerReceiver {
        void onNewCalculatedTrainerPower(long estTimestamp, EnumSet<EventFlag> eventFlags, TrainerDataSource dataSource,
                BigDecimal calculatedPower);
    }

    public interface IRawTrainerDataReceiver {
        void onNewRawTrainerData(long estTimestamp, EnumSet<EventFlag> eventFlags, long updateEventCount,
                int instantaneousCadence, int instantaneousPower, long accumulatedPower);
    }

    public abstract static class CalculatedTrainerSpeedReceiver {
        final BigDecimal wheelCircumference;

        public CalculatedTrainerSpeedReceiver(BigDecimal wheelCircumference) {
            this.wheelCircumference = wheelCircumference;
        }

        public abstract void onNewCalculatedTrainerSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags,
                TrainerDataSource dataSource, BigDecimal calculatedTrainerSpeed);
    }

    /** Rider and bike data sent with page 0x37. */
    public static class UserConfiguration {
        /** kg */
        public BigDecimal userWeight;
        /** kg */
        public BigDecimal bicycleWeight;
        /** m */
        public BigDecimal bicycleWheelDiameter;
    }

    public static PccReleaseHandle<AntPlusFitnessEquipmentPcc> requestNewOpenAccess(Context context, int antDeviceNumber,
            int searchProximityThreshold, IPluginAccessResultReceiver<AntPlusFitnessEquipmentPcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver, IFitnessEquipmentStateReceiver equipmentStateReceiver) {
        return request(new AntPlusFitnessEquipmentPcc(equipmentStateReceiver), antDeviceNumber, resultReceiver, stateReceiver);
    }

    /** Null until the equipment has identified itself as a trainer. */
    public TrainerMethods getTrainerMethods() {
        return trainerMethods;
    }

    public boolean requestSetUserConfiguration(UserConfiguration configuration, IRequestFinishedReceiver finished) {
        int user = scaled(configuration.userWeight, 100, 0xFFFF);
        int bike = scaled(configuration.bicycleWeight, 20, 0xFFF);
        int wheel = scaled(configuration.bicycleWheelDiameter, 100, 0xFF);
        return command(new byte[] {0x37, (byte) user, (byte) (user >> 8), -1,
                (byte) ((bike & 0x0F) << 4), (byte) (bike >> 4), (byte) wheel, 0}, finished);
    }

    /** value / (1 / perUnit), rounded and clamped to 0..max; a missing value sends max (invalid). */
    static int scaled(BigDecimal value, int perUnit, int max) {
        if (value == null) {
            return max;
        }
        return Math.max(0, Math.min(max, value.multiply(BigDecimal.valueOf(perUnit)).setScale(0, RoundingMode.HALF_UP).intValue()));
    }

    /** The trainer part of the profile: its events and control commands. */
    public class TrainerMethods {
        public void subscribeCalculatedTrainerPowerEvent(ICalculatedTrainerPowerReceiver receiver) {
            powerReceiver = receiver;
        }

        public void subscribeCalculatedTrainerSpeedEvent(CalculatedTrainerSpeedReceiver receiver) {
            speedReceiver = receiver;
        }

        public void subscribeRawTrainerDataEvent(IRawTrainerDataReceiver receiver) {
            rawReceiver = receiver;
        }

        /** Page 0x31: target power in 0.25 W. */
        public boolean requestSetTargetPower(BigDecimal targetPower, IRequestFinishedReceiver finished) {
            int quarters = scaled(targetPower, 4, 0xFFFF);
            return command(new byte[] {0x31, -1, -1, -1, -1, -1, (byte) quarters, (byte) (quarters >> 8)}, finished);
        }

        /** Page 0x30: total resistance, percent of maximum in 0.5 % steps. */
        public boolean requestSetBasicResistance(BigDecimal totalResistance, IRequestFinishedReceiver finished) {
            return command(new byte[] {0x30, -1, -1, -1, -1, -1, -1, (byte) scaled(totalResistance, 2, 200)}, finished);
        }

        /** Page 0x33: grade in 0.01 % offset by 200 %, rolling resistance in 5e-5 steps. */
        public boolean requestSetTrackResistance(BigDecimal grade, BigDecimal rollingResistanceCoefficient,
                IRequestFinishedReceiver finished) {
            int hundredths = scaled(grade == null ? null : grade.add(BigDecimal.valueOf(200)), 100, 40000);
            return command(new byte[] {0x33, -1, -1, -1, -1, (byte) hundredths, (byte) (hundredths >> 8),
                    (byte) scaled(rollingResistanceCoefficient, 20000, 0xFF)}, finished);
        }
    }

    /** The trainer methods exist once the equipment has shown it is a trainer. */
    @Override
    protected void identify(byte[] page) {
        int number = u8(page, 0);
        if (trainerMethods == null && (number == 0x10 && (u8(page, 1) & 0x1F) == TRAINER || number == 0x19 || number == 0x1A)) {
            trainerMethods = new TrainerMethods();
        }
    }

    @Override
    protected void onPage(long estTimestamp, byte[] page) {
        if (onCommonPage(estTimestamp, page)) {
            return;
        }
        identify(page);
        int number = u8(page, 0);
        if (number == 0x10 && stateReceiver != null) {
            stateReceiver.onNewFitnessEquipmentState(estTimestamp, flags(), u8(page, 1) & 0x1F, (u8(page, 7) >> 4) & 0x07);
        } else if (number == 0x19) {
            onTrainerData(estTimestamp, page);
        } else if (number == 0x1A) {
            onTrainerTorque(estTimestamp, page);
        }
    }

    /** Page 0x19: event count (1), cadence (2), accumulated power (3-4), 12-bit power (5-6). */
    void onTrainerData(long estTimestamp, byte[] page) {
        int count = u8(page, 1);
        int accumulated = u16(page, 3);
        int deltaCount = lastCount < 0 ? 0 : (count - lastCount) & 0xFF;
        int deltaPower = lastCount < 0 ? 0 : (accumulated - lastAccumulatedPower) & 0xFFFF;
        lastCount = count;
        lastAccumulatedPower = accumulated;
        events += deltaCount;
        accumulatedPower += deltaPower;
        IRawTrainerDataReceiver raw = rawReceiver;
        if (raw != null) {
            raw.onNewRawTrainerData(estTimestamp, flags(), events, u8(page, 2), u16(page, 5) & 0x0FFF, accumulatedPower);
        }
        ICalculatedTrainerPowerReceiver power = powerReceiver;
        if (power != null && deltaCount > 0) {
            power.onNewCalculatedTrainerPower(estTimestamp, flags(), TrainerDataSource.TRAINER_DATA,
                    BigDecimal.valueOf(deltaPower).divide(BigDecimal.valueOf(deltaCount), 3, RoundingMode.HALF_UP));
        }
    }

    /** Page 0x1A: event count (1), wheel period in 1/2048 s (3-4); speed = circumference * count / period. */
    void onTrainerTorque(long estTimestamp, byte[] page) {
        int count = u8(page, 1);
        int period = u16(page, 3);
        int torque = u16(page, 5);
        boolean first = lastTorqueCount < 0;
        int deltaCount = (count - lastTorqueCount) & 0xFF;
        int deltaPeriod = (period - lastPeriod) & 0xFFFF;
        int deltaTorque = (torque - lastTorque) & 0xFFFF;
        lastTorqueCount = count;
        lastPeriod = period;
        lastTorque = torque;
        if (first || deltaCount == 0 || deltaPeriod == 0) {
            return;
        }
        CalculatedTrainerSpeedReceiver speed = speedReceiver;
        if (speed != null) {
            speed.onNewCalculatedTrainerSpeed(estTimestamp, flags(), TrainerDataSource.TRAINER_TORQUE_DATA,
                    speed.wheelCircumference.multiply(BigDecimal.valueOf(deltaCount * 2048L * 36))
                            .divide(BigDecimal.valueOf(deltaPeriod * 10L), 3, RoundingMode.HALF_UP));
        }
        ICalculatedTrainerPowerReceiver power = powerReceiver;
        if (power != null) {
            // 128 pi * torque delta (1/32 Nm) / period delta (1/2048 s).
            power.onNewCalculatedTrainerPower(estTimestamp, flags(), TrainerDataSource.TRAINER_TORQUE_DATA,
                    BigDecimal.valueOf(128 * Math.PI * deltaTorque).divide(BigDecimal.valueOf(deltaPeriod), 3, RoundingMode.HALF_UP));
        }
    }
}
