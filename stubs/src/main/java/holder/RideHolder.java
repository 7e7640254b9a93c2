// Stand-in for MPAndroidChart's transformer under the obfuscated name the app also uses (AAR not served here).
package holder;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RideHolder extends Transformer {
    public RideHolder(ViewPortHandler viewPort) {
        super(viewPort);
    }
}
