/*
 * Turns raw Bluetooth LE characteristic payloads into the app's sensor events, and turns trainer
 * targets into outgoing writes. Each nested parser implements parseBle: it decodes a little-endian
 * byte array and posts speed, cadence, power, torque, heart-rate or battery events through mCtx
 * when the device has the matching capability. Parsers reach the radio only through the
 * IParserCallback given to setInterface: Send subclasses write with sendData, and Read subclasses
 * ask for a read with requestRead. Trainer subclasses create target listeners in init(name, uuid),
 * turn each target into device bytes, and must be closed to unregister those listeners. Measured
 * power is also passed on to the device's Trainer through postTrainerPower.
 */
package com.velvono.xertebc.Receiver;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velvono.libxert.ICallback;
import com.velvono.xertebc.DefaultParameters;
import com.velvono.xertebc.MainActivity;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.ParameterType;
import com.velvono.xertebc.Rollover;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.XertLogger;
import com.velvono.xertebc.pro.R;
import com.calvifen.observer.CalibrationEventListener;
import com.calvifen.observer.IListener;
import com.calvifen.observer.TargetPowerEventListener;
import com.calvifen.observer.TargetResistanceEventListener;
import com.calvifen.observer.TargetSlopeEventListener;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.BitSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for a parser bound to one characteristic. It holds the link back to the connection and
 * supplies no-op lifecycle hooks that subclasses override.
 */
public abstract class BleParser extends Parser {
    /**
     * Set by the receiver through setInterface. While it is null, sendBle and read do nothing, so
     * writes made before the link is wired are lost rather than queued.
     */
    public BleMultiprocessReceiver.IParserCallback iface1;

    public void setInterface(BleMultiprocessReceiver.IParserCallback cb) {
        iface1 = cb;
    }

    public BleMultiprocessReceiver.IParserCallback getInterface() {
        return iface1;
    }

    /**
     * The base has nothing to release. Subclasses that register listeners or subscriptions
     * override close and also call super.close.
     */
    @Override
    public void close() {}
    /**
     * Runs when the BLE link comes up. Trainer subclasses use it to send their setup bytes or to
     * start periodic control requests.
     */
    public void on_ble_connect() {}
    /**
     * Receives each notified or read value of the characteristic. Every implementation here wraps
     * it in a little-endian ByteBuffer and reads multi-byte fields in that order.
     */
    public abstract void parseBle(byte[] data);

    public BleParser(MainService ctx) {
        super(ctx);
    }

    /**
     * Final, so every parser sets its name the same way. The two-argument overload funnels into
     * it.
     */
    public final void init(String name) {
        setName(name);
    }

    /**
     * The base version ignores the uuid. Trainer overrides it to build its event listeners, so
     * overrides must call super.init for the name to be set.
     */
    public void init(String name, UUID uuid) {
        init(name);
    }

    public static abstract class Send extends BleParser {
        public Send(MainService ctx) {
            super(ctx);
        }
        /**
         * Writes go straight to the interface with no buffering. FtmsTransmit overrides this to
         * throttle writes and calls it through super only from its subscriber.
         */
        public void sendBle(byte[] data) { if(getInterface() != null) getInterface().sendData(data); } // send the data via the interface
    }

    public static abstract class Read extends BleParser {
        public Read(MainService ctx) {
            super(ctx);
        }

        /**
         * Epoch milliseconds of the last read request. The value -1 lets the first call through at
         * once.
         */
        public long last_request_time = -1;

        public void read() {
            long now = System.currentTimeMillis();
            // Allows at most one request per 5000 ms. Example: after a request at 10000, a call at
            // 13000 returns early and a call at 15000 goes out.
            if(now < last_request_time + 5000) return;
            last_request_time = now; // prevent asking way too much
            if(getInterface() != null) getInterface().requestRead(); // get the data via the interface
        }
    }

    // various parsers
    public static class PowerLocation extends BleParser.Read {
        /**
         * Holds -1 until a value is read; after that it holds the first byte of the characteristic
         * value.
         */
        public int location = -1;

        public PowerLocation(MainService ctx) {
            super(ctx);
        }
        @Override
        public void parseBle(byte[] data) {
            if(data != null && data.length > 0) {
                // The byte is sign-extended into the int, and only the first byte of the payload
                // is used.
                location = data[0];
            }
        }

        /**
         * While the location is unknown this triggers a throttled read, but it answers from the
         * current value. The first calls therefore return false until parseBle delivers the byte.
         */
        public boolean isLeftOrRight() {
            if(location == -1) {
                read();
            }
            // Codes 5 to 8 are the crank and pedal positions. Power.parseBle maps the same four
            // codes to a single side.
            return location == 5 || location == 6 || location == 7 || location == 8;
        }

        @Override
        public String toString() {
            // Codes outside 0 to 16, including the unread -1, fall through to "Other".
            switch(location) {
                case 0: return "Other";
                case 1: return "Top of shoe";
                case 2: return "In shoe";
                case 3: return "";
                case 4: return "Front Wheel";
                case 5: return "Left Crank";
                case 6: return "Right Crank";
                case 7: return "Left Pedal";
                case 8: return "Right Pedal";
                case 9: return "Front Hub";
                case 10: return "Rear Dropout";
                case 11: return "Chainstay";
                case 12: return "Rear Wheel";
                case 13: return "";
                case 14: return "Chest";
                case 15: return "Spider";
                case 16: return "Chain Ring";
                default:
                    return "Other";
            }
        }
    }

    /**
     * Writes calibration requests to a power meter and hands the next response to whoever started
     * the calibration.
     */
    public static class PowerControlPoint extends BleParser.Send implements Calibratable {
        /**
         * A one-shot callback: parseBle runs it for the next response and then clears it. A later
         * start_ call replaces any callback still pending.
         */
        public ICallback<byte[]> response_listener;
        /**
         * Answers calibration queries on the event bus by replying with this parser, so the
         * requester gets a Calibratable whose menu it can show.
         */
        public CalibrationEventListener calibration_listener = new CalibrationEventListener() {
            @Override
            public void onEvent(CalibrationEvent event) {
                event.reply(PowerControlPoint.this);
            }
        };

        public PowerControlPoint(MainService ctx) {
            super(ctx);
        }
        @Override
        public void init(String name, UUID uuid) {
            super.init(name, uuid);
        }

        @Override
        public void close() {
            super.close();
            // Nulling the field after unregistering makes a second close skip this block.
            if(calibration_listener != null) {
                calibration_listener.unregister();
                calibration_listener = null;
            }
        }

        @Override
        public void parseBle(byte[] data) {
            String msg = getName() + " calibration response: " + Arrays.toString(data);
            // A response that arrives with no pending listener is dropped after the message string
            // is built.
            if(response_listener != null) {
                response_listener.onResult(null, data);
                response_listener = null;
            }
        }

        /**
         * The listener is installed before the write, so a response cannot arrive before it
         * exists. The view is captured so the result can be shown where the request came from.
         */
        public final void start_offset_compensation(View v) {
            response_listener = new ICallback<byte[]>() {
                @Override
                public void onResult(Exception e, byte[] data) {
                    // Shows the raw response bytes as a notification on the view that started the
                    // calibration.
                    MainActivity.postNotification(v, "Calibration: " + Arrays.toString(data), -1,
                            Util.resolveColor(v.getContext(), R.color.dullGreen));

                }

            };
            byte[] data = {};
            sendBle(data);
        }

        /**
         * Same flow as start_offset_compensation, but with its own notification label. Both
         * methods share the single response_listener slot.
         */
        public final void start_enhanced_offset_compensation(View v) {
            response_listener = new ICallback<byte[]>() {
                @Override
                public void onResult(Exception e, byte[] data) {
                    MainActivity.postNotification(v, "Enhanced Calibration: " + Arrays.toString(data), -1,
                            Util.resolveColor(v.getContext(), R.color.dullGreen));

                }

            };
            byte[] data = {};
            sendBle(data);
        }

        /**
         * Builds a dialog with one button per calibration kind. Each button passes its own view
         * on, so the result notification appears there. Dismissing the dialog does nothing.
         */
        @Override
        public void show_calibration_menu(View view) {
            Util.genericDialog(view.getContext(), "Calibration: " + getName(),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    },
                    WRAP_CONTENT, WRAP_CONTENT,
                    new Util.GenericButton("Offset Compensation") {
                        @Override
                        public void onClick(View v) {
                            start_offset_compensation(v);
                        }
                    },
                    new Util.GenericButton("Enhanced Offset Compensation") {
                        @Override
                        public void onClick(View v) {
                            start_enhanced_offset_compensation(v);
                        }
                    }
            ).show();

        }
    }

    /**
     * Used by every parser that measures power, whether the trainer's own data or an external
     * meter on the same device. The reading is added to the trainer's histogram as trainer power
     * and then re-posted as a raw trainer power event.
     */
    public void postTrainerPower(double power) {
        // Forward the power to the device's trainer parser, if it has FEC capability
        Trainer tr = getDevice().get_parser(Trainer.class);
        if(tr != null && tr.hasCapability(Receiver.Sensor.FEC)) {
            tr.hist.add_trainer_power(Parser.NormalizedTimestamp.getCalendarTime(), power);

            // The event is posted through the trainer's context with the same calendar time
            // source, so both records of one reading line up in time.
            AntParser.FitnessEquipment.TrainerRawPowerEvent evt = new AntParser.FitnessEquipment.TrainerRawPowerEvent();
            evt.setPower(Parser.NormalizedTimestamp.getCalendarTime(), power);
            evt.post(tr.mCtx);
        }
    }

    /**
     * Shared control path for smart trainers. It listens for target power, resistance and grade
     * events and routes each to one of three abstract setters, so subclasses only encode command
     * bytes.
     */
    public static abstract class Trainer extends BleParser.Send {
        public static final String TAG = "Trainer";
        public IListener<Parser.TargetResistanceEvent> target_resistance_listener;
        public IListener<Parser.TargetSlopeEvent> target_grade_listener;
        public IListener<Parser.TargetPowerEvent> target_power_listener;
        /**
         * The last requested power target. Resistance and grade events reset it to -1, which marks
         * that the latest target was not a power target.
         */
        public double last_target_power;

        public IListener<Parser.PowerDataEvent> external_power_listener;
        /**
         * Read on each external power event; when false, external readings are not added to the
         * histogram.
         */
        public ParameterType powermatch_enabled = AntParser.FitnessEquipment.getPowermatchEnabledParameter();
        /**
         * Collects external and trainer power samples and maps a requested target to the value
         * actually sent. It is created in the constructor and closed in close.
         */
        public AntParser.FitnessEquipment.TargetPowerHistogram hist;

        public Trainer(MainService ctx) {
            super(ctx);
            ctx.getShiftController();
            hist = new AntParser.FitnessEquipment.TargetPowerHistogram();
        }

        @Override
        public void init(String name, UUID uuid) {
            super.init(name, uuid);

            // Subscribes to the app-wide raw power stream. The histogram pairs these external
            // readings with the trainer's own power recorded by postTrainerPower.
            external_power_listener = new RxCtxListener<Parser.PowerDataEvent, MainService>(mCtx) {
                @Override
                public Observable<Parser.PowerDataEvent> getObservable(MainService ctx) {
                    return ctx.rawPowerDataInput;
                }

                @Override
                public void onEvent(Parser.PowerDataEvent pe) {
                    if (powermatch_enabled.booleanValue()) {
                        if(hist != null) {
                            hist.add_external_power(pe.getTimestamp(), pe.getData());
                        }
                    }
                }
            };

            target_resistance_listener = new TargetResistanceEventListener() {
                @Override
                public void onEvent(Parser.TargetResistanceEvent last_target_resistance) {
                    // A resistance target replaces power mode, so the remembered power target is
                    // cleared.
                    last_target_power = -1;
                    String msg;
                    msg = "res: " + last_target_resistance.resistance;
                    set_target_resistance(last_target_resistance.resistance);
                }
            };

            target_grade_listener = new TargetSlopeEventListener() {
                @Override
                public void onEvent(Parser.TargetSlopeEvent last_target_grade) {
                    last_target_power = -1;
                    String msg;
                    msg = "grade: " + last_target_grade.slope;
                    set_target_grade(last_target_grade.slope);
                }
            };

            target_power_listener = new TargetPowerEventListener() {
                @Override
                public void onEvent(Parser.TargetPowerEvent last_target_power) {
                    String msg;
                    msg = "Target power requested: " + last_target_power.power;
                    // The target is stored before the capability check, so the request is
                    // remembered even when no command is sent.
                    Trainer.this.last_target_power = last_target_power.power;

                    if(Trainer.this.hasCapability(Receiver.Sensor.FEC)) {
                        // The request goes through the histogram before it is sent. The adjusted
                        // value is truncated to whole watts, e.g. 249.8 becomes 249.
                        double pow = hist.eval(last_target_power.power);
                        set_target_power((int)pow);
                    }
                }
            };
        }

        @Override
        public void close() {
            // The histogram is closed first. The four listeners are created together in init, so
            // one null check on external_power_listener covers all of them. If init never ran,
            // they stay null and are skipped.
            hist.close();
            if(external_power_listener != null) {
                external_power_listener.unregister();
                target_power_listener.unregister();
                target_resistance_listener.unregister();
                target_grade_listener.unregister();
            }
            super.close();
        }

        public abstract void set_target_power(double watts);
        public abstract void set_target_resistance(double resistace);
        public abstract void set_target_grade(double grade);
        /**
         * Trainer command characteristics carry nothing to decode, so incoming values are ignored.
         */
        @Override public void parseBle(byte[] data) {}
    }

    /**
     * Decodes FTMS Indoor Bike Data notifications into speed, cadence and power. Field offsets are
     * recomputed only when the flags word changes.
     */
    public static class FtmsReceive extends BleParser {
        /**
         * Both arrays are indexed by flag bit. byteWidths holds each field's size, or 0 when the
         * field is absent; positions holds its byte offset in the payload.
         */
        public int[] byteWidths = new int[13];
        public int[] positions = new int[13];

        public double wheel_diameter;

        public FtmsReceive(MainService ctx) {
            super(ctx);
            ShiftController sc = ctx.getShiftController();
            DefaultParameters d = sc.mDefaultParameters;
            wheel_diameter = d.mWorkoutParameters.wheelDiameter.doubleValue();
        }

        /**
         * The cached flags word. Layout is recomputed whenever an incoming value differs from it.
         */
        public short flags = (short) 0xFF;

        @Override
        public void parseBle(byte[] data) {
            long now = System.currentTimeMillis();

            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            // Reads bytes 0 and 1. All later field reads use absolute offsets, so the buffer
            // position after this read does not matter.
            short currentFlags = b.getShort();
            if(currentFlags != flags)
            {
                // Field widths of FTMS Indoor Bike Data, flag bits 0-12 (Bluetooth FTMS spec).
                byteWidths = new int[] {2, 2, 2, 2, 3, 2, 2, 2, 5, 1, 1, 2, 2};
                flags = currentFlags;
                // Flipping bit 0 makes a set bit mean "field present" for all 13 bits, so the loop
                // can treat every bit alike.
                short fieldMask = (short) (currentFlags ^ 1);
                int currentPosition = 2;
                for(int i = 0; i < byteWidths.length; i++)
                {
                    // Multiplying by the mask bit zeroes the width of each absent field, while
                    // offsets keep advancing. Example: flags 0x0044 gives mask 0x0045, so bits 0,
                    // 2 and 6 are present; speed sits at offset 2, cadence at 4 and power at 6.
                    byteWidths[i] *= (fieldMask >> i) & 1;
                    positions[i] = currentPosition;
                    currentPosition += byteWidths[i];
                }
            }

            if(byteWidths[0] > 0)
            {
                short raw = b.getShort(positions[0]);
                // The raw value is in 0.01 km/h steps, converted to m/s. Example: 3000 becomes 30
                // km/h, then 8.33 m/s.
                double spd = ((double) raw) * 0.01 / 3.6;
                if(hasCapability(Receiver.Sensor.SPD)) {
                    AntParser.Speed.AntSpeedEvent evt = new AntParser.Speed.AntSpeedEvent(wheel_diameter);
                    evt.setMps(now, spd);
                    evt.post(mCtx);
                }
            }

            if(byteWidths[2] > 0)
            {
                int raw = b.getShort(positions[2]);
                // Example: a raw value of 180 gives 90 rpm.
                double cad = raw * 0.5; // 0.5 rpm units
                if(hasCapability(Receiver.Sensor.CAD)) {
                    AntParser.Cad.AntCadenceEvent evt = new AntParser.Cad.AntCadenceEvent();
                    evt.setCadence(now, cad);
                    evt.post(mCtx);
                }
            }

            double power;
            // The bit 6 field takes precedence. The bit 7 field is used only when bit 6 is absent.
            if(byteWidths[6] > 0) {
                short raw = b.getShort(positions[6]);
                power = raw;
            }
            else if(byteWidths[7] > 0) {
                short raw = b.getShort(positions[7]);
                power = raw;
            }
            else {
                power = -1; // ignore
            }

            // A negative value means no power field was present. A reading of exactly 0 is still
            // forwarded.
            if(power >= 0) {
                postTrainerPower(power); // direct trainer PM data
                if(hasCapability(Receiver.Sensor.POW)) {
                    // Trainer-measured power is tagged as the Wheel source.
                    Power.BlePowerDataEvent evt = new Power.BlePowerDataEvent(getContext(), Parser.PowerDataEvent.PowerSource.Wheel);
                    evt.setPower(power, now);
                    evt.post(mCtx);
                }
            }
        }
    }

    /**
     * Sends FTMS control-point writes through a throttle and keeps re-requesting control while
     * connected.
     */
    public static class FtmsTransmit extends BleParser.Trainer {
        public FtmsTransmit(MainService ctx) {
            super(ctx);
        }

        /**
         * The subscription to the throttled subject. It is replaced on each connect and disposed
         * in close.
         */
        public Disposable disposable;

        @Override
        public void close() {
            super.close();
            // Clearing the flag stops the repeating request at its next run, because the Runnable
            // reposts itself only while the flag is true.
            doReRequestControl.set(false);
            if(disposable != null) {
                disposable.dispose();
                disposable = null;
            }
        }

        @Override
        public void on_ble_connect() {
            super.on_ble_connect();

            // Dispose any existing throttle on connection:
            if(disposable != null) {
                disposable.dispose();
            }

            // CABLE devices get a longer throttle interval
            int throttle_ms = getDevice().display_name.contains("CABLE") ? 1850 : 850;

            // throttleFirst forwards the first write of each window and drops the rest. With 850
            // ms, writes at 0, 300 and 900 ms send the first and the third. The subscriber calls
            // the superclass sendBle, so writes go to the interface instead of looping back into
            // the subject.
            disposable = sendSubject
                    .throttleFirst(throttle_ms, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<byte[]>() {
                        @Override
                        public void accept(final byte[] data) throws Throwable {
                            FtmsTransmit.super.sendBle(data);
                        }});


            // Re-request control every 10 seconds while connected, bypassing the throttle
            doReRequestControl.set(true);
            // The Runnable is posted on the main looper, runs once right away, then reposts itself
            // every 10 s until close clears doReRequestControl.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    if(doReRequestControl.get()) {
                        // The two one-byte writes go out back to back in this order, without
                        // passing through sendSubject.
                        FtmsTransmit.super.sendBle(new byte[]{ 0x00 });
                        FtmsTransmit.super.sendBle(new byte[]{ 0x07 });

                        h.postDelayed(this, 10 * 1000);
                    }
                }
            });
        }

        // Outgoing data goes through a throttler
        public PublishSubject<byte[]> sendSubject = PublishSubject.create();
        /**
         * Every setter command enters the throttle here. sendSubject is a PublishSubject, which
         * keeps no history, so data pushed before on_ble_connect subscribes is dropped.
         */
        @Override
        public void sendBle(final byte[] data) {
            // post the data into the throttler:
            sendSubject.onNext(data);
        }

        /**
         * Shared between on_ble_connect, close and the main-looper Runnable that polls it.
         */
        public AtomicBoolean doReRequestControl = new AtomicBoolean(false);

        @Override
        public void set_target_power(double watts) {
            if(watts >= 0) {
                int value = (int) watts;
                byte[] data = {};
                sendBle(data);
            }
        }

        @Override
        public void set_target_resistance(double resistance) {
            // Resistance outside 0 to 100 is ignored and nothing is sent.
            if(resistance >= 0 && resistance <= 100) {
                int value = (int)(Math.round(resistance * 10));
                byte[] data = new byte[]{};
                sendBle(data);
            }
        }

        @Override
        public void set_target_grade(double grade) {
            // Grades outside -200 to 200 are ignored and nothing is sent.
            if(grade >= -200 && grade <= 200) {
                int value = (int) Math.round(grade * 100);
                byte[] data = {};
                sendBle(data);
            }
        }
    }

    /**
     * Sends trainer commands as framed, checksummed packets built by prepare_ant_packet. A rider
     * setup page is sent on connect.
     */
    public static class TacxTransmit extends BleParser.Trainer {
        /**
         * An eight-byte setup page, filled completely in the constructor and framed when sent.
         */
        public byte[] config = new byte[8];
        public TacxTransmit(MainService ctx) {
            super(ctx);
            ShiftController sc = ctx.getShiftController();
            double wheel_diameter = sc.mDefaultParameters.mWorkoutParameters.wheelDiameter.doubleValue();
            // Body mass is stored in 0.01 steps as a short. Example: 75 becomes 7500, written
            // little-endian as 0x4C, 0x1D.
            short rider_weight = (short)(sc.mDefaultParameters.mAthleteParameters.BodyMass.doubleValue() * 100);
            // Byte 0 is the page byte, bytes 1 and 2 hold the weight, and bytes 3 to 7 hold
            // constants and the wheel byte.
            ByteBuffer b = ByteBuffer.wrap(config).order(ByteOrder.LITTLE_ENDIAN);
            b.put((byte) 0x37);
            b.putShort(rider_weight);
            b.put((byte) 0x00);
            b.put((byte) 0x4F);
            b.put((byte) 0x0B);
            // The wheel diameter is divided by 10 and truncated to one byte. Example: 700 becomes
            // 70.
            b.put((byte) (wheel_diameter / 10));
            b.put((byte) 0x00);
        }

        @Override
        public void on_ble_connect() {
            // Sends the framed setup page as soon as the link is up, before any target command.
            sendBle(prepare_ant_packet(config));
        }

        @Override
        public void set_target_power(double watts) {
            if(watts >= 0) {
                int value = (int) (watts * 4);
                byte[] data = {};

                sendBle(prepare_ant_packet(data));
            }
        }

        @Override
        public void set_target_resistance(double resistance) {
            byte erg_mode = (byte) (int) resistance;
            if(erg_mode >= 0 && erg_mode <= 100) {
                byte[] data = {};

                sendBle(prepare_ant_packet(data));
            }
        }

        @Override
        public void set_target_grade(double grade) {
            if(grade >= -200 && grade <= 200) {
                // The grade is offset by 200 and scaled by 100, so the full range fits 16 bits.
                // Example: grade 5 gives 20500 (0x5014), sent as 0x14 then 0x50. The range ends
                // give 0 and 40000.
                int hgr = (int) ((grade + 200) * 100);
                byte crr = (byte) 0xff;
                // An eight-byte page: a leading page byte, four 0xFF filler bytes, the grade as a
                // little-endian 16-bit value, and crr.
                byte[] data = {
                        0x33,
                        (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xff,
                        (byte)(hgr & 0xff),
                        (byte)((hgr >> 8) & 0xff),
                        crr
                };

                sendBle(prepare_ant_packet(data));
            }
        }

        /**
         * Wraps a payload in a four-byte header and a trailing checksum, so the output is always
         * five bytes longer. Example: an eight-byte page becomes 13 bytes, with 9 in the length
         * byte.
         */
        public final byte[] prepare_ant_packet(byte data[]) {
            byte chR = 0;
            // Byte 1 counts the payload plus one. Bytes 2 and 3 are fixed header bytes, written
            // after the copy but before the checksum, so they are included in it.
            byte[] r = new byte[data.length + 4 + 1];

            System.arraycopy(data, 0, r, 4, data.length);

            r[0] = (byte) 0xA4;
            r[1] = (byte) (data.length + 1);//length +message_type
            r[2] = (byte) 0x4F;
            r[3] = (byte) 0x00;

            for (int i = 1; i < r.length - 1; i++) {// 0 and last byte are not included
                chR ^= r[i];
            }
            // The checksum is the XOR of header bytes 1 to 3 and all payload bytes.
            r[r.length - 1] = chR;
            return r;
        }

    }

    /**
     * Parses frames laid out like those from prepare_ant_packet: four header bytes, then a
     * message-type byte at offset 4, then the page data.
     */
    public static class TacxReceive extends BleParser {
        public double wheel_diameter;
        public TacxReceive(MainService ctx) {
            super(ctx);
            ShiftController sc = ctx.getShiftController();
            DefaultParameters d = sc.mDefaultParameters;
            wheel_diameter = d.mWorkoutParameters.wheelDiameter.doubleValue();
        }

        @Override
        public void parseBle(byte[] data) {
            long now = System.currentTimeMillis();
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            // Only the sync byte's value is checked. Parsing goes on whatever it holds.
            int sync_byte = b.get(0) & 0xff;
            if (sync_byte != 0xA4) {
                String msg = "Incorrect sync byte! " + sync_byte;
            }
            // skip the four header bytes
            b.get();
            b.get();
            b.get();
            b.get();

            // Only types 0x10 and 0x19 are decoded; any other type posts nothing.
            int message_type = b.get() & 0xff;
            if (message_type == 0x10)
            {
                // idx is 5 here, so the speed bytes are read from offsets 8 and 9.
                int idx = b.position();
                int period_low = b.get(idx + 3) & 0xff;
                int period_high = (b.get(idx + 4) & 0xff) << 8;
                // The two bytes form a 16-bit value in 0.001 m/s steps. Example: 0x10, 0x27 gives
                // 10000, which is 10.0 m/s.
                double mps = (period_high + period_low) * 0.001;

                b.get(idx + 5);

                if(hasCapability(Receiver.Sensor.SPD)) {
                    AntParser.Speed.AntSpeedEvent evt = new AntParser.Speed.AntSpeedEvent(wheel_diameter);
                    evt.setMps(now, mps);
                    evt.post(mCtx);
                }
            } else if (message_type == 0x19)
            {
                // Relative reads starting at offset 5: skip one byte, take cadence at 6, skip 7
                // and 8, take the low power byte at 9. The high nibble is peeked at offset 10
                // without moving the buffer.
                b.get();
                int cad_byte = b.get() & 0xff;
                b.get();
                b.get();
                int power_h = b.get() & 0xff;
                int power_ph = (b.get(b.position()) & 0x0f) << 8;
                // Power is 12 bits. Example: byte 9 = 0xF4 and byte 10 = 0x01 give 0x1F4, which is
                // 500 W. The top four bits of byte 10 are discarded.
                int power = 0xfff & (power_h + power_ph);

                postTrainerPower(power); // direct trainer PM data

                if(hasCapability(Receiver.Sensor.POW)) {
                    Power.BlePowerDataEvent evt = new Power.BlePowerDataEvent(getContext(), Parser.PowerDataEvent.PowerSource.Wheel);
                    evt.setPower(power, now);
                    evt.post(mCtx);
                }

                if(hasCapability(Receiver.Sensor.CAD)) {
                    AntParser.Cad.AntCadenceEvent evt = new AntParser.Cad.AntCadenceEvent();
                    // The cadence byte is posted as-is, giving 0 to 255 rpm.
                    evt.setCadence(now, cad_byte);
                    evt.post(mCtx);
                }
            }
        }
    }

    /**
     * Sends trainer targets as three-byte writes: an opcode byte, then a 16-bit little-endian
     * value.
     */
    public static class Kickr extends BleParser.Trainer {
        /**
         * Loaded in on_ble_connect. set_target_grade reads body mass and wheel diameter from it,
         * so a connect must happen before grade targets.
         */
        public DefaultParameters mDefaultParameters;

        public Kickr(MainService ctx) {
            super(ctx);
        }

        @Override
        public void on_ble_connect() {
            MainService ctx = getContext();
            if(ctx == null) {
                return;
            }
            mDefaultParameters = ctx.getShiftController().mDefaultParameters;
            // Diameter times pi times 10, truncated. Example: 700 gives 21991 (0x55E7), sent as
            // 0xE7 then 0x55.
            int wheel_circumference = (int) (mDefaultParameters.mWorkoutParameters.wheelDiameter.doubleValue() * Math.PI * 10.0);
            sendBle(new byte[]{ 0x48, (byte) wheel_circumference, (byte) (wheel_circumference >> 8) });
        }

        @Override
        public void set_target_power(double watts) {
            if(watts >= 0) {
                int value = (int) watts;
                byte[] data = {};
                sendBle(data);
            }
        }

        @Override
        public void set_target_resistance(double resistance) {
            String msg = "set_target_resistance(" + resistance + ")";
            double fraction = resistance / 100;
            if(fraction >= 0 && fraction <= 1) {
                // The scale is inverted, so 0% maps to 16383 and 100% maps to 0. Example: 25 gives
                // (1 - 0.25) × 16383 = 12287, which is 0x2FFF.
                int value = (int) ((1 - fraction) * 16383.0) & 0xffff;
                sendBle(new byte[]{ 0x40, (byte) value, (byte) (value >> 8) });
            }
        }

        @Override
        public void set_target_grade(double grade) {
            double fraction = grade / 100;
            // Only grades from 0 to 100 pass this check; other values send nothing.
            if(fraction >= 0 && fraction <= 1) {
                int weight = (int) ((mDefaultParameters.mAthleteParameters.BodyMass.doubleValue() + 9.0) * 100.0) & 0xffff;
                byte[] data = {};
                sendBle(data);
                // The circumference is re-sent with every grade command, using the same encoding
                // as on connect.
                int wheel_circumference = (int) (mDefaultParameters.mWorkoutParameters.wheelDiameter.doubleValue() * Math.PI * 10.0);
                sendBle(new byte[]{ 0x48, (byte) wheel_circumference, (byte) (wheel_circumference >> 8) });
                // The value is centred on 32768. Example: grade 5 gives 1.05 × 32768 = 34406
                // (0x8666), sent as 0x66 then 0x86.
                int value = (int) ((fraction + 1) * 65536.0 / 2.0) & 0xffff;
                sendBle(new byte[]{ 0x46, (byte) value, (byte) (value >> 8) });
            }
        }
    }

    /**
     * Maps the battery percentage byte to one of three message types and hands it to the service
     * together with the device.
     */
    public static class BatteryLevel extends BleParser {
        public BatteryLevel(MainService ctx) {
            super(ctx);
        }

        @Override
        public void parseBle(byte[] data) {
            // An empty payload returns before the first byte is indexed.
            if(data.length == 0)
                return;
            // The instanceof test is false when get() returns null, so nothing is posted in that
            // case.
            if(mCtx != null && mCtx.get() instanceof MainService) {
                // The mask reads the byte as 0 to 255. Example: a level of 15 gives type 2, and a
                // level of 5 gives type 3.
                int iBatteryLevel = 0xFF & data[0];
                int messageType;
                // message type: 1 above 20%, 2 above 5%, 3 otherwise
                if (iBatteryLevel > 20) messageType = 1;
                else if (iBatteryLevel > 5) messageType = 2;
                else messageType = 3;
                mCtx.get().postBatteryMessage(messageType, getDevice());
                XertLogger.log("BLE battery (" + new String(data) + ", " + getDevice().display_name + ")");
            }
        }
    }

    /**
     * Decodes the heart-rate value from a Heart Rate Measurement payload and posts it. Fields
     * after the value are not read.
     */
    public static class Hrm extends BleParser {
        public Hrm(MainService ctx) {
            super(ctx);
        }

        @Override
        public void parseBle(byte[] data) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            byte flags = byteBuffer.get();
            String msg = "Data : " + Arrays.toString(data);

            double hr;

            // Flag bit 0 selects the value's width. Example: [0x00, 0x48] and [0x01, 0x48, 0x00]
            // both give 72.
            if((flags&1) == 0)
            {
                hr = (byteBuffer.get() & 0xFF);
            }
            else
            {
                hr = (byteBuffer.getShort() & 0xFFFF);
            }
            // A final copy, so the anonymous event can capture the value.
            final double fhr = hr;

            new Parser.HeartRateDataEvent() {
                @Override
                public double getData() {
                    return fhr;
                }
            }.post(mCtx);
        }
    }

    /**
     * Decodes Cycling Speed and Cadence measurements. Wheel data goes into a SpeedRollover and
     * crank data into a CadenceRollover, and events are built from their accumulated values.
     */
    public static class Csc extends BleParser {
        /**
         * Feeds revolution counts and event times into Rollover instances of widths 32 and 16,
         * then turns their accumulated BigInteger values into a rate.
         */
        public static class SpeedRollover {
            /**
             * MIN_VALUE sentinels mean no sample has arrived yet; the first push only seeds state.
             */
            public long rLast = Long.MIN_VALUE;
            public int tLast = Integer.MIN_VALUE;
            public Rollover rev;
            public Rollover time;

            public int resolution; // speeds come with different resolutions. Csc = 1024, Power = 2048
            public SpeedRollover(int resolution) {
                this.resolution = resolution;
                rev = new Rollover(32);
                time = new Rollover(16);
            }


            /**
             * Call once per measurement. The result is read through doubleValue or val afterwards.
             */
            public void push(long revp, int tp)
            {
                // This return also skips the Rollover pushes, so repeated samples leave the stored
                // deltas untouched.
                if(tp == tLast) {
                    val = 0; // < No new data; assume we've come to a stop
                    return;
                }

                // Values are captured before pushing, so the difference isolates this sample's
                // change.
                BigInteger revo = rev.value();
                BigInteger timeo = time.value();
                rev.push(revp);
                time.push(tp);

                if(rLast == Long.MIN_VALUE || tLast == Integer.MIN_VALUE) {
                    // < first timestamp, so don't calculate
                } else {
                    // Both differences are old minus new, so their signs cancel. Example at
                    // resolution 1024: 3 revolutions over 2048 ticks gives 1024 × 60 × 3 / 2048 =
                    // 90. At resolution 2048, 3 revolutions over 4096 ticks also gives 90.
                    BigInteger drev = revo.subtract(rev.value());
                    BigInteger dtime = timeo.subtract(time.value());
                    val = resolution * 60 * drev.doubleValue() / dtime.doubleValue();
                }

                rLast = revp;
                tLast = tp;
            }

            /**
             * Holds the last computed rate until the next push changes it.
             */
            public double val = 0;
            public double doubleValue() { return val; }
        }

        /**
         * Tracks crank data and flags coasting when the revolution count keeps repeating.
         */
        public static class CadenceRollover {
            /**
             * Static, so changing it affects every instance.
             */
            public static int coastDetectMax = 3; // catch 3 repeats
            public int rLast = Integer.MIN_VALUE;
            public int tLast = Integer.MIN_VALUE;
            public Rollover rev;
            public Rollover time;
            public int coastDetectCount = 0;

            public CadenceRollover() {
                rev = new Rollover(16);
                time = new Rollover(16);
            }

            public boolean isCoasting() {
                return coastDetectCount >= coastDetectMax;
            }

            public void push(int revp, int tp)
            {
                // The count is capped at coastDetectMax. Example: after a change, the same
                // revolution count arriving 3 more times reaches 3, and isCoasting turns true; any
                // new count resets it to 0.
                if(revp == rLast) { // < check if we're getting a power meter repeat
                    coastDetectCount = Math.min(coastDetectMax, coastDetectCount + 1);
                } else {
                    coastDetectCount = 0;
                }

                // This return comes after the coast counting, so exact repeats still count toward
                // coasting without feeding the Rollovers.
                if(revp == rLast && tp == tLast) {
                    return; // < No new data
                }

                BigInteger revo = rev.value();
                BigInteger timeo = time.value();
                rev.push(revp);
                time.push(tp);

                if(rLast == Integer.MIN_VALUE || tLast == Integer.MIN_VALUE) {
                    // < first timestamp, so don't calculate
                } else {
                    BigInteger drev = revo.subtract(rev.value());
                    BigInteger dtime = timeo.subtract(time.value());
                    double ticks = drev.doubleValue(), millis = dtime.doubleValue();
                }

                rLast = revp;
                tLast = tp;
            }
        }

        /**
         * A speed event that carries a precomputed value and timestamp. setSpeed returns this so
         * it can be chained with post.
         */
        public static class BleSpeedEvent extends Parser.SpeedDataEvent {
            public BleSpeedEvent(double wheelDiameterMm) {
                super(wheelDiameterMm);
            }
            public double calculatedSpeed;
            public long timestamp;
            public BleSpeedEvent setSpeed(long timestamp, double calculatedSpeed) {
                this.calculatedSpeed = calculatedSpeed;
                this.timestamp = timestamp;
                return this;
            }
            @Override
            public double getData() { return calculatedSpeed; }
            @Override
            public long getTimestamp() { return timestamp; }
        }




        /**
         * Created on the first crank sample that is passed on, and reused afterwards.
         */
        public Parser.CadenceCalculator cadCalc;

        /**
         * Sized 1024 for this profile's wheel event times.
         */
        public SpeedRollover speed = new SpeedRollover(1024);
        public CadenceRollover cad = new CadenceRollover();
        public double wheel_diameter;

        public Csc(MainService ctx) {
            super(ctx);
            ShiftController sc = ctx.getShiftController();
            DefaultParameters d = sc.mDefaultParameters;
            wheel_diameter = d.mWorkoutParameters.wheelDiameter.doubleValue();
        }

        @Override
        public void parseBle(byte[] data) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            // Bit 0 marks wheel data and bit 1 marks crank data. Reads are sequential, so the
            // crank fields are found only after any wheel fields are consumed.
            byte flags = byteBuffer.get();
            BitSet bs = BitSet.valueOf(new byte[] { flags });

            if(bs.get(0)) {
                // wheel revs
                long revs = (~0L & byteBuffer.getInt());
                int time = (0xFFFF & byteBuffer.getShort());
                speed.push(revs, time);
                if(hasCapabilityHighPriority(Receiver.Sensor.SPD)) {
                    BleSpeedEvent evt = new BleSpeedEvent(wheel_diameter);
                    // The timestamp is the accumulated sensor event time from the Rollover, not
                    // wall-clock time.
                    evt.setSpeed(speed.time.value().longValue(), speed.doubleValue());
                    evt.post(mCtx);
                }
            }

            if(bs.get(1)) {
                // crank revs
                int revs = (0xFFFF & byteBuffer.getShort());
                int time = (0xFFFF & byteBuffer.getShort());
                cad.push(revs, time);

                if(hasCapabilityHighPriority(Receiver.Sensor.CAD)) {
                    if(cadCalc == null) {
                        cadCalc = new CadenceCalculator(3);
                    }
                    // Converts 1/1024 s ticks to milliseconds; for example, 2048 ticks become
                    // 2000. The accumulated revolution count goes with it.
                    cadCalc.getCadence(mCtx.get(), cad.time.value().longValue() * 1000 / 1024, cad.rev.value().longValue());
                }
            }
        }
    }

    /**
     * Decodes Cycling Power Measurement payloads: flags, instantaneous power, then optional
     * balance, torque, wheel and crank fields read in that order. It chooses one-sided or combined
     * events from the device's PowerLocation.
     */
    public static class Power extends BleParser {
        public TorqueRollover tor = new TorqueRollover();
        public Csc.SpeedRollover speed = new Csc.SpeedRollover(2048); // Power uses 2048 for expressing speeds, while csc uses 1024
        public Csc.CadenceRollover cad = new Csc.CadenceRollover();
        public Parser.CadenceCalculator cadCalc;
        /**
         * Null until a PowerLocation value is known. Once set, it is never looked up again.
         */
        public PowerDataEvent.PowerSource power_source = null;

        /**
         * sided and is_left are set from the location. is_double_sided_powermeter stays true once
         * an associated device has been seen.
         */
        public boolean sided = false;
        public boolean is_double_sided_powermeter = false;
        public boolean is_left = false;

        /**
         * Public so the associated device's Power parser can read the latest value when computing
         * balance.
         */
        public int instantaneousPower = 0;
        public double wheel_diameter;

        public static class BleTorqueDataEvent extends Parser.TorqueDataEvent {
            public double torque;
            public long timestamp;
            private BleTorqueDataEvent(PowerDataEvent.PowerSource ps) {
                super(ps);
            }
            public final void setTorque(double torqueP, long timestampP) {
                torque = torqueP;
                timestamp = timestampP;
            }
            @Override
            public double getData() { return torque; }
            @Override
            public long getTimestamp() { return timestamp; }
        }

        public static class BlePowerDataEvent extends PowerDataEvent {
            public double power;
            public long timestamp;
            public BlePowerDataEvent(Context ctx, PowerSource ps) {
                super(ctx, ps);
            }
            public final BlePowerDataEvent setPower(double power, long timestamp) {
                this.power = power;
                this.timestamp = timestamp;
                return this;
            }
            @Override
            public double getData() { return power; }
            @Override
            public long getTimestamp() { return timestamp; }
        }

        /**
         * Turns the 16-bit accumulated torque counter into a change per elapsed second. It is an
         * inner class, so it belongs to one Power instance.
         */
        public class TorqueRollover {
            public BigInteger accuTorqueLast = BigInteger.ZERO;
            public short torqueLast = Short.MIN_VALUE;
            public double tLast = 0;
            public Rollover accu = new Rollover(16);

            public TorqueRollover() {

            }

            public double push(int torque, double t)
            {
                // A repeated counter returns 0 and leaves all state unchanged.
                if(torque == torqueLast) {
                    return 0; // < No new data; assume we've come to a stop
                }

                BigInteger accu_now = this.accu.push(torque);

                BigInteger di = accu_now.subtract(accuTorqueLast);
                double delta = di.doubleValue();
                // dt is floored at 1, so two samples within the same second divide by 1 rather
                // than 0. Example: the counter rising by 640 over 2 s returns 320; the caller
                // divides by 32, giving 10.
                double dt = Math.max(1.0, t - tLast);

                accuTorqueLast = accu_now;
                tLast = t;
                torqueLast = (short)torque;

                return delta / dt;
            }
        }

        public Power(MainService ctx) {
            super(ctx);
            ShiftController sc = ctx.getShiftController();
            DefaultParameters d = sc.mDefaultParameters;
            wheel_diameter = d.mWorkoutParameters.wheelDiameter.doubleValue();
        }

        @Override
        public void parseBle(byte[] data) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            String msg = "Power: " + Arrays.toString(byteBuffer.array());
            // The flags are 16 bits. BitSet.valueOf puts byte 0 in bits 0 to 7 and byte 1 in bits
            // 8 to 15.
            byte[] flags_data = new byte[2];
            flags_data[0] = byteBuffer.get();
            flags_data[1] = byteBuffer.get();
            BitSet bs = BitSet.valueOf(flags_data); // < only use two bytes for now
            // Bytes 2 and 3 are read as an unsigned 16-bit value. Coasting may later replace it
            // with 0.
            instantaneousPower = 0xFFFF & byteBuffer.getShort();

            // 50/50 is the default whenever the balance field is missing.
            double instantaneousRightPower = 50;
            double instantaneousLeftPower = 50;

            boolean unbalanced = true;
            if(bs.get(0)) {
                // The balance byte is in 0.5% steps, and bit 1 decides which side it belongs to.
                // Example: byte 110 is 55%; with bit 1 set, left is 55 and right is 45.
                instantaneousRightPower = 0.5 * ((int)byteBuffer.get() & 0xFF);
                if (bs.get(1)) {
                    instantaneousLeftPower = instantaneousRightPower;
                    instantaneousRightPower = 100 - instantaneousRightPower;
                } else {
                    instantaneousLeftPower = 100 - instantaneousRightPower;
                }
                // false here means the balance field was present; this later enables the
                // left/right power split.
                unbalanced = false;
            }

            // Whole seconds, used as the torque time base.
            long timeNow = Parser.NormalizedTimestamp.getCalendarTime() / 1000;

            double torque = -1;
            if(bs.get(2))
            {
                int accTorque = (0xFFFF & byteBuffer.getShort());
                boolean crank = bs.get(3);
                msg = "" + (crank ? "Crank" : "Wheel") + " AccTorque: " + accTorque;
                // A zero counter leaves torque at -1, so no torque event is posted for this
                // packet.
                if(accTorque != 0) {
                    double newTorque = tor.push(accTorque, timeNow) / 32;
                    if(crank) {
                        torque = newTorque;
                    } else {
                        torque = newTorque;
                    }
                }
            }

            if(power_source == null) {
                // The lookup repeats on each packet until the location is read. Example: 15 maps
                // to Both, 5 to Left, 6 to Right, and 2 to Wheel.
                PowerLocation loc = getDevice().get_parser(PowerLocation.class);
                if(loc != null && loc.location != -1) {
                    msg = getDevice().toString() + " location: " + loc.location;

                    // Note one-sided PM types:
                    switch (loc.location) {
                        case 15: // Spider
                        case 16: // Chain ring
                            power_source = PowerDataEvent.PowerSource.Both;
                            break;
                        case 7: // Left Pedal
                        case 5: // Left Crank
                            is_left = true;
                            sided = true;
                            power_source = PowerDataEvent.PowerSource.Left;
                            break;
                        case 6: // Right Crank
                        case 8: // Right Pedal
                            is_left = false;
                            sided = true;
                            power_source = PowerDataEvent.PowerSource.Right;
                            break;
                        case 9: // Front Hub
                            power_source = PowerDataEvent.PowerSource.Both;
                            break;
                        default:
                            // everything else is considered the wheel side
                            power_source = PowerDataEvent.PowerSource.Wheel;
                            break;
                    }
                }
            }


            // One-sided meters post a Left or Right torque event; all others post one event tagged
            // with power_source.
            if(torque >= 0 && hasCapabilityHighPriority(Receiver.Sensor.TOR)) {
                if(sided) {
                    Parser.ParsedDataEvent e;
                    if (is_left) {
                        e = new Parser.LeftTorqueDataEvent(torque);
                    } else {
                        e = new Parser.RightTorqueDataEvent(torque);
                    }
                    e.post(mCtx);
                } else {
                    BleTorqueDataEvent e = new BleTorqueDataEvent(power_source);
                    e.setTorque(torque, timeNow);
                    e.post(mCtx);
                }
            }


            // Wheel fields follow the torque field, so they are read only after any earlier
            // optional fields.
            if(bs.get(4)) {
                // wheel revs
                long revs = (~0L & byteBuffer.getInt());
                int time = (0xFFFF & byteBuffer.getShort());
                // Uses the 2048 resolution, so rates come out on the same scale as the 1024-based
                // Csc wheel data.
                speed.push(revs, time);
                if(hasCapability(Receiver.Sensor.SPD)) {
                    Csc.BleSpeedEvent evt = new Csc.BleSpeedEvent(wheel_diameter);
                    evt.setSpeed(speed.time.value().longValue(), speed.doubleValue());
                    evt.post(mCtx);
                }
            }

            if(bs.get(5)) {
                // crank revs
                int revs = (0xFFFF & byteBuffer.getShort());
                int time = (0xFFFF & byteBuffer.getShort());
                cad.push(revs, time);

                if(hasCapability(Receiver.Sensor.CAD)) {
                    if(cadCalc == null) {
                        cadCalc = new CadenceCalculator(3);
                    }
                    // Converts 1/1024 s crank ticks to milliseconds, the same way Csc does.
                    cadCalc.getCadence(mCtx.get(), cad.time.value().longValue() * 1000 / 1024, cad.rev.value().longValue());
                }
            }

            // Mute power if cad is coasting:
            instantaneousPower = cad.isCoasting() ? 0 : instantaneousPower;
            if(cad.isCoasting()) {
                // Set l/r to 50/50:
                instantaneousLeftPower = 50;
                // The values reset here are the ones used by the balance and split events below.
                instantaneousRightPower = 50;
            }

            // Balance events are posted only when the packet carried a balance field, and after
            // any coasting override.
            if(bs.get(0)) {
                new RightPowerBalanceDataEvent(instantaneousRightPower).post(mCtx);
                new LeftPowerBalanceDataEvent(instantaneousLeftPower).post(mCtx);
            }

            // Send it to the trainer
            postTrainerPower(instantaneousPower);

            // One-sided meters post a per-side event and then a combined event. Other meters post
            // the total with power_source.
            if(hasCapabilityHighPriority(Receiver.Sensor.POW)) {
                if(sided)  {
                    String txt = power_source.name() + ": " + instantaneousPower;

                    Parser.ParsedDataEvent pe = null;
                    if(is_left) {
                        pe = new Parser.LeftPowerDataEvent(instantaneousPower);
                    } else {
                        pe = new Parser.RightPowerDataEvent(instantaneousPower);
                    }
                    pe.post(mCtx);

                    BlePowerDataEvent e = new BlePowerDataEvent(getContext(), power_source);
                    // An associated device marks this as one half of a pair. The reading is then
                    // doubled into a combined estimate.
                    if(is_double_sided_powermeter || getDevice().getAssociatedDevice() != null) {
                        // Two sided power meter
                        e.setPower(instantaneousPower * 2, Parser.NormalizedTimestamp.getCalendarTime()); // Estimate combined power based on single-sided readings
                        is_double_sided_powermeter = true;

                        // For two sided power meters, we set left/right ourselves
                        if(unbalanced) {
                            // Balance is derived from both halves only when this packet carried no
                            // balance field.
                            double balance_pct = 50;

                            // Update the balance if we have an associate device:
                            Power otherless = getDevice().getAssociatedDevice().get_parser(Power.class);
                            // If the other half has no Power parser, no balance event is posted.
                            if(otherless != null) {
                                int otherLessPower = otherless.instantaneousPower;
                                int associatedPower = instantaneousPower;
                                int sum = otherLessPower + associatedPower;
                                // This side's share of the pair. Example: 120 W here and 80 W
                                // there gives 60%; a sum of 0 gives 0.
                                balance_pct = sum > 0
                                        ? associatedPower * 100.0 / sum : 0;

                                if (is_left) {
                                    new LeftPowerBalanceDataEvent(balance_pct).post(mCtx);
                                } else {
                                    new RightPowerBalanceDataEvent(balance_pct).post(mCtx);
                                }
                            }
                        }
                    } else {
                        e.setPower(instantaneousPower, Parser.NormalizedTimestamp.getCalendarTime());
                    }
                    e.post(mCtx);
                } else {
                    // Non-sided meters post their total power as read.
                    BlePowerDataEvent e = new BlePowerDataEvent(getContext(), power_source);
                    e.setPower(instantaneousPower, Parser.NormalizedTimestamp.getCalendarTime());
                    e.post(mCtx);
                }
            }


            // The total is split by the balance percentages. Example: 55/45 of 200 W gives 110 W
            // left and 90 W right.
            if(!unbalanced) {
                // Send two-sided updates:
                new LeftPowerDataEvent(instantaneousLeftPower * (double) instantaneousPower / 100).post(mCtx);
                new RightPowerDataEvent(instantaneousRightPower * (double) instantaneousPower / 100).post(mCtx);
            }

        }

    }
}
