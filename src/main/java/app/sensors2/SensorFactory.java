/*
 * GATT setup keyed by a UUID that builds and initialises a new sensor handler on each call, chosen
 * by the integer type fixed at construction. Types 0, 1 and 7 give SensorPacketHandler variants 2,
 * 0 and 1, and any type outside 0 to 7 gives a PowerPacketParser. Two types take a speed factor
 * from the service's wheel circumference when the handler is created, so a later change to that
 * setting doesn't reach an existing handler.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import buffers.SampleBuffer;
import calc.RateCalculator;
import collections.Lists;
import ranges.IntStepRange;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.UUID;

public final class SensorFactory extends GattSetup {
    public final int type;

    public SensorFactory(UUID uuid, int type) {
        super(uuid, 0);
        this.type = type;
    }

    @Override
    public final BaseSensorDevice createSensor(MainService mainService) {
        switch (this.type) {
            case 0:
                SensorPacketHandler packetHandler = new SensorPacketHandler(mainService, 2);
                return packetHandler;

            case 1:
                return new SensorPacketHandler(mainService, 0);

            case 2:
                ConfigurationTask configurationTask = new ConfigurationTask(mainService);
                configurationTask.values = Lists.toList(new IntStepRange(0, 5, 1));
                return configurationTask;

            case 3:
                CableDevice cableManager = new CableDevice(mainService);
                new Timer();
                return cableManager;

            case 4:
                RadarDataReceiver dataReceiver = new RadarDataReceiver(mainService);
                dataReceiver.frameId = -1;
                // -1 means no frame is in progress, and 128 bytes caps one reassembled frame at 42
                // whole three-byte targets.
                dataReceiver.frameBuffer = ByteBuffer.allocate(128);
                return dataReceiver;

            case 5:
                CyclingDataDecoder cyclingDecoder = new CyclingDataDecoder(mainService);
                cyclingDecoder.speedCalc = new RotationCalculator(1024);
                cyclingDecoder.cadenceCalc = new RateCalculator();
                double wheelCircumference = mainService.getWheelCircumference();
                // distanceScale keeps the raw circumference, while wheelCircumference gets
                // circumference/60*3.6: a circumference of 2.1 gives 0.126.
                cyclingDecoder.distanceScale = wheelCircumference;
                cyclingDecoder.wheelCircumference = wheelCircumference * 0.016666666666666666 * 3.6d;
                return cyclingDecoder;

            case 6:
                SensorDataProcessor dataProcessor = new SensorDataProcessor(mainService);
                ParamBlock block = new ParamBlock();
                block.number = BigInteger.ZERO;
                // Short.MIN_VALUE, -32768, is the starting index.
                block.index = Short.MIN_VALUE;
                block.scale = 0.0d;
                block.source = new SampleBuffer(16);
                dataProcessor.lastSample = block;
                dataProcessor.powerState = new RotationCalculator(2048);
                dataProcessor.cadence = new n4.CadenceData();
                dataProcessor.lastEvent = -1;
                dataProcessor.eventPending = false;
                dataProcessor.hasSensor = null;
                dataProcessor.pendingLeft = false;
                dataProcessor.power = 0;
                dataProcessor.lastSeq = 0;
                // The event clock starts at creation time, not at zero.
                dataProcessor.lastEventTime = System.currentTimeMillis();
                dataProcessor.history = new ArrayList();
                // The same circumference/60*3.6 factor as type 5, read again from the service.
                dataProcessor.scale = mainService.getWheelCircumference() * 0.016666666666666666 * 3.6d;
                return dataProcessor;

            case 7:
                return new SensorPacketHandler(mainService, 1);

            default:
                PowerPacketParser parser = new PowerPacketParser(mainService);
                // 255 sets all eight low bits; the two arrays each have 13 entries.
                parser.lastFlags = 255;
                parser.fieldLengths = new int[13];
                parser.fieldOffsets = new int[13];
                return parser;
        }
    }
}
