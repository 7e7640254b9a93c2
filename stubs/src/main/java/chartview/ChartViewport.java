// Stand-in for MPAndroidChart's viewport under an obfuscated name the app also uses (AAR not served here).
package chartview;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class ChartViewport extends ViewPortHandler {
}
