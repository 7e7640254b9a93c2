/*
 * Turns the packed point stream into a FIT activity file in one pass. It writes the file id, the
 * developer field definitions and a timer start event, then per-second records, with laps, events
 * and the sport taken from the points as they come. It ends with the stop event, the last lap, one
 * session and the activity. Each record is written when a value for another second arrives, or at
 * a lap or at the end, and is then added to both the lap and the session totals. One instance
 * serves a single file and is made and used only inside write.
 */
package com.velvono.xertebc;

import com.garmin.fit.Activity;
import com.garmin.fit.ActivityMesg;
import com.garmin.fit.DateTime;
import com.garmin.fit.DeveloperDataIdMesg;
import com.garmin.fit.DeveloperField;
import com.garmin.fit.Event;
import com.garmin.fit.EventMesg;
import com.garmin.fit.EventType;
import com.garmin.fit.FieldDescriptionMesg;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.Fit;
import com.garmin.fit.LapMesg;
import com.garmin.fit.Manufacturer;
import com.garmin.fit.Mesg;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;
import com.garmin.fit.Sport;
import com.garmin.fit.SubSport;

import java.io.File;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * What NativeFit's callers hand over, written as a FIT activity with the FIT SDK. The points are
 * packed back to back, each an 8-byte time in ms and a payload whose first byte is its code, in
 * native byte order; the points of one second make one record. A stream closed by a point timed
 * -1 (FitActivityHelper's trailer) has bare session codes (101 cycling, 102 running, 103 swimming,
 * 104 generic); otherwise a session point carries the sport and sub-sport. Developer fields come
 * as 83-byte entries: id, base type, size, name (64 bytes) and units (16). A file that can't be
 * written is removed, so the callers, who upload it only when it exists, skip it.
 */
final class FitWriter {
    /**
     * Degrees to FIT semicircles: 45° gives 45 × 2^31 / 180 = 536870912.
     */
    private static final double SEMICIRCLES = Math.pow(2, 31) / 180;
    /**
     * Record field names read back in Totals; laps and the session get avg_ and max_ versions of
     * each.
     */
    private static final String[] STATS = {"power", "heart_rate", "cadence", "speed"};

    private final FileEncoder encoder;
    private final DeveloperDataIdMesg developer = new DeveloperDataIdMesg();
    private final HashMap<Integer, FieldDescriptionMesg> fields = new HashMap<>();
    private final Totals lap = new Totals();
    private final Totals session = new Totals();
    private RecordMesg record;
    private long recordSecond = -1;
    private int laps;
    private long lapStart;
    private Sport sport = Sport.GENERIC;
    private SubSport subSport = SubSport.GENERIC;

    private FitWriter(FileEncoder encoder) {
        this.encoder = encoder;
    }

    static void write(String path, long startSeconds, ByteBuffer points, ByteBuffer fieldEntries) {
        File file = new File(path);
        FileEncoder encoder = null;
        try {
            encoder = new FileEncoder(file, Fit.ProtocolVersion.V2_0);
            // Seconds become milliseconds here; everything after this works in ms.
            new FitWriter(encoder).run(startSeconds * 1000, points, fieldEntries);
            encoder.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (encoder != null) {
                try {
                    encoder.close();
                } catch (RuntimeException ignored) {
                    // the file is removed below either way
                }
            }
            file.delete();
        }
    }

    private static DateTime time(long ms) {
        return new DateTime(new Date(ms));
    }

    private void run(long startMs, ByteBuffer points, ByteBuffer fieldEntries) {
        lapStart = startMs;
        FileIdMesg id = new FileIdMesg();
        id.setType(com.garmin.fit.File.ACTIVITY);
        id.setManufacturer(Manufacturer.DEVELOPMENT);
        id.setProduct(0);
        // The start in seconds doubles as the serial number.
        id.setSerialNumber(startMs / 1000);
        id.setTimeCreated(time(startMs));
        encoder.write(id);
        // Definitions go before any record, so the developer fields added to records can refer to
        // them.
        if (fieldEntries != null) {
            readFields(fieldEntries);
        }
        event(startMs, Event.TIMER, EventType.START);
        // end is the latest point time, or the start when no point was read, so an empty stream
        // gives a lap, session and activity of zero length.
        long end = readPoints(points, startMs);
        // The last second's record is still open when reading stops and must be written before the
        // stop event and the lap totals.
        flushRecord();
        event(end, Event.TIMER, EventType.STOP_ALL);
        // This closes the final lap, so numLaps counts each lap point plus one.
        writeLap(end);
        SessionMesg sessionMesg = new SessionMesg();
        session.fill(sessionMesg, startMs, end);
        sessionMesg.setSport(sport);
        sessionMesg.setSubSport(subSport);
        sessionMesg.setFirstLapIndex(0);
        sessionMesg.setNumLaps(laps);
        sessionMesg.setEvent(Event.SESSION);
        sessionMesg.setEventType(EventType.STOP);
        encoder.write(sessionMesg);
        ActivityMesg activity = new ActivityMesg();
        activity.setTimestamp(time(end));
        // Milliseconds to seconds: 3600000 ms gives 3600.0.
        activity.setTotalTimerTime((end - startMs) / 1000f);
        activity.setNumSessions(1);
        activity.setType(Activity.MANUAL);
        activity.setEvent(Event.ACTIVITY);
        activity.setEventType(EventType.STOP);
        // The UTC FIT timestamp plus the default zone's offset at the end, in seconds; an offset
        // of two hours adds 7200.
        activity.setLocalTimestamp(time(end).getTimestamp() + TimeZone.getDefault().getOffset(end) / 1000);
        encoder.write(activity);
    }

    private void readFields(ByteBuffer entries) {
        // duplicate plus clear reads the whole buffer from 0 to its capacity without moving the
        // caller's position or limit.
        ByteBuffer in = entries.duplicate();
        in.clear();
        developer.setDeveloperDataIndex((short) 0);
        developer.setApplicationVersion(1L);
        // The developer id is written even when no entry follows.
        encoder.write(developer);
        byte[] name = new byte[64];
        byte[] units = new byte[16];
        // Each entry is 1 + 1 + 1 + 64 + 16 = 83 bytes, and a shorter tail is ignored. A repeated
        // field number replaces the earlier description in the map, though both are written.
        while (in.remaining() >= 83) {
            FieldDescriptionMesg field = new FieldDescriptionMesg();
            int number = in.get() & 0xff;
            field.setDeveloperDataIndex((short) 0);
            field.setFieldDefinitionNumber((short) number);
            field.setFitBaseTypeId((short) (in.get() & 0xff));
            in.get(); // the size follows from the base type
            in.get(name);
            in.get(units);
            field.setFieldName(0, text(name));
            field.setUnits(0, text(units));
            fields.put(number, field);
            encoder.write(field);
        }
    }

    /**
     * Stops at the first zero byte, or takes the whole array when there is none.
     */
    private static String text(byte[] bytes) {
        int n = 0;
        while (n < bytes.length && bytes[n] != 0) {
            n++;
        }
        return new String(bytes, 0, n, StandardCharsets.UTF_8);
    }

    /** Reads every point and returns the time of the last one (startMs when there is none). */
    private long readPoints(ByteBuffer points, long startMs) {
        ByteBuffer in = points.duplicate();
        in.clear();
        in.order(ByteOrder.nativeOrder());
        int size = in.capacity();
        // The trailer is a point timed -1 plus its code byte, so its time sits in the last 9
        // bytes: with a capacity of 100, it is the long at 91.
        boolean bareSessions = size >= 9 && in.getLong(size - 9) == -1L;
        long last = startMs;
        try {
            // Every point has at least its time and code, 9 bytes; the payload size depends on the
            // code.
            while (in.remaining() >= 9) {
                long ms = in.getLong();
                int code = in.get() & 0xff;
                // The trailer ends reading, and any bytes after it are ignored.
                if (ms == -1L) {
                    break;
                }
                // The maximum rather than the latest value read, so points out of time order don't
                // shorten the ride.
                last = Math.max(last, ms);
                switch (code) {
                case 0: // cadence, rpm
                    at(ms).setCadence((short) Math.round(in.getDouble()));
                    break;
                case 1: // speed, km/h
                    // km/h to m/s: 36 km/h is stored as 10 m/s.
                    at(ms).setSpeed((float) (in.getDouble() / 3.6));
                    break;
                case 2: // distance, km
                    at(ms).setDistance((float) (in.getDouble() * 1000));
                    break;
                case 3: // power, W
                    at(ms).setPower((int) Math.round(in.getDouble()));
                    break;
                case 4: // heart rate, bpm
                    at(ms).setHeartRate((short) Math.round(in.getDouble()));
                    break;
                case 5: // latitude, longitude, altitude
                    // Both at calls fall in the same second and so return the same record.
                    position(at(ms), in.getDouble(), in.getDouble());
                    at(ms).setAltitude((float) in.getDouble());
                    break;
                case 6: // event and event type
                    // Two shorts, 4 bytes of payload.
                    event(ms, Event.getByValue(in.getShort()), EventType.getByValue(in.getShort()));
                    break;
                case 7:
                case 8: // workout or session reference: 16 bytes of text, not part of the file
                    in.get(new byte[16]);
                    break;
                case 30: // left power share, %
                    // FIT's balance byte holds one side's percent, with 0x80 marking it as the
                    // right side: a left share of 48 becomes 0x80 | 52 = 180.
                    at(ms).setLeftRightBalance((short) (0x80 | Math.round(100 - in.getDouble())));
                    break;
                case 100:
                    // Flushing first puts the open record into the lap that ends here; the next
                    // lap starts at this point's time.
                    flushRecord();
                    writeLap(ms);
                    break;
                case 101:
                case 102:
                case 103:
                case 104:
                    // Bare codes carry no payload; otherwise two more bytes give the FIT sport and
                    // sub-sport values. The last session point read sets them.
                    if (bareSessions) {
                        sport = code == 101 ? Sport.CYCLING : code == 102 ? Sport.RUNNING : code == 103 ? Sport.SWIMMING : Sport.GENERIC;
                    } else {
                        sport = Sport.getByValue((short) (in.get() & 0xff));
                        subSport = SubSport.getByValue((short) (in.get() & 0xff));
                    }
                    break;
                case 110: // adjusted latitude, longitude
                    position(at(ms), in.getDouble(), in.getDouble());
                    break;
                case 111: // adjusted altitude, m
                    at(ms).setAltitude((float) in.getDouble());
                    break;
                case 112: // elevation gain so far, m
                    // The gain is a running total, so only the latest value is kept; a lap's
                    // ascent is its difference from the lap's start.
                    double gain = in.getDouble();
                    lap.gain(gain);
                    session.gain(gain);
                    break;
                case 200:
                case 201:
                case 202:
                case 203: {
                    // A field-number byte comes first, then a float, double, int or long depending
                    // on the code. The value is read even for an unknown number, which keeps the
                    // next point aligned, and is then dropped.
                    FieldDescriptionMesg description = fields.get(in.get() & 0xff);
                    Number value = code == 200 ? (Number) in.getFloat() : code == 201 ? (Number) in.getDouble()
                            : code == 202 ? (Number) in.getInt() : (Number) in.getLong();
                    if (description != null) {
                        DeveloperField field = new DeveloperField(description, developer);
                        field.setValue(value);
                        at(ms).addDeveloperField(field);
                    }
                    break;
                }
                default:
                    // A code of unknown length: the points after it can't be found.
                    return last;
                }
            }
        } catch (BufferUnderflowException e) {
            // a cut-off last point is left out
        }
        return last;
    }

    private static void position(RecordMesg record, double lat, double lon) {
        record.setPositionLat((int) Math.round(lat * SEMICIRCLES));
        record.setPositionLong((int) Math.round(lon * SEMICIRCLES));
    }

    /** The record of ms's second, begun when that second's first value arrives. */
    private RecordMesg at(long ms) {
        // A new record starts whenever the second changes, even back to an earlier second; 12345
        // ms and 12999 ms share the record stamped 12000 ms.
        if (record == null || ms / 1000 != recordSecond) {
            flushRecord();
            recordSecond = ms / 1000;
            record = new RecordMesg();
            record.setTimestamp(time(recordSecond * 1000));
        }
        return record;
    }

    private void flushRecord() {
        if (record != null) {
            // Every written record counts toward both the current lap and the session.
            encoder.write(record);
            lap.add(record);
            session.add(record);
            record = null;
        }
    }

    private void event(long ms, Event event, EventType type) {
        EventMesg mesg = new EventMesg();
        mesg.setTimestamp(time(ms));
        mesg.setEvent(event);
        mesg.setEventType(type);
        encoder.write(mesg);
    }

    private void writeLap(long end) {
        LapMesg mesg = new LapMesg();
        // The lap runs from the previous lap's end (or the start) to end; reset then makes the
        // current totals the next lap's baseline.
        lap.fill(mesg, lapStart, end);
        mesg.setEvent(Event.LAP);
        mesg.setEventType(EventType.STOP);
        encoder.write(mesg);
        lap.reset();
        lapStart = end;
        laps++;
    }

    /**
     * Distance, climb and the average and highest of STATS over a lap or the session. Distance and
     * elevation gain arrive as totals since the ride's start.
     */
    private static final class Totals {
        /**
         * Baselines taken at the last reset. The session is never reset, so its baselines stay 0
         * and its totals cover the whole ride.
         */
        double distanceStart;
        double distance;
        double gainStart;
        double gain;
        final double[] sum = new double[STATS.length];
        final double[] max = new double[STATS.length];
        final int[] count = new int[STATS.length];

        void add(RecordMesg record) {
            for (int i = 0; i < STATS.length; i++) {
                // getFieldDoubleValue gives null for a field the record lacks, so only records
                // that have the value count toward its average.
                Double value = record.getFieldDoubleValue(STATS[i]);
                if (value != null) {
                    sum[i] += value;
                    max[i] = Math.max(max[i], value);
                    count[i]++;
                }
            }
            if (record.getDistance() != null) {
                // The latest record that has a distance sets the cumulative distance.
                distance = record.getDistance();
            }
        }

        void gain(double value) {
            gain = value;
        }

        void fill(Mesg mesg, long start, long end) {
            mesg.setFieldValue("timestamp", time(end).getTimestamp());
            mesg.setFieldValue("start_time", time(start).getTimestamp());
            mesg.setFieldValue("total_elapsed_time", (end - start) / 1000.0);
            mesg.setFieldValue("total_timer_time", (end - start) / 1000.0);
            // A lap ending at a cumulative 12500 m after a reset at 5000 m gets 7500 m.
            mesg.setFieldValue("total_distance", distance - distanceStart);
            mesg.setFieldValue("total_ascent", Math.round(gain - gainStart));
            for (int i = 0; i < STATS.length; i++) {
                // Averages and maxima are set only for stats seen at least once in the span.
                if (count[i] > 0) {
                    mesg.setFieldValue("avg_" + STATS[i], sum[i] / count[i]);
                    mesg.setFieldValue("max_" + STATS[i], max[i]);
                }
            }
        }

        void reset() {
            distanceStart = distance;
            gainStart = gain;
            Arrays.fill(sum, 0);
            Arrays.fill(max, 0);
            Arrays.fill(count, 0);
        }
    }
}
