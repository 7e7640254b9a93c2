package com.velvono.xertebc;

import com.velvono.libxert.ProximityMeasurement;
import com.velvono.libxert.XertMath;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The ride model behind the ride session: W' expenditure, the maximal power available (MPA),
 * strain split into low, high and peak intensity XSS, progress towards the day's XSS targets, and
 * the adaptive workout's state machine (START, ENDURANCE, READY1, READY2, INTERVAL, RECOVERY)
 * with its power targets. Models live behind long handles; each sample's results are written as
 * native-order doubles into the buffer given to initXert, at the offset xertAddData returns.
 *
 * Result block (index: value):
 *  0 W' expended (J)          1 W' expended / HIE         2 threshold power (W)
 *  3 peak power (W)           4 MPA (W)                   5 total XSS
 *  6 XSS rate (per hour)      7 elapsed (s)               8 energy (kJ)
 *  9 3 s average power        10 base target (W)          11 state index
 * 12 ready target (W)         13 recovery target (W)      14 seconds in state
 * 15 low XSS                  16 high XSS                 17 peak XSS
 * 18..21 XSS, low, high, peak still to reach today's targets
 * 22 share of today's target reached (0..1)
 * 23 intervals done           24 intervals done in the current set
 * 25..28 today's XSS, low, high, peak (completed before the ride plus this ride)
 * 29 high XSS of the current interval                     30 breakthrough (1 when power > MPA)
 * 31 W' left (J)              32 time to exhaustion at the current power (s, 0 = not in reach)
 * 33 time to recover W' at the recovery target (s)        34 cadence (rpm)
 * 35 distance base (m)        36..38 training load ftp, hie, pp of the progression
 * 39 strain (kJ)              40 proximity to MPA (0..1)
 * 41..44 recovery offset, progression age (days), adaptation tau1/tau2 of ftp
 * 45 low work (kJ)            46 high work (kJ)           47 peak work (kJ)
 * 48 focus power (W)          49 focus duration (s)       50 MPA low point this ride (W)
 * 51 maximal effort ratio (power / MPA, highest)          52 samples taken
 */
public class XertNative {
    public static final int RESULTS = 53;
    public static final int BYTES = RESULTS * 8;
    public static final String[] STATES = {"START", "ENDURANCE", "READY1", "READY2", "INTERVAL", "RECOVERY"};
    public static final int START = 0, ENDURANCE = 1, READY1 = 2, READY2 = 3, INTERVAL = 4, RECOVERY = 5;

    public static final List<Model> models = new ArrayList<>();

    /** One ride's model state. */
    public static class Model {
        public final ByteBuffer buffer;
        public double tp, hie, pp;
        public double distanceBase;
        public double wexp, mpa, mpaLow;
        public double lastTime = Double.NaN, lastPower;
        public double elapsed, energy, strain, low, high, peak, liw, hiw, piw;
        public double[] window = new double[3];
        public int samples;
        public double[] targets = new double[8];
        public double progressionStart, recoveryOffset;
        public double[] tl = new double[3], rl = new double[3];
        public double[] tau = new double[6];
        public int state = START;
        public double stateSince;
        public int intervals, intervalsInSet;
        public double intervalHighStart;
        public double maxRatio;

        public Model(ByteBuffer buffer, double tp, double hie, double distanceBase) {
            this.buffer = buffer;
            this.tp = tp;
            this.hie = hie;
            // Peak power is not given; a fresh athlete's is taken as four times threshold.
            this.pp = 4.0 * tp;
            this.distanceBase = distanceBase;
            this.mpa = pp;
            this.mpaLow = pp;
        }
    }

    /** Bytes the result buffer must have. */
    public static long xertGetMemorySize() {
        return BYTES;
    }

    public static synchronized long initXert(ByteBuffer buffer, double threshold, double highIntensityEnergy, double total) {
        models.add(new Model(buffer, threshold, highIntensityEnergy, total));
        return models.size() - 1;
    }

    public static synchronized Model model(long handle) {
        return models.get((int) handle);
    }

    /**
     * Today's XSS targets and what was completed before the ride (xss, low, high, peak each), the
     * progression (start in epoch seconds, recovery offset, training load and recovery load of
     * ftp, hie and pp) and the adaptation time constants.
     */
    public static void initBuckets(long handle, double targetXss, double targetLow, double targetHigh, double targetPeak,
                                   double doneXss, double doneLow, double doneHigh, double donePeak,
                                   double progressionStart, double recoveryOffset,
                                   double tlFtp, double tlHie, double tlPp, double rlFtp, double rlHie, double rlPp,
                                   double ftpTau1, double ftpTau2, double hieTau1, double hieTau2, double ppTau1, double ppTau2) {
        Model m = model(handle);
        m.targets = new double[]{targetXss, targetLow, targetHigh, targetPeak, doneXss, doneLow, doneHigh, donePeak};
        m.progressionStart = progressionStart;
        m.recoveryOffset = recoveryOffset;
        m.tl = new double[]{tlFtp, tlHie, tlPp};
        m.rl = new double[]{rlFtp, rlHie, rlPp};
        m.tau = new double[]{ftpTau1, ftpTau2, hieTau1, hieTau2, ppTau1, ppTau2};
        // A progression's peak power replaces the four-times-threshold guess.
        if (tlPp > m.tp) {
            m.pp = tlPp;
            m.mpa = m.mpaLow = tlPp;
        }
    }

    /**
     * Replays a stored ride's samples into the model. The samples are those of the Realm query
     * with the given handle; queries the model cannot reach leave it as it is.
     */
    public static void replay(long handle, long queryHandle) {
        Iterable<double[]> samples = REPLAY_SOURCES.get(queryHandle);
        if (samples == null) return;
        for (double[] s : samples) {
            xertAddData(handle, s[0], s[1], 0.0, s.length > 2 ? s[2] : 0.0);
        }
    }

    /** Recorded (time s, power W, cadence rpm) samples by query handle, for replay. */
    public static final java.util.Map<Long, Iterable<double[]>> REPLAY_SOURCES = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Power after correcting for the gradient: climbing costs about 1% more per percent of grade
     * at the same speed, descending saves it. dt is the sample's length (unused below 0).
     */
    public static double getRelativePower(double dt, double power, double grade) {
        if (dt < 0) return power;
        return Math.max(0.0, power * (1.0 + grade / 100.0));
    }

    /**
     * Adds a sample at time t (s) and returns the byte offset of its results (always 0: each
     * sample overwrites the previous block).
     */
    public static int xertAddData(long handle, double t, double power, double baseline, double cadence) {
        Model m = model(handle);
        synchronized (m) {
            double p = Math.max(0.0, power);
            double dt = Double.isNaN(m.lastTime) ? 1.0 : Math.max(0.0, Math.min(t - m.lastTime, 10.0));
            m.lastTime = t;
            m.samples++;
            if (dt > 0) step(m, dt, p, baseline);
            m.lastPower = p;
            write(m, p, cadence);
        }
        return 0;
    }

    public static void step(Model m, double dt, double p, double baseline) {
        m.wexp = Math.max(0.0, XertMath.interpolateWexp(m.wexp, dt, m.lastPower, p, m.tp, m.hie));
        m.mpa = XertMath.fatigueAdjustedPmax(m.pp, m.tp, m.wexp, m.hie);
        m.mpaLow = Math.min(m.mpaLow, m.mpa);
        // Past MPA is a breakthrough: the signature rises so the next MPA matches the power held;
        // this sample's MPA stays the one that was broken.
        if (p > m.mpa) {
            m.pp += p - m.mpa;
        }
        m.maxRatio = Math.max(m.maxRatio, m.mpa > 0 ? p / m.mpa : 0.0);
        m.window[m.samples % 3] = p;

        double[] work = new double[2];
        ShiftController.InterpolateEnergy(work, dt, m.lastPower, p, m.tp, m.pp);
        // Energy over the same linear ramp as the work split, so no part is credited twice or lost.
        double energy = 0.5 * (m.lastPower + p) * dt;
        double highWork = Math.max(0.0, energy - work[0] - work[1]);
        double proximity = ProximityMeasurement.proximity(p, m.mpa, m.tp, m.pp);
        double strainStep = ProximityMeasurement.rate(p, m.mpa, m.tp, m.pp) * dt;
        m.elapsed += dt;
        m.energy += energy;
        m.liw += work[0];
        m.hiw += highWork;
        m.piw += work[1];
        m.strain += strainStep;
        // XSS: strain scaled so an hour at threshold from fresh is 100; the split follows the work.
        double xssPerKj = 100.0 * m.pp / (3.6 * m.tp * m.tp);
        double weight = energy > 0 ? strainStep * xssPerKj / energy : 0.0;
        m.low += work[0] * weight;
        m.high += highWork * weight;
        m.peak += work[1] * weight;
        advanceState(m, dt, p, proximity, baseline);
    }

    /**
     * START: the first two minutes. ENDURANCE: riding under threshold while W' is mostly back.
     * READY1/READY2: W' recovered enough for an interval (READY2 once fully). INTERVAL: above
     * threshold. RECOVERY: after an interval until W' is back to a quarter of HIE.
     */
    public static void advanceState(Model m, double dt, double p, double proximity, double baseline) {
        int next = m.state;
        double spent = m.hie > 0 ? m.wexp / m.hie : 0.0;
        switch (m.state) {
            case START:
                if (m.elapsed >= 120) next = ENDURANCE;
                break;
            case ENDURANCE:
            case READY1:
            case READY2:
                if (p > m.tp) {
                    next = INTERVAL;
                    m.intervalHighStart = m.high;
                } else if (m.elapsed - m.stateSince > 300 && spent < 0.05) {
                    next = READY2;
                } else if (spent < 0.25 && m.state == ENDURANCE) {
                    next = READY1;
                }
                break;
            case INTERVAL:
                if (p < m.tp) {
                    next = RECOVERY;
                    m.intervals++;
                    m.intervalsInSet++;
                }
                break;
            case RECOVERY:
                if (p > m.tp) {
                    next = INTERVAL;
                    m.intervalHighStart = m.high;
                } else if (spent < 0.25) {
                    next = READY1;
                    // A full recovery ends the set.
                    if (spent < 0.05) m.intervalsInSet = 0;
                }
                break;
            default:
                break;
        }
        if (next != m.state) {
            m.state = next;
            m.stateSince = m.elapsed;
        }
    }

    public static void write(Model m, double p, double cadence) {
        double[] r = new double[RESULTS];
        double hoursRidden = m.elapsed / 3600.0;
        double xss = m.low + m.high + m.peak;
        r[0] = m.wexp;
        r[1] = m.hie > 0 ? m.wexp / m.hie : 0.0;
        r[2] = m.tp;
        r[3] = m.pp;
        r[4] = m.mpa;
        r[5] = xss;
        r[6] = hoursRidden > 0 ? xss / hoursRidden : 0.0;
        r[7] = m.elapsed;
        r[8] = m.energy / 1000.0;
        r[9] = (m.window[0] + m.window[1] + m.window[2]) / 3.0;
        // Endurance at 70% of threshold, ready efforts just over threshold, recovery at half.
        r[10] = 0.7 * m.tp;
        r[11] = m.state;
        r[12] = 1.05 * m.tp;
        r[13] = 0.5 * m.tp + m.recoveryOffset;
        r[14] = m.elapsed - m.stateSince;
        r[15] = m.low;
        r[16] = m.high;
        r[17] = m.peak;
        double[] today = {m.targets[4] + xss, m.targets[5] + m.low, m.targets[6] + m.high, m.targets[7] + m.peak};
        for (int i = 0; i < 4; i++) {
            r[18 + i] = Math.max(0.0, m.targets[i] - today[i]);
            r[25 + i] = today[i];
        }
        r[22] = m.targets[0] > 0 ? Math.min(1.0, today[0] / m.targets[0]) : 0.0;
        r[23] = m.intervals;
        r[24] = m.intervalsInSet;
        r[29] = m.state == INTERVAL ? m.high - m.intervalHighStart : 0.0;
        r[30] = p > 0 && p >= m.mpa ? 1.0 : 0.0;
        r[31] = Math.max(0.0, m.hie - m.wexp);
        if (p > m.tp && m.pp > m.tp && p < m.pp) {
            double wexpAtLimit = m.hie * Math.sqrt((m.pp - p) / (m.pp - m.tp));
            r[32] = Math.max(0.0, (wexpAtLimit - m.wexp) / (p - m.tp));
        }
        r[33] = ShiftController.TimeToRecovery(r[13], m.pp, m.tp, m.wexp, m.hie, 0.0, 95.0);
        r[34] = cadence;
        r[35] = m.distanceBase;
        r[36] = m.tl[0];
        r[37] = m.tl[1];
        r[38] = m.tl[2];
        r[39] = m.strain;
        r[40] = ProximityMeasurement.proximity(p, m.mpa, m.tp, m.pp);
        r[41] = m.recoveryOffset;
        r[42] = m.progressionStart > 0 ? (m.lastTime - m.progressionStart) / 86400.0 : 0.0;
        r[43] = m.tau[0];
        r[44] = m.tau[1];
        r[45] = m.liw / 1000.0;
        r[46] = m.hiw / 1000.0;
        r[47] = m.piw / 1000.0;
        r[48] = ShiftController.getPowerFromWork(m.liw, m.piw, m.tp, m.pp);
        double focus = ShiftController.powerDuration(r[48], m.tp, m.pp, m.hie);
        r[49] = Double.isInfinite(focus) ? 0.0 : focus;
        r[50] = m.mpaLow;
        r[51] = m.maxRatio;
        r[52] = m.samples;
        ByteBuffer out = m.buffer.duplicate().order(ByteOrder.nativeOrder());
        out.position(0);
        for (double v : r) out.putDouble(v);
    }
}
