/*
 * Runs a power-based fatigue model in memory over a stream of timed samples. Callers set a
 * signature (pp, tp, hie, optional weight), then call push or pushPowerOny once per sample with
 * its duration. Each push advances a 16-slot power history and updates the accumulator wexp, and
 * from it mpa. It also adds to the impulse and stimulus integrals that feed xss, xep and the focus
 * values, and refreshes the averages and maxima. When asked, it also integrates speed and distance
 * from power. Results stay in public fields for the caller to read after each push, and reset
 * clears the per-ride totals.
 */
package com.velvono.integrations.hammerhead.xertbridge;

import com.velvono.common.user.XertFitnessSignature;

public class InMemoryFatigueTracker {

    public String key;
    public double pp;
    public double tp;
    public double hie;
    public double athlete_weight;
    /**
     * Grows by the excess of the 3-sample average over tp times dt and decays when the average is
     * at or below tp; mpa is derived from it on every push.
     */
    public double wexp = 0;
    public double t = 0;
    public double tw = 0;
    public double liw = 0;
    public double hiw = 0;
    public double piw = 0;
    public double prox = 0;
    public double mpa;
    public double tmpa = 0;
    public double ts = 0;
    public double lws = 0;
    public double hws = 0;
    public double pws = 0;
    public double xep = 0;
    public double xss = 0;
    public double xlss = 0;
    public double xhss = 0;
    public double xpss = 0;
    /**
     * Both start at MAX_FOCUS and are recomputed on every push, sfd from the stimulus integrals
     * and fd from the impulse integrals.
     */
    public double sfd = 10800.0;
    public double fd = 10800.0;
    public double hr = 0;
    public double cad = 0;
    public double spd = 0;
    public double hrt = 0;
    public double cadt = 0;
    public double spdt = 0;
    public double nspd = 0.0;
    public double ndist = 0.0;

    public double currentXds = 0;
    public double maxXds = 0;

    public static final double MAX_FOCUS = 10800.0; //(180 min in seconds)

    public double kineticEnergy = 0;

    public double p_avg = 0;
    public double hr_avg = 0;
    public double cad_avg = 0;
    public double spd_avg = 0;
    public double pmax = 0;
    public double hr_max = 0;
    public double cad_max = 0;
    public double spd_max = 0;
    public double proximity = 0;
    public double strain_rate = 0;

    public double lip = 0;
    public double hip = 0;
    public double pip = 0;
    public boolean breakthrough = false;

    public double p1 = 0;
    public double p3 = 0;
    public double p5 = 0;

    /**
     * Sample counts used in push; all must stay within hist_size, and wexp_delay sets how many
     * pushes back the delayed wexp used for breakthrough is taken.
     */
    public final int mpa_compare_age = 4;
    public final int hist_size = 16;
    public final int power_avg_age = 3;
    public final int power_avg_age_mpa_compare = 5;
    public final int power_avg_age_display = 3;
    public final int wexp_delay = 4;
    public double[] power_hist = new double[hist_size];
    public double[] wexp_hist = new double[wexp_delay];
    /**
     * Starts at the last slot so that the first push, which increments before writing, fills slot
     * 0.
     */
    public int hist_index = hist_size - 1;
    public int wexp_delay_index = 0;
    public double mpa_last;


    /**
     * With pp 1000 and tp 250 the factor is 1000/(3.6·62500)/10, so an integral of 225000 gives
     * xss 100.
     */
    private double get_xss(double xssr) {
        return xssr/10 * pp / (3.6 * tp * tp);
    }

    /**
     * With pp 1000 and tp 250, a strain rate of 250 gives 100·250·1000/62500 = 400.
     */
    private double get_xssr(double r) {
        return 100 * r * pp / (tp * tp);
    }

    public InMemoryFatigueTracker(double pp, double tp, double hie) {
        this.setSignature(pp,tp,hie);
    }

    public InMemoryFatigueTracker(XertFitnessSignature sig) {
        XertBridge.log( " InMemoryFatigueTracker ctor with signature " + sig);
        this.setSignature(sig);
    }

    public void setSignature(double pp, double tp, double hie) {
        setSignature(pp,tp,hie,0.0);
    }

    public void setSignature(XertFitnessSignature sig) {
        setSignature(sig.pp(),sig.ftp(),sig.atc(),0.0);
    }

    /**
     * Sets mpa and mpa_last to pp but keeps wexp and all totals. A weight of 0 makes the speed
     * estimate fall back to 60 kg and to scaled power.
     */
    public void setSignature(double pp, double tp, double hie, double wt) {
        this.pp = pp;
        this.tp = tp;
        this.hie = hie;
        this.athlete_weight = wt;
        mpa = pp; // init mpa to pp
        mpa_last = pp;
    }

    /**
     * Clears the ride totals and averages and puts mpa back to pp. wexp, tmpa, the power and wexp
     * histories, the xds values, kineticEnergy and breakthrough are left as they are.
     */
    public void reset() {
        t = 0;
        tw = 0;
        liw = 0;
        hiw = 0;
        piw = 0;
        prox = 0;
        mpa = 0;
        ts = 0;
        lws = 0;
        hws = 0;
        pws = 0;
        xep = 0;
        xss = 0;

        hrt = 0;
        cadt = 0;
        spdt = 0;
        nspd = 0;
        ndist = 0;

        p_avg = 0;
        hr_avg = 0;
        cad_avg = 0;
        spd_avg = 0;
        pmax = 0;
        hr_max = 0;
        cad_max = 0;
        spd_max = 0;

        mpa_last = mpa = pp;
    }

    /**
     * Uses the overload that estimates speed and distance, with zero hr, cadence, speed,
     * resistance and grade, and no weight.
     */
    public InMemoryFatigueTracker pushPowerOny(double dt, double ap) {
        push(dt, ap, 0,0,0,0,0,false);
        return this;
    }

    public void push(double dt, double ap, double hr, double cadence, double speed, double resistance_coeff, double grade,boolean weight_provided) {
        push(dt, ap, hr, cadence, speed, resistance_coeff,true, weight_provided,grade);
    }

    /**
     * Skips the speed and distance estimate, so nspd and ndist keep their previous values.
     */
    public void push(double dt, double ap, double hr, double cadence, double speed, double resistance_coeff) {
        push(dt, ap, hr, cadence, speed, resistance_coeff,false, false,0.0);
    }


    /**
     * t is the divisor for the averages below, so a zero dt on the first push leaves it at 0 and
     * those averages come out NaN.
     */
    private void push(double dt, double ap, double hr, double cadence, double speed, double resistance_coeff,boolean calc_speed_distance, boolean weight_provided,double gradePercent) {

        this.hr = hr;
        this.cad = cadence;
        this.spd = speed;

        t += dt;

        //advance in the circular buffer, wrapping at the end
        if(++this.hist_index >= this.hist_size)
            this.hist_index = 0;

        this.power_hist[this.hist_index] = ap;
        this.p1 = ap;

        double wexp_integ = 0;
        double pwr_sma = 0;
        // The averages start one slot behind the sample just written, so they cover only earlier
        // samples. After pushes of 100, 200, 300 and 400, the 3-sample average is 200, and the
        // 5-sample one also reads two empty slots: (300+200+100+0+0)/5 = 120.
        int hist_start_index = this.hist_index - 1;
        for(int i=0; i<power_avg_age_mpa_compare; i++) {
            //recycle back around to end of circular buffer
            if(hist_start_index < 0)
                hist_start_index += this.hist_size;

            if(i<power_avg_age)
                wexp_integ += this.power_hist[hist_start_index];
            pwr_sma += this.power_hist[hist_start_index];
            hist_start_index -= 1;
        }

        wexp_integ = wexp_integ/power_avg_age;
        pwr_sma = pwr_sma/power_avg_age_mpa_compare;

        // With tp 250 and an average of 0, dwexp_dt is 250; with hie 20000, resistance 0 and dt 1,
        // wexp shrinks by exp(-0.0125) ≈ 0.988. An average exactly at tp gives no decay.
        if (wexp_integ > tp)
            wexp = wexp +(wexp_integ - tp) * dt;
        else {
            double dwexp_dt = (tp - wexp_integ)*(4 * wexp_integ/tp*Math.exp(-8*wexp_integ/tp) + 1);
            wexp = wexp * Math.exp(-(dt*dwexp_dt)/(hie+(dwexp_dt*resistance_coeff)));
        }

        // Capped at hie, so mpa never falls below tp. With pp 1000, tp 250, hie 20000 and wexp
        // 10000: mpaf 0.5, mpa = 1000 − 750·0.25 = 812.5.
        double mpaf = Math.min(wexp, hie)/hie;
        mpa = pp - (pp - tp) * mpaf * mpaf;
        tmpa += mpa * dt;

        double pc = wexp_integ > pp ? pp : wexp_integ;
        this.tw += wexp_integ * dt;

        //partial impulse Accounting Stuff
        //anaerobic impulse
        if(pc > tp) {
            lip = tp;
            liw += tp * dt;
            pip = (tp*tp - 2*tp*pc + pc*pc)/(pp-tp);
            piw += pip * dt;
            hip = (pc - pip - tp);
            hiw += hip * dt;
        } else {
            lip = pc;
            hip = 0;
            pip = 0;
            liw += pc * dt;
        }
        //STIMULUS PSS WORK
        double stimulus = wexp_integ > this.mpa ? this.mpa : wexp_integ;
        this.proximity = (pp - mpa + tp)/(pp-stimulus+tp);

        this.prox += this.proximity * dt;
        //partial stimulus stuff
        this.strain_rate = pc * this.proximity;

        this.ts += this.strain_rate * dt;
        //partial stimulus stuff
        this.lws += lip*this.proximity*dt;
        this.hws += hip*this.proximity*dt;
        this.pws += this.proximity*pip*dt;

        /** Focus Calcs **/
        double ads_target = pp;
        // The target stays pp when pws > 0 but lws is 0, which drives sfd to 0. A target at or
        // below tp gives MAX_FOCUS.
        if(pp <= tp || pws <= 0)
            ads_target = tp;
        else if(lws > 0)
            ads_target = Math.sqrt((pp - tp)*tp*pws/lws) + tp;

        if(ads_target > pp)
            this.sfd = 0;
        else if (ads_target <= tp)
            this.sfd = MAX_FOCUS;
        else
            this.sfd = Math.min(MAX_FOCUS,Math.sqrt((pp - ads_target)/(pp - tp)) * hie / (ads_target - tp));

        //calculate the adaptation-specific pmax - in this case minimum power necessary to target each system
        ads_target = pp;
        if(pp <= tp || piw <= 0)
            ads_target = tp;
        else if(liw > 0)
            ads_target = Math.sqrt((pp - tp)*tp*piw/liw) + tp;

        if(ads_target > pp)
            this.fd = 0;
        else if (ads_target <= tp)
            this.fd = MAX_FOCUS;
        else
            this.fd = Math.min(MAX_FOCUS,Math.sqrt((pp - ads_target)/(pp - tp)) * hie / (ads_target - tp));

        //update xss and xep whenever xds is recalculated
        this.xss = get_xss(ts);
        //sampled exponential average,
        double this_rate = get_xssr(this.strain_rate);

        //compute the decay from the previous sampled xds and the current time step
        double decay = Math.exp(-dt / 1800.0);

        //use the decay and the difference from the previous xds to the current xds value to get the current xds value
        this.currentXds = this_rate + (this.currentXds - this_rate)*decay;

        this.maxXds = Math.max(this.maxXds,this.currentXds);

        //xep always uses prox in time averaging
        this.xep = (2 * ts / prox - tw / t);

        //XLSS, XHSS, XPSS (xss for each partial stimulus component)
        xlss = get_xss(lws);
        xhss = get_xss(hws);
        xpss = get_xss(pws);
        //END MODEL

        //For Breakthrough and display

        //MPA comparison uses a 5 sample power average
        this.p5 = pwr_sma;

        // Uses the same three earlier samples as the wexp average, so p3 matches that average.
        hist_start_index = this.hist_index - 1;
        double p3_tmp = 0;
        for(int i=0; i<power_avg_age_display; i++) {
            //recycle back around to end of circular buffer
            if(hist_start_index < 0)
                hist_start_index += this.hist_size;
            p3_tmp += this.power_hist[hist_start_index];
            hist_start_index -= 1;
        }
        p3 = p3_tmp/3.0;

        // Reads the wexp stored wexp_delay pushes ago before overwriting it. For the first four
        // pushes that slot is 0, so old_mpa is pp.
        double wexp_sub = this.wexp_hist[this.wexp_delay_index];
        this.wexp_hist[this.wexp_delay_index] = wexp;

        if(++this.wexp_delay_index >= this.wexp_delay)
            this.wexp_delay_index = 0;

        double old_mpa = pp - (pp - tp) * (Math.min(wexp_sub, hie)/hie) * (Math.min(wexp_sub, hie)/hie);

        // Once set, breakthrough stays true; neither push nor reset clears it.
        if(p5 > old_mpa)
            this.breakthrough = true;

        // Only positive readings add to the totals, but the averages below divide by the whole
        // elapsed time t.
        this.hrt += this.hr > 0 ? this.hr * dt : 0;
        this.cadt += this.cad > 0 ? this.cad * dt : 0;
        this.spdt += this.spd > 0 ? this.spd * dt : 0;

        p_avg = tw/t;
        hr_avg = hrt / t;
        cad_avg = cadt / t;
        spd_avg = spdt / t;
        // pmax records pc, so it is the 3-sample average capped at pp, not raw power.
        pmax = Math.max(pc,pmax);
        hr_max = Math.max(this.hr,hr_max);
        cad_max = Math.max(this.cad,cad_max);
        spd_max = Math.max(this.spd,spd_max);


        if(calc_speed_distance)
            calculateSpeedAndDistanceFromPower(pc,dt,gradePercent,weight_provided);
    }

    private void calculateSpeedAndDistanceFromPower(double power,double dt,double gradePercent,boolean weight_provided)
    {
         double mass;
         // Without a usable weight a fixed 60 kg is used; otherwise 8 is added to the athlete's
         // weight.
         if(!weight_provided || this.athlete_weight <= 0)
        {
            mass = 60;
        }
        else
            mass = this.athlete_weight + 8;

        // Without a weight, power is rescaled piecewise around n1 = tp − hie/400. With tp 250 and
        // hie 20000, n1 is 200: 100 W becomes 2·60 = 120, and 250 W becomes (4 + 1)·60 = 300.
        if(!weight_provided || this.athlete_weight <= 0) {
            double n1 = this.tp - (this.hie / 400);
            double p = power < n1 ? power * 4 /n1 : 4 + (power - n1)/(this.tp-n1);
            power = p * 60;
        }

        double radianIncline = Math.atan(gradePercent/100.0);

        double normal = mass * 9.81 * Math.cos(radianIncline);
        double mgSin = mass * 9.81 * Math.sin(radianIncline);

        final double targetPower = power;

        // eval returns the rate of change of kineticEnergy, which is stored per unit mass;
        // velocity is sqrt(2·kin), and the resisting power is subtracted from the target before
        // dividing by mass.
        abstract class Func
        {
            public abstract double eval(double kineticEnergy);
        }
        Func f = new Func() {
            @Override
            public double eval(double kin) {

                double velocity = Math.sqrt(2 * Math.max(0,mass * kin)/mass);
                double force =  0.20212500000000003 * velocity * velocity + normal * 0.0028;

                double pt  = velocity * force;
                // The 0.1 floor keeps a climbing cost at standstill, so a rider starting uphill
                // still loses power to grade.
                double power_loss_estimate = Math.max(0.1,velocity) * mgSin + 0;
                return (targetPower * 1 - (pt + power_loss_estimate))/mass;
            }
        };

        // A classic fourth-order Runge–Kutta step. On the flat from rest, with 120 W and 60 kg, k1
        // is 120/60 = 2.
        double k1 = f.eval(kineticEnergy);
        double k2 = f.eval(kineticEnergy + k1 * dt/2);
        double k3 = f.eval(kineticEnergy + k2 * dt/2);
        double k4 = f.eval(kineticEnergy + k3 * dt);

        // Clamped at 0 so speed never becomes imaginary when resistance exceeds power.
        kineticEnergy = Math.max(0,kineticEnergy + dt * (k1 + 2 * k2 + 2 * k3 + k4) / 6.0);
        this.nspd = Math.sqrt(2 * kineticEnergy);

        this.ndist += nspd * dt;
    }
}
