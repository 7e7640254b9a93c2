// Stand-in for MPAndroidChart's axis under the obfuscated name the app also uses (AAR not served here).
package chartaxes;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ChartAxis extends AxisBase {
}
