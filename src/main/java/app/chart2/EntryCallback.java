/*
 * Turns the readings from a SensorDataManager query into chart entries. Only readings whose f() is
 * above threshold are kept, each stored as x = f() / 60 and y = i() in target.
 * ChartFragment.loadHistory creates one callback per series and later merges target into that
 * series, while each kept reading also updates the owner's lastTimestamp.
 */
package app.chart2;

import app.ride.data.ReadingsCallback;
import app.ride.data.SensorReading;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

// Callback for SensorDataManager query results
public final class EntryCallback implements ReadingsCallback {
    public final ChartFragment owner;
    public final Integer threshold;
    public final ArrayList target;
    public final int typeField;

    public EntryCallback(ChartFragment chartFragment,
                  Integer integer,
                  ArrayList arrayList,
                  int typeField) {
        this.owner = chartFragment;
        this.threshold = integer;
        this.target = arrayList;
        this.typeField = typeField;
    }

    @Override
    public final void onReadings(ArrayList rawResults, int arg2, int arg3, int arg4) {
        ChartFragment fragment;
        double minValue;

        // typeField only chooses which loop runs; both build entries the same way into this
        // callback's own target list.
        switch (this.typeField) {
            case 0:
                for (SensorReading reading : (ArrayList<SensorReading>) rawResults) {
                    minValue = (double) this.threshold;

                    // The comparison is strict, so a reading exactly at the threshold is skipped.
                    // That matches replaceEntriesAfter, which keeps an entry exactly at cutoff /
                    // 60, so the boundary point is not added twice. With a threshold of 600, f =
                    // 610 becomes x ≈ 10.17.
                    if (reading.f() > minValue) {
                        fragment = this.owner;

                        // Calculate Power/Time entry
                        Entry entry = new Entry(
                                (float) reading.f() / 60.0f,
                                (float) reading.i()
                        );

                        this.target.add(entry);
                        // Ends as the last kept reading in result order, times 1000. The product
                        // is int arithmetic and wraps for f() above 2147483.
                        fragment.lastTimestamp = reading.f() * 1000;
                    }
                }
                break;

            default:
                for (SensorReading reading : (ArrayList<SensorReading>) rawResults) {
                    minValue = (double) this.threshold;

                    if (reading.f() > minValue) {
                        fragment = this.owner;

                        // Calculate MPA/Time entry
                        Entry entry = new Entry(
                                (float) reading.f() / 60.0f,
                                (float) reading.i()
                        );

                        this.target.add(entry);
                        fragment.lastTimestamp = reading.f() * 1000;
                    }
                }
                break;
        }
    }
}
