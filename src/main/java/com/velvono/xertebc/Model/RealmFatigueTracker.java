package com.velvono.xertebc.Model;

import com.velvono.libxert.ProximityMeasurement;
import com.velvono.libxert.XertMath;
import com.velvono.xertebc.ShiftController;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

/**
 * Running fatigue and effort totals over a part of the ride ("session" or "lap"): W' spent, the
 * maximal power available, strain and its XSS split (low, high, peak), equivalent power, focus,
 * and the power, heart rate, cadence and speed statistics. Kept as a plain object and copied into
 * the activity's Realm after each step.
 */
public class RealmFatigueTracker extends RealmObject {
    public String name;
    /** The signature the tracker started with, and body mass (kg) when known. */
    public double pp, ftp, hie, bodyMass;
    public double wexp, mpa;
    /** Latest power, and its 3 and 5 sample averages. */
    public double p1, p3, p5;
    public double p_2, p_3, p_4, p_5;
    public double duration, movingTime;
    /** Total work (kJ) and total strain (kJ weighted by proximity). */
    public double tw, ts;
    public double xss, xlss, xhss, xpss;
    public double liw, piw;
    /** Equivalent power (W): the constant power that would give the same strain. */
    public double xep;
    /** Focus duration (s) of the work so far, and its smoothed value. */
    public double fd, sfd;
    public boolean breakthrough;
    public double currentXds;
    public double p_avg, pmax;
    public double hr, hr_avg, hr_max, cad, cad_avg, cad_max;
    /** Latest and average speed as pushed; nspd the moving average in m/s, ndist metres. */
    public double spd, spd_avg, nspd, ndist;
    public double climbingSeconds, scheduledSeconds;

    public RealmFatigueTracker() {
    }

    public RealmFatigueTracker(String name, double pp, double ftp, double hie) {
        this.name = name;
        this.pp = pp;
        this.ftp = ftp;
        this.hie = hie;
        this.mpa = pp;
    }

    /** The stored tracker of that name, or a fresh one when the activity has none yet. */
    public static RealmFatigueTracker get(Realm realm, String name, double pp, double ftp, double hie) {
        RealmQuery<RealmFatigueTracker> query = realm.where(RealmFatigueTracker.class);
        query.equalTo("name", name);
        RealmFatigueTracker stored = query.findFirst();
        return stored != null ? realm.copyFromRealm(stored) : new RealmFatigueTracker(name, pp, ftp, hie);
    }

    public static RealmFatigueTracker get(Realm realm, String name, double pp, double ftp, double hie, double bodyMass) {
        RealmFatigueTracker tracker = get(realm, name, pp, ftp, hie);
        tracker.bodyMass = bodyMass;
        return tracker;
    }

    public double realmGet$currentXds() { return currentXds; }
    public double realmGet$xss() { return xss; }
    public double realmGet$xlss() { return xlss; }
    public double realmGet$xhss() { return xhss; }
    public double realmGet$xpss() { return xpss; }
    public double realmGet$xep() { return xep; }
    public double realmGet$fd() { return fd; }
    public double realmGet$sfd() { return sfd; }
    public double realmGet$tw() { return tw; }
    public double realmGet$ts() { return ts; }
    public boolean realmGet$breakthrough() { return breakthrough; }
    public double realmGet$p_avg() { return p_avg; }
    public double realmGet$pmax() { return pmax; }
    public double realmGet$hr() { return hr; }
    public double realmGet$hr_avg() { return hr_avg; }
    public double realmGet$hr_max() { return hr_max; }
    public double realmGet$cad() { return cad; }
    public double realmGet$cad_avg() { return cad_avg; }
    public double realmGet$cad_max() { return cad_max; }
    public double realmGet$spd() { return spd; }
    public double realmGet$spd_avg() { return spd_avg; }
    public double realmGet$nspd() { return nspd; }
    public double realmGet$ndist() { return ndist; }

    /** A running mean: the old mean moved by (x - mean) · dt / total. */
    public static double mean(double mean, double x, double dt, double total) {
        return total > 0 ? mean + (x - mean) * dt / total : x;
    }

    public void push(double dt, double power, double heartRate, double cadence, double speed, double baseRecovery) {
        if (dt <= 0) return;
        double p = Math.max(0.0, power);
        double previous = p1;
        p_5 = p_4; p_4 = p_3; p_3 = p_2; p_2 = p1; p1 = p;
        p3 = (p1 + p_2 + p_3) / 3.0;
        p5 = (p1 + p_2 + p_3 + p_4 + p_5) / 5.0;

        // Below threshold W' comes back faster by the base recovery.
        double recoveryFtp = p >= ftp ? ftp : ftp + baseRecovery;
        wexp = Math.max(0.0, XertMath.interpolateWexp(wexp, dt, previous, p, recoveryFtp, hie));
        mpa = XertMath.fatigueAdjustedPmax(pp, ftp, wexp, hie);
        breakthrough = breakthrough || p > mpa;

        double[] work = new double[2];
        ShiftController.InterpolateEnergy(work, dt, previous, p, ftp, pp);
        double energy = p * dt;
        double high = Math.max(0.0, energy - work[0] - work[1]);
        double strain = ProximityMeasurement.rate(p, mpa, ftp, pp) * dt;
        duration += dt;
        tw += energy / 1000.0;
        ts += strain;
        liw += work[0];
        piw += work[1];
        // XSS: an hour at threshold from fresh is 100; the split follows the work.
        double xssPerKj = ftp > 0 ? 100.0 * pp / (3.6 * ftp * ftp) : 0.0;
        double weight = energy > 0 ? strain * xssPerKj / energy : 0.0;
        xlss += work[0] * weight;
        xhss += high * weight;
        xpss += work[1] * weight;
        xss = xlss + xhss + xpss;
        currentXds = xss / (duration / 3600.0);
        // The constant power with the same strain rate; fresh, that rate is p²/(1000·pp).
        xep = Math.sqrt(Math.max(0.0, ts / duration * 1000.0 * pp));
        double focusPower = ShiftController.getPowerFromWork(liw, piw, ftp, pp);
        double focus = ShiftController.powerDuration(focusPower, ftp, pp, hie);
        fd = Double.isInfinite(focus) ? 0.0 : focus;
        sfd = sfd == 0.0 ? fd : sfd + (fd - sfd) * Math.min(1.0, dt / 60.0);

        p_avg = mean(p_avg, p, dt, duration);
        pmax = Math.max(pmax, p);
        hr = heartRate;
        hr_avg = mean(hr_avg, heartRate, dt, duration);
        hr_max = Math.max(hr_max, heartRate);
        cad = cadence;
        cad_avg = mean(cad_avg, cadence, dt, duration);
        cad_max = Math.max(cad_max, cadence);
        spd = speed;
        spd_avg = mean(spd_avg, speed, dt, duration);
        if (speed > 0) {
            movingTime += dt;
            // Speed arrives in km/h: 3.6 converts to m/s.
            nspd = mean(nspd, speed / 3.6, dt, movingTime);
            ndist += speed / 3.6 * dt;
        }
    }

    public void push(double dt, double power, double heartRate, double cadence, double speed, double baseRecovery,
                     double gradePercent, boolean scheduledWorkoutInProgress) {
        push(dt, power, heartRate, cadence, speed, baseRecovery);
        if (dt > 0) {
            if (gradePercent > 0) climbingSeconds += dt;
            if (scheduledWorkoutInProgress) scheduledSeconds += dt;
        }
    }
}
