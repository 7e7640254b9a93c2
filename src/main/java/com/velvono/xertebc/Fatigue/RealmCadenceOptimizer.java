/*
 * Learns how cadence relates to power and keeps that in Realm. push turns each sample into a
 * coefficient, cadence divided by the cube root of power. It stores the coefficient's integer part
 * in a 1200-slot ring buffer and keeps a histogram of those bins that tracks the two most
 * frequent. top_coeff blends those two bin centres, and get_optimal_cadence scales it back by the
 * cube root of a power. get_default loads or creates the single stored record and returns a
 * detached copy with the histogram rebuilt; save writes the buffer and index back.
 */
package com.velvono.xertebc.Fatigue;

import android.util.SparseIntArray;

import com.calvifen.observer.IObservable;
import com.calvifen.observer.OptimalCadenceEventListener;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class RealmCadenceOptimizer extends RealmObject {
    @PrimaryKey
    public String key;
    /**
     * Holds 1200 big-endian ints read through an IntBuffer view; zero slots count as empty and are
     * skipped by the histogram.
     */
    public byte[] data_bytes;
    /**
     * Next ring slot to overwrite, wrapping from 1199 back to 0.
     */
    public int i;

    /**
     * Ignored fields are not stored; recalc_hist rebuilds them from data_bytes.
     */
    @Ignore
    public SparseIntArray hist = new SparseIntArray();
    @Ignore
    public int top_rank = 0, top_bin = 0, second_rank = 0, second_bin = 0;
    @Ignore
    public double top_coeff;

    public void push(double power, double cadence) {
        // Power of at least 1 keeps the cube-root divisor at 1 or more, never zero.
        if (power < 1 || cadence < 1) {
            return; // Reject values below 1
        } else {
            // valid power and cadence
            double coeff = cadence / (1 * Math.pow(power, (1 / 3.0)));
            push_cadence_history_event(coeff);
        }
    }

    public double get_optimal_cadence(double power) {
        // With top_coeff 15.5, 216 W gives 15.5 * 6 = 93 rpm.
        return power <= 0.0 ? 0.0 : top_coeff * Math.pow(power, (1 / 3.0));
    }

    /**
     * Recounts every non-zero slot and updates the leaders as counts grow; when the leading bin
     * itself grows, the runner-up is kept. top_coeff is left unchanged here.
     */
    public final void recalc_hist() {
        IntBuffer array = ByteBuffer.wrap(data_bytes).asIntBuffer();
        top_rank = 0;
        second_rank = 0;
        top_bin = 0;
        second_bin = 0;
        hist.clear();

        int e;
        while (array.hasRemaining()) {
            e = array.get();
            if (e > 0) {
                int c = hist.get(e) + 1;
                hist.put(e, c);
                if (c > top_rank) {
                    if (e != top_bin) {
                        second_rank = top_rank;
                        second_bin = top_bin;
                    }
                    top_rank = c;
                    top_bin = e;
                } else if (c > second_rank) {
                    second_rank = c;
                    second_bin = e;
                }
            }
        }
    }

    public void save() {
        // insertOrUpdate replaces the stored record with this key by the copy's buffer and index.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insertOrUpdate(this);
        realm.commitTransaction();
        realm.close();
    }

    public static RealmCadenceOptimizer get_default() {
        Realm realm = Realm.getDefaultInstance();
        String pk = "cadopt0";
        RealmQuery<RealmCadenceOptimizer> query = realm.where(RealmCadenceOptimizer.class);
        query.equalTo("key",pk);
        RealmCadenceOptimizer rc = query.findFirst();
        if (rc == null) {
            realm.beginTransaction();
            rc = realm.createObject(RealmCadenceOptimizer.class, pk);
            rc.i = 0;
            rc.data_bytes = new byte[1200 * 4];
            realm.commitTransaction();
        }
        else if (rc.data_bytes == null || rc.data_bytes.length != 1200 * 4) {
            realm.beginTransaction();
            rc.i = 0;
            rc.data_bytes = new byte[1200 * 4];
            realm.commitTransaction();
        }
        // The caller gets a detached copy, so edits reach the database only through save().
        rc = realm.copyFromRealm(rc);
        realm.close();
        rc.recalc_hist();
        return rc;
    }

    private void push_cadence_history_event(double coeff) {
        // Ring buffer of 1200 bins; the overwritten entry is pruned from the histogram
        IntBuffer array = ByteBuffer.wrap(data_bytes).asIntBuffer();
        // The oldest sample leaves the histogram; an empty slot reads 0, which has no entry, so
        // its delete has no effect.
        int prune = array.get(i);
        array.put(i, (int) coeff);
        i++;
        if (i>=1200) i = 0;
        int c = hist.get(prune) - 1;
        if (c < 1) {
            hist.delete(prune);
        } else {
            hist.put(prune, c);
        }
        // The cast truncates, so coefficients 15.0 to 15.99 share bin 15.
        int rank = hist.get((int) coeff) + 1;
        hist.put((int) coeff, rank);

        // Pruning a leading bin may lower its count, so that case triggers a full recount instead.
        if (prune != top_bin && prune != second_bin) {
            if (rank > top_rank) {
                if ((int) coeff != top_bin) {
                    second_bin = top_bin;
                    second_rank = top_rank;
                }
                top_bin = (int) coeff;
                top_rank = rank;

                // Once the leading bin holds more than 3 samples, top_coeff takes its centre, bin
                // + 0.5.
                if (rank > 3) {// Significantly long tail
                    top_coeff = ((double) top_bin) * 1.0 + 0.5;
                }
            } else if (rank > second_rank) {
                second_bin = (int) coeff;
                second_rank = rank;
            }
        } else {
            recalc_hist();
        }

        // The counts are reread so that they match the histogram after the prune and the
        // increment.
        second_rank = hist.get(second_bin);
        top_rank = hist.get(top_bin);
        // Above 6 samples in the two leading bins, top_coeff is their weighted centre: 5 in bin 15
        // and 2 in 16 give 110.5 / 7 ≈ 15.79.
        if (top_rank + second_rank > 6) {
            top_coeff = (top_rank*(((double)top_bin)*1.0 + 0.5) + second_rank*(((double)second_bin)*1.0 + 0.5))/(top_rank+second_rank);
        }

        String top = "top: [" + top_bin + ": " + top_rank + "]";
        String second = "second: [" + second_bin + ": " + second_rank + "]";
        String coeff_str = "coeff: " + top_coeff;
    }

    /**
     * Pairs a current cadence with an optimal one and posts itself through
     * OptimalCadenceEventListener.
     */
    public static class OptimalCadenceEvent implements IObservable {
        public final double current_cadence;
        public final double optimal_cadence;

        public OptimalCadenceEvent(double cadence, double optimal) {
            current_cadence = cadence;
            optimal_cadence = optimal;
        }

        public double get_cadence() { return this.current_cadence; }
        public double get_optimal_cadence() { return this.optimal_cadence; }

        public void notifyListeners() { OptimalCadenceEventListener.post(this); }
    }
}
