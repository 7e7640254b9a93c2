/*
 * Holds a persisted byte array, read as 32-bit integers, together with a key and a version, and
 * derives the two most frequent positive integers from it with their counts. Per-value tallies
 * live in counts. maxValue, maxCount, secondValue and secondCount stay 0 until computeModes runs
 * over the current data.
 */
package app.power;

import android.util.SparseIntArray;

import io.realm.internal.A_2;
import io.realm.s0_2;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class ModeTracker extends s0_2 {
    /**
     * Stored bytes that computeModes reinterprets as a run of integers, four bytes each.
     */
    public byte[] data;
    public String key;
    public final SparseIntArray counts;
    public int maxCount;
    public int secondValue;
    public double scale;
    public int maxValue;
    public int secondCount;
    public int version;

    public ModeTracker() {
        if (this instanceof A_2) {
            ((A_2) this).k();
        }
        this.counts = new SparseIntArray();
        this.maxCount = 0;
        this.maxValue = 0;
        this.secondCount = 0;
        this.secondValue = 0;
    }

    public byte[] getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public String getKey() {
        return key;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setKey(String key) {
        this.key = key;
    }

    // Finds the most and second most frequent positive values in the stored data.
    public final void computeModes() {
        // ByteBuffer.wrap uses big-endian order, so a 4800-byte array yields 1200 values, and
        // bytes past the last full group of four are never read.
        IntBuffer intBuffer = ByteBuffer.wrap(getData()).asIntBuffer();
        this.maxCount = 0;
        this.secondCount = 0;
        this.maxValue = 0;
        this.secondValue = 0;
        // Everything is cleared first, so a repeated call recounts from scratch instead of adding
        // to earlier tallies.
        this.counts.clear();
        while (intBuffer.hasRemaining()) {
            int value = intBuffer.get();
            // Zero and negative values are skipped, so an all-zero array leaves every result at 0.
            if (value > 0) {
                int count = this.counts.get(value) + 1;
                this.counts.put(value, count);
                int previousMaxCount = this.maxCount;
                if (count > previousMaxCount) {
                    int previousMaxValue = this.maxValue;
                    // A value that overtakes the leader demotes the old leader to second place,
                    // while the leader gaining again only raises maxCount. Trace 5,5,7,7,7: after
                    // 5,5 the max is 5 with count 2, and the third 7 makes the max 7 with count 3
                    // and second place 5 with count 2.
                    if (value != previousMaxValue) {
                        this.secondCount = previousMaxCount;
                        this.secondValue = previousMaxValue;
                    }
                    this.maxCount = count;
                    this.maxValue = value;
                } else if (count > this.secondCount) {
                    this.secondCount = count;
                    this.secondValue = value;
                }
            }
        }
    }
}
