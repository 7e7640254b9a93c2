// Stand-in for MPAndroidChart's ViewPortHandler under its shrunk name: the charting stand-in's viewport, with the zoom and pan under the names the app reads.
package K2;

/** i is the horizontal zoom and k the horizontal pan, kept equal to scaleX and transX on every change. */
public class h_2 extends com.github.mikephil.charting.utils.ViewPortHandler {
    public float i = 1f;
    public float k;

    @Override
    public void e() {
        super.e();
        i = scaleX;
        k = transX;
    }
}
