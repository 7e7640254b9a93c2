/*
 * Pairs a renderer with a reusable Path built once at construction and an unset bitmap array.
 */
package app.chart;

import android.graphics.Bitmap;
import android.graphics.Path;

public final class RenderBuffer {

    public Bitmap[] bitmaps;

    public final Path path;

    public final Renderer renderer;

    public RenderBuffer(Renderer renderer) {
        this.renderer = renderer;
        path = new Path();
    }
}
