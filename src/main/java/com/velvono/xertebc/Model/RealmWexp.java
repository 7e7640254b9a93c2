/*
 * Holds one persisted workload state: a level wexp that grows linearly while power cp is at or
 * above threshold tp and decays exponentially below it, plus fat and carbohydrate use split from
 * each power sample. get loads the single stored record, or creates it and runs init from default
 * parameters. init must run before next, since a fresh record has tp and hie at zero and the
 * recovery formula divides by tp. Each next call reads tp and hie, moves wexp and updates
 * carbs_depleted. adjustSignatureForCarbDepletion writes tp and hie back from that depletion, and
 * updateXssr keeps a separate moving average.
 */
package com.velvono.xertebc.Model;

import com.velvono.common.user.XertUser;
import com.velvono.libxert.XertMath;
import com.velvono.xertebc.ShiftController;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.com_velvono_xertebc_Model_RealmWexpRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 *   Store W'exp state
*/

public class RealmWexp extends RealmObject implements com_velvono_xertebc_Model_RealmWexpRealmProxyInterface {
    /**
     * Per-call decay weight for updateXssr: exp(-1/1800) is about 0.99944, so one call moves the
     * average about 0.056% of the way toward the new sample, and roughly 1800 calls cover 63% of a
     * step change.
     */
    public static double EWMA_FACTOR = Math.exp(-1.0/1800.);
    /**
     * Baseline inputs set by init: pp and mpa both start at pmax, and ftp0 and hie0 keep the
     * undepleted values that adjustSignatureForCarbDepletion scales from. base_recovery adds to
     * the recovery denominator.
     */
    public double pp, ftp0, hie0, base_recovery, mpa;
    /**
     * Live state: tp and hie are the current threshold and capacity used by next, and wexp is the
     * level moved by the two interpolate methods. carbs_depleted is kept between 0 and
     * carb_store_limit, and fat_used only accumulates.
     */
    public double tp, hie, wexp, carb_store, carbs_depleted, fat_used;
    /**
     * These totals, and the proximity, heat and hws/lws/pws fields below, are only stored by this
     * class; init zeroes all of them except hws, lws and pws.
     */
    public double total_work, liw, hiw, piw;
    public double total_strain, lip, hip, pip;
    public double total_proximity;
    public double hws,lws,pws;
    public double heat_deficit, sweat_loss;
    /**
     * wexp_delayed is only zeroed by init here, while xssr_ewma and xssr_ewma_max are driven by
     * updateXssr.
     */
    public double wexp_delayed, xssr_ewma, xssr_ewma_max;
    /**
     * Set by init: the upper clamp for carbs_depleted, and the rate subtracted per unit of dt in
     * adjustCarbs.
     */
    public double carb_store_limit, carb_recovery_rate;
    /**
     * Gross carbohydrate drawn by adjustCarbs(use_rate, dt), unaffected by recovery or by the
     * depletion clamp.
     */
    public double total_carbs_used;
    // Current fat and carb power split, not persisted
    @Ignore
    public double fat_rate;
    @Ignore
    public double carb_rate;

    /**
     * Proxy instances get their Realm context injected first. Zeroing base_recovery makes the
     * recovery time constant just hie, and fat_rate and carb_rate stay 0 until the first next
     * call.
     */
    public RealmWexp() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        base_recovery = 0.;
        fat_rate = carb_rate = 0.;
    }

    /**
     * Resets a record for a fresh start: it zeroes the accumulators, sets both the baseline and
     * current threshold and capacity, and derives the carb cap. The closing
     * adjustSignatureForCarbDepletion call sees carbs_depleted already at zero, so with the flag
     * set it yields tp = ftp0 and hie = hie0, the values just assigned. Returns this for chaining.
     */
    public RealmWexp init(double pmax, double ftp, double hie, double carb_store, double carb_recovery, boolean adjustWexpForCHO) {
        wexp = 0;
        wexp_delayed = 0;
        carbs_depleted = 0;
        total_carbs_used = 0;
        fat_used = 0;
        total_work = 0;
        liw = 0;
        hiw = 0;
        piw = 0;
        total_strain = 0;
        total_proximity = 0;
        lip = 0;
        pip = 0;
        hip = 0;
        heat_deficit = 0;
        sweat_loss = 0;
        this.pp = pmax;
        this.mpa = pmax;
        this.ftp0 = ftp;
        this.tp = ftp;
        this.hie0 = hie;
        this.hie = hie;

        this.carb_store = carb_store;
        // For a store of 500 the cap is 497.75, so the clamps in setCarbsRemaining and adjustCarbs
        // leave a small remainder.
        this.carb_store_limit = carb_store * 0.9955; // Depletion is capped just short of the full CHO store
        this.carb_recovery_rate = carb_recovery;

        xssr_ewma = 0;
        xssr_ewma_max = 0;
        adjustSignatureForCarbDepletion(adjustWexpForCHO);

        return this;
    }
    public void updateXssr(double xssr) {
        // Equivalent to F*old + (1-F)*xssr: starting from 0 with xssr 1, one call gives about
        // 0.00056. The max is only ever raised until init clears it.
        xssr_ewma = xssr + EWMA_FACTOR*(xssr_ewma - xssr);
        xssr_ewma_max = Math.max(xssr_ewma, xssr_ewma_max);
    }

    public void next(double dt, double cp) {
        // The fat share is computed from the current tp and hie, so it reflects any carb
        // adjustment; carb_power is the remainder, so both shares add back to cp.
        double fat_power = XertMath.fatRatio(cp, tp, hie, XertUser.instance().carbBias()) * cp;
        double carb_power = cp - fat_power;

        // Power exactly at tp takes the linear path and adds zero, leaving wexp unchanged; decay
        // happens only below tp.
        if (cp >= tp)
            interpolateWexpDepletion(dt, cp);
        else
            interpolateWexpRecovery(dt, cp);

        // fat_rate and carb_rate are overwritten on each call with this sample's power split and
        // are not persisted.
        fat_rate = fat_power;
        // Accumulates fat from power times dt divided by fixed constants; the carbohydrate rate
        // below follows the same pattern with 17 in place of 37.
        fat_used += fat_power / 0.23 /37 /1000 * dt;
        carb_rate = carb_power;
        // Passes a rate, not an amount: adjustCarbs multiplies it, net of carb_recovery_rate, by
        // dt and then clamps.
        adjustCarbs(carb_power / 0.23 /17 /1000, dt);
    }

        // Linear depletion of wexp above threshold power
    public void interpolateWexpDepletion(double dt,  double cp) {
        // Example: cp 300, tp 250 and dt 1 add 50; no upper bound is applied.
        wexp += (cp - tp) * dt;
    }
        // Exponential recovery of wexp below threshold power
    public void interpolateWexpRecovery(double dt,  double cp)	{
        // dCP is the gap below tp with a boost that is largest at low cp. For cp 125 and tp 250
        // the ratio is 0.5, exp(-4) is about 0.0183, the factor is about 1.037 and dCP is about
        // 129.6. At cp 0, dCP equals tp.
        double dCP = (tp - cp) * (1 + 4*cp/tp * Math.exp(-2*4 * cp/tp));
        // With hie 20000 and base_recovery 0, that sample multiplies wexp by exp(-129.6/20000),
        // about 0.9935, so 10000 becomes about 9935. A larger base_recovery slows the decay, and
        // because exp is positive, wexp keeps its sign.
        wexp = wexp * Math.exp(-dCP*dt/(hie + base_recovery*dCP));
    }

    /**
     * Returns the first RealmWexp in the given Realm, creating and initialising one from shift's
     * default parameters when none exists. Realm's createObject needs an open write transaction,
     * so a caller that reaches the create path must already be inside one. The result is a managed
     * object tied to that Realm.
     */
    static public RealmWexp get(ShiftController shift, Realm real) {
        RealmWexp wexp = real.where(RealmWexp.class).findFirst();
        if (wexp == null) {        // Automatically starts w-exp from 0 and fill in from defaults
            wexp = real.createObject(RealmWexp.class);
            // carbIngestion is divided by 3600 before it becomes carb_recovery_rate, which
            // adjustCarbs scales by dt.
            wexp.init(shift.mDefaultParameters.mAthleteParameters.Pmax.doubleValue(),
                    shift.mDefaultParameters.mAthleteParameters.CriticalPower.doubleValue(),
                    shift.mDefaultParameters.mAthleteParameters.wPrime.doubleValue(),
                    shift.mDefaultParameters.mAthleteParameters.carbCapacity,
                    shift.mDefaultParameters.mAthleteParameters.carbIngestion/3600.,
                    shift.mDefaultParameters.mWorkoutParameters.adjustForCHO);
        }
        return wexp;
    }
    /**
     * frac is the share still available: carb_store 500 and frac 0.75 give 125 depleted. A frac
     * above 1 clamps to 0, and frac 0 clamps to the 497.75 cap.
     */
    public void setCarbsRemaining(double frac) {
        carbs_depleted = carb_store * (1 - frac);
        if (carbs_depleted < 0)
            carbs_depleted = 0;
        else if (carbs_depleted > carb_store_limit)
            carbs_depleted = carb_store_limit;  // Limit is not 100% full
    }
    /**
     * Copies only the depletion level from another record; carb_store and the cap stay as they
     * are, and no clamping happens here.
     */
    public void setCarbsRemaining(RealmWexp app_w) {
        carbs_depleted = app_w.carbs_depleted;
    }
    /**
     * Adds a plain amount, unlike the dt overload: no recovery is subtracted and total_carbs_used
     * does not grow.
     */
    public void adjustCarbs(double use_rate) {
        carbs_depleted += use_rate;
        if (carbs_depleted < 0)
            carbs_depleted = 0;
        else if (carbs_depleted > carb_store_limit)
            carbs_depleted = carb_store_limit;
    }
    public void adjustCarbs(double use_rate, double dt) {
        // The net change per call is (use - recovery) * dt, so use below the recovery rate refills
        // the store. For example, use 0.05, recovery 0.02 and dt 1 add 0.03.
        carbs_depleted += (use_rate - carb_recovery_rate) * dt;
        // Counted before clamping, so this total keeps growing even while carbs_depleted sits at
        // the cap.
        total_carbs_used += use_rate * dt;
        if (carbs_depleted < 0)
            carbs_depleted = 0;
        else if (carbs_depleted > carb_store_limit) {
            carbs_depleted = carb_store_limit;
        }
    }
        // Note: wexp is not being reset here
    public void adjustSignatureForCarbDepletion(boolean adjustWexpForCHO) {
        if (adjustWexpForCHO) {
            double low = carbs_depleted / carb_store;
            tp = ftp0 - hie0/400*(low*low);
            hie = hie0 *(1 - low*low);
        }
    }
// Print all the values
    @Override public String toString() {
        // Prints the fields up to pip only, and the carbs_depleted value appears under the label
        // carbs_used.
        return "RealmWexp{" +
                "pp=" + pp +
                ", ftp0=" + ftp0 +
                ", hie0=" + hie0 +
                ", base_recovery=" + base_recovery +
                ", mpa=" + mpa +
                ", tp=" + tp +
                ", hie=" + hie +
                ", wexp=" + wexp +
                ", carb_store=" + carb_store +
                ", carbs_used=" + carbs_depleted +
                ", fat_used=" + fat_used +
                ", total_work=" + total_work +
                ", liw=" + liw +
                ", hiw=" + hiw +
                ", piw=" + piw +
                ", total_strain=" + total_strain +
                ", lip=" + lip +
                ", hip=" + hip +
                ", pip=" + pip +
                '}';
    }

    /**
     * The realmGet$ accessors implement the proxy interface and return the plain fields; on a
     * managed instance Realm's proxy overrides them to read from storage.
     */
    @Override
    public double realmGet$base_recovery() {
        return base_recovery;
    }

    @Override
    public double realmGet$carb_recovery_rate() {
        return carb_recovery_rate;
    }

    @Override
    public double realmGet$carb_store() {
        return carb_store;
    }

    @Override
    public double realmGet$carb_store_limit() {
        return carb_store_limit;
    }

    @Override
    public double realmGet$carbs_depleted() {
        return carbs_depleted;
    }

    @Override
    public double realmGet$fat_used() {
        return fat_used;
    }

    @Override
    public double realmGet$ftp0() {
        return ftp0;
    }

    @Override
    public double realmGet$heat_deficit() {
        return heat_deficit;
    }

    @Override
    public double realmGet$hie() {
        return hie;
    }

    @Override
    public double realmGet$hie0() {
        return hie0;
    }

    @Override
    public double realmGet$hip() {
        return hip;
    }

    @Override
    public double realmGet$hiw() {
        return hiw;
    }

    @Override
    public double realmGet$hws() {
        return hws;
    }

    @Override
    public double realmGet$lip() {
        return lip;
    }

    @Override
    public double realmGet$liw() {
        return liw;
    }

    @Override
    public double realmGet$lws() {
        return lws;
    }

    @Override
    public double realmGet$mpa() {
        return mpa;
    }

    @Override
    public double realmGet$pip() {
        return pip;
    }

    @Override
    public double realmGet$piw() {
        return piw;
    }

    @Override
    public double realmGet$pp() {
        return pp;
    }

    @Override
    public double realmGet$pws() {
        return pws;
    }

    @Override
    public double realmGet$sweat_loss() {
        return sweat_loss;
    }

    @Override
    public double realmGet$total_carbs_used() {
        return total_carbs_used;
    }

    @Override
    public double realmGet$total_proximity() {
        return total_proximity;
    }

    @Override
    public double realmGet$total_strain() {
        return total_strain;
    }

    @Override
    public double realmGet$total_work() {
        return total_work;
    }

    @Override
    public double realmGet$tp() {
        return tp;
    }

    @Override
    public double realmGet$wexp() {
        return wexp;
    }

    @Override
    public double realmGet$wexp_delayed() {
        return wexp_delayed;
    }

    @Override
    public double realmGet$xssr_ewma() {
        return xssr_ewma;
    }

    @Override
    public double realmGet$xssr_ewma_max() {
        return xssr_ewma_max;
    }

    /**
     * The realmSet$ accessors write the plain field on an unmanaged object; on a managed one the
     * proxy's override writes into the Realm.
     */
    @Override
    public void realmSet$base_recovery(double base_recovery) {
        this.base_recovery = base_recovery;
    }

    @Override
    public void realmSet$carb_recovery_rate(double carb_recovery_rate) {
        this.carb_recovery_rate = carb_recovery_rate;
    }

    @Override
    public void realmSet$carb_store(double carb_store) {
        this.carb_store = carb_store;
    }

    @Override
    public void realmSet$carb_store_limit(double carb_store_limit) {
        this.carb_store_limit = carb_store_limit;
    }

    @Override
    public void realmSet$carbs_depleted(double carbs_depleted) {
        this.carbs_depleted = carbs_depleted;
    }

    @Override
    public void realmSet$fat_used(double fat_used) {
        this.fat_used = fat_used;
    }

    @Override
    public void realmSet$ftp0(double ftp0) {
        this.ftp0 = ftp0;
    }

    @Override
    public void realmSet$heat_deficit(double heat_deficit) {
        this.heat_deficit = heat_deficit;
    }

    @Override
    public void realmSet$hie(double hie) {
        this.hie = hie;
    }

    @Override
    public void realmSet$hie0(double hie0) {
        this.hie0 = hie0;
    }

    @Override
    public void realmSet$hip(double hip) {
        this.hip = hip;
    }

    @Override
    public void realmSet$hiw(double hiw) {
        this.hiw = hiw;
    }

    @Override
    public void realmSet$hws(double hws) {
        this.hws = hws;
    }

    @Override
    public void realmSet$lip(double lip) {
        this.lip = lip;
    }

    @Override
    public void realmSet$liw(double liw) {
        this.liw = liw;
    }

    @Override
    public void realmSet$lws(double lws) {
        this.lws = lws;
    }

    @Override
    public void realmSet$mpa(double mpa) {
        this.mpa = mpa;
    }

    @Override
    public void realmSet$pip(double pip) {
        this.pip = pip;
    }

    @Override
    public void realmSet$piw(double piw) {
        this.piw = piw;
    }

    @Override
    public void realmSet$pp(double pp) {
        this.pp = pp;
    }

    @Override
    public void realmSet$pws(double pws) {
        this.pws = pws;
    }

    @Override
    public void realmSet$sweat_loss(double sweat_loss) {
        this.sweat_loss = sweat_loss;
    }

    @Override
    public void realmSet$total_carbs_used(double total_carbs_used) {
        this.total_carbs_used = total_carbs_used;
    }

    @Override
    public void realmSet$total_proximity(double total_proximity) {
        this.total_proximity = total_proximity;
    }

    @Override
    public void realmSet$total_strain(double total_strain) {
        this.total_strain = total_strain;
    }

    @Override
    public void realmSet$total_work(double total_work) {
        this.total_work = total_work;
    }

    @Override
    public void realmSet$tp(double tp) {
        this.tp = tp;
    }

    @Override
    public void realmSet$wexp(double wexp) {
        this.wexp = wexp;
    }

    @Override
    public void realmSet$wexp_delayed(double wexp_delayed) {
        this.wexp_delayed = wexp_delayed;
    }

    @Override
    public void realmSet$xssr_ewma(double xssr_ewma) {
        this.xssr_ewma = xssr_ewma;
    }

    @Override
    public void realmSet$xssr_ewma_max(double xssr_ewma_max) {
        this.xssr_ewma_max = xssr_ewma_max;
    }
}
