// Stand-in for MPAndroidChart's line data set under another obfuscated name the app uses (AAR not served here).
package chartdata;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class EntrySeries extends LineSeries {
    public EntrySeries(String label, List<Entry> entries) {
        super(label, entries);
    }
}
