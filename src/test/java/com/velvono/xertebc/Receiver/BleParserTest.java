package com.velvono.xertebc.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvifen.observer.CadenceDataEventListener;
import com.calvifen.observer.HeartRateDataEventListener;
import com.calvifen.observer.LeftPowerDataEventListener;
import com.calvifen.observer.RightPowerDataEventListener;
import com.calvifen.observer.SpeedDataEventListener;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The byte rules of the heart-rate, cycling-power and speed/cadence measurements: flags choose the
 * fields and their widths, counters roll over, absent fields publish nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BleParserTest {
    MainService service;
    BleMultiprocessReceiver.BleDevice device;
    final List<Double> heartRates = new ArrayList<>();
    final List<Double> left = new ArrayList<>();
    final List<Double> right = new ArrayList<>();
    final List<Double> speeds = new ArrayList<>();
    final List<Double> kph = new ArrayList<>();
    final List<Double> cadences = new ArrayList<>();
    final List<Double> total = new ArrayList<>();
    // Held here: the listener lists reference listeners weakly.
    final Object[] listeners = {
            new HeartRateDataEventListener() {
                @Override
                public void onEvent(Parser.HeartRateDataEvent event) { heartRates.add(event.getData()); }
            },
            new LeftPowerDataEventListener() {
                @Override
                public void onEvent(Parser.LeftPowerDataEvent event) { left.add(event.power); }
            },
            new RightPowerDataEventListener() {
                @Override
                public void onEvent(Parser.RightPowerDataEvent event) { right.add(event.power); }
            },
            new SpeedDataEventListener() {
                @Override
                public void onEvent(Parser.SpeedDataEvent event) {
                    speeds.add(event.getData());
                    kph.add(event.kph());
                }
            },
            new CadenceDataEventListener() {
                @Override
                public void onEvent(Parser.CadenceDataEvent event) { cadences.add(event.getData()); }
            }
    };

    @Before
    public void setUp() {
        service = Robolectric.buildService(MainService.class).get();
        // Registered with the app as its onCreate does; the ride takes total power from its dataSink.
        ((XertApp) service.getApplication()).setServiceRef(service);
        service.receivers();
        service.dataSink.subscribe(sample -> total.add(((app.sensors2.AppBoundTask) sample).getValue()));
        device = new BleMultiprocessReceiver.BleDevice("00:11:22:33:44:55", "Sensor");
        device.setSelectedCapabilities(Arrays.asList(Receiver.Sensor.POW, Receiver.Sensor.SPD, Receiver.Sensor.CAD));
    }

    <T extends BleParser> T attach(T parser) {
        parser.init("Sensor", null);
        parser.setDevice(device);
        device.register_parser(parser);
        return parser;
    }

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void heartRateWidthFollowsFlagBit0() {
        BleParser.Hrm hrm = attach(new BleParser.Hrm(service));
        hrm.parseBle(bytes(0x00, 0xB4));                   // uint8, read unsigned: 180
        hrm.parseBle(bytes(0x01, 0x2C, 0x01));             // uint16 little-endian: 300
        hrm.parseBle(bytes(0x18, 72, 0x10, 0x00, 0x20, 0x03)); // energy and RR interval after it are ignored
        assertEquals(Arrays.asList(180.0, 300.0, 72.0), heartRates);
    }

    @Test
    public void powerBalanceFlagsSplitLeftAndRight() {
        BleParser.Power power = attach(new BleParser.Power(service));
        // Balance present, reference unknown: the 0.5 % byte (120 = 60 %) is the right side.
        power.parseBle(bytes(0x01, 0x00, 250, 0x00, 120));
        assertEquals(Arrays.asList(100.0), left);
        assertEquals(Arrays.asList(150.0), right);
        // Reference left (bit 1): the same byte is the left side.
        power.parseBle(bytes(0x03, 0x00, 250, 0x00, 120));
        assertEquals(Arrays.asList(100.0, 150.0), left);
        assertEquals(Arrays.asList(150.0, 100.0), right);
        // No balance field: power alone, no sided values.
        power.parseBle(bytes(0x00, 0x00, 0x2C, 0x01));
        assertEquals(300, power.instantaneousPower);
        assertEquals(2, left.size());
        assertEquals(2, right.size());
        assertEquals(Arrays.asList(250.0, 250.0, 300.0), total);
    }

    @Test
    public void powerCrankRepeatsMuteThePowerAsCoasting() {
        BleParser.Power power = attach(new BleParser.Power(service));
        // Balance byte, then wheel (uint32 revs, uint16 time), then crank (uint16 revs, uint16 time).
        byte[] packet = bytes(0x31, 0x00, 200, 0x00, 100, 1, 0, 0, 0, 0x00, 0x04, 10, 0, 0x00, 0x04);
        for (int i = 0; i < 3; i++) {
            power.parseBle(packet);
            assertEquals(200, power.instantaneousPower);
        }
        // A fourth packet with the same crank count: coasting, power reads 0 and balance is even.
        power.parseBle(packet);
        assertEquals(0, power.instantaneousPower);
        assertTrue(power.cad.isCoasting());
        assertEquals(0.0, left.get(3), 0);
        // The crank turns again: power is back.
        power.parseBle(bytes(0x31, 0x00, 200, 0x00, 100, 1, 0, 0, 0, 0x00, 0x04, 11, 0, 0x00, 0x08));
        assertEquals(200, power.instantaneousPower);
    }

    @Test
    public void wheelCountersRollOverAndRepeatedTimeMeansStopped() {
        BleParser.Csc csc = attach(new BleParser.Csc(service));
        // CSC wheel: uint32 revolutions wrap 0xFFFFFFFF -> 1 (2 revs), time 1/1024 s.
        csc.parseBle(bytes(0x01, 0xFF, 0xFF, 0xFF, 0xFF, 0xE8, 0x03));
        csc.parseBle(bytes(0x01, 0x01, 0x00, 0x00, 0x00, 0xE8, 0x07));
        // Same event time again: no new revolution, the wheel has stopped.
        csc.parseBle(bytes(0x01, 0x01, 0x00, 0x00, 0x00, 0xE8, 0x07));
        assertEquals(Arrays.asList(0.0, 120.0, 0.0), speeds);

        // Power wheel data is in 1/2048 s; its uint16 time wraps 65000 -> 1512 (2048 ticks).
        BleParser.Power power = attach(new BleParser.Power(service));
        power.parseBle(bytes(0x10, 0x00, 0, 0, 100, 0, 0, 0, 0xE8, 0xFD));
        power.parseBle(bytes(0x10, 0x00, 0, 0, 102, 0, 0, 0, 0xE8, 0x05));
        assertEquals(120.0, power.speed.doubleValue(), 1e-9);
    }

    @Test
    public void crankEventTimeIsIn1024thsOfASecond() {
        BleParser.Csc csc = attach(new BleParser.Csc(service));
        // Crank data only: uint16 revolutions, uint16 time; one turn a second is 60 rpm.
        for (int turn = 0; turn < 3; turn++) {
            csc.parseBle(bytes(0x02, turn, 0, 0, turn * 4));
        }
        assertEquals(60.0, cadences.get(cadences.size() - 1), 1e-9);
    }

    @Test
    public void indoorBikeDataFlagsPlaceTheFields() {
        BleParser.FtmsReceive ftms = attach(new BleParser.FtmsReceive(service));
        // Bit 0 clear: instantaneous speed (0.01 km/h) present; bit 2 cadence, bit 6 power.
        ftms.parseBle(bytes(0x44, 0x00, 0xC4, 0x09, 0xB4, 0x00, 0xFA, 0x00));
        assertEquals(25.0, kph.get(0), 1e-9);
        // Bit 0 set (more data): no speed; average speed (bit 1) shifts the cadence by two bytes.
        ftms.parseBle(bytes(0x47, 0x00, 0x10, 0x27, 0x5A, 0x00, 0xFA, 0x00));
        assertEquals(1, kph.size());
        // Cadence comes in 0.5 rpm units.
        assertEquals(Arrays.asList(90.0, 45.0), cadences);
        // A trainer chosen for cadence and not for power still gives the cadence.
        device.setSelectedCapabilities(Arrays.asList(Receiver.Sensor.CAD));
        ftms.parseBle(bytes(0x44, 0x00, 0xC4, 0x09, 0xB4, 0x00, 0xFA, 0x00));
        assertEquals(Arrays.asList(90.0, 45.0, 90.0), cadences);
    }
}
