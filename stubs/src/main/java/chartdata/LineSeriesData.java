// Stand-in for MPAndroidChart's line data under the obfuscated name the app also uses (AAR not served here).
package chartdata;

import com.github.mikephil.charting.data.LineData;

public class LineSeriesData extends LineData {
}
