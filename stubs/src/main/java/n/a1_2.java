// Stand-in for the chart library's Transformer under its shrunk name: maps chart values to pixels.
package n;

import android.graphics.Matrix;

public class a1_2 {
    /** Values to pixels. */
    public final Matrix matrix = new Matrix();

    /** Turns x,y value pairs into pixel positions in place. */
    public void pointValuesToPixel(float[] points) {
        matrix.mapPoints(points);
    }
}
