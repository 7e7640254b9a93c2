// Stand-in for MPAndroidChart's line data set under the obfuscated name the app also uses (AAR not served here).
package chartdata;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineSeries extends LineDataSet {
    public LineSeries(String label, List<Entry> entries) {
        super(entries, label);
    }
}
