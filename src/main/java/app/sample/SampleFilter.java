/*
 * Thins sensor readings into chart Samples and maps a type code to a label. downsample walks the
 * readings once and rewrites the min and max positions so they index the shortened list.
 */
package app.sample;

import app.ride.data.SensorReading;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SampleFilter {
    /**
     * Values 0 to 3 pick their own label in getLabel; any other value gives Power.
     */
    public final int type;

    public SampleFilter(int index) {
        this.type = index;
    }

    // Keeps every step-th reading plus the readings at min and max; the map receives their positions in the result.
    public static ArrayList downsample(ArrayList readings, int step, int min, int max, HashMap map) {
        ArrayList arrayList = new ArrayList();
        // Seeds both keys with the input positions, so the map always has them, even for an empty
        // list.
        map.put("min", Integer.valueOf(min));
        map.put("max", Integer.valueOf(max));
        if (!readings.isEmpty()) {
            int outIndex = 0;
            int inIndex = 0;
            Iterator it = readings.iterator();
            while (it.hasNext()) {
                SensorReading reading = (SensorReading) it.next();
                if (inIndex == min || inIndex == max || step == 0 || inIndex % step == 0) {
                    // The value is truncated to an int before widening to double, so any fraction
                    // is dropped.
                    double value = (int) reading.i();
                    int index = reading.j();
                    reading.d();
                    Sample sample = new Sample();
                    sample.value = value;
                    sample.index = index;
                    arrayList.add(sample);
                    // Example: step 3, min 4 and max 7 over ten readings keep inputs 0, 3, 4, 6, 7
                    // and 9 as outputs 0 to 5, so min becomes 2 and max becomes 4.
                    if (step != 0) {
                        if (inIndex == min) {
                            map.put("min", Integer.valueOf(outIndex));
                        } else if (inIndex == max) {
                            map.put("max", Integer.valueOf(outIndex));
                        }
                    }
                    outIndex++;
                }
                inIndex++;
            }
        }
        return arrayList;
    }

    public final String getLabel() {
        switch (this.type) {
            case 0:
                return "Cadence";
            case 1:
                return "Elevation";
            case 2:
                return "Heart Rate";
            case 3:
                return "Mpa";
            default:
                return "Power";
        }
    }
}
