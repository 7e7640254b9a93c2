// Stand-in for BlurView (AAR not served here): draws a blurred, scaled-down copy of a root view behind its children.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private static final int SCALE = 8;

    private ViewGroup root;
    private float radius = 16f;
    private RenderScriptBlur algorithm;
    private Drawable frameClear;
    private boolean autoUpdate = true;
    private Bitmap blurred;
    private boolean drawingRoot;
    private final ViewTreeObserver.OnPreDrawListener preDraw = () -> {
        if (autoUpdate) {
            update();
        }
        return true;
    };

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * The library's setupWith starts auto-updating at once. This stub adds its pre-draw listener
     * only in setBlurAutoUpdate(true), so nothing is blurred until that call.
     */
    public BlurView setupWith(ViewGroup rootView) {
        root = rootView;
        algorithm = new RenderScriptBlur(getContext());
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public BlurView setBlurAlgorithm(RenderScriptBlur algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        frameClear = drawable;
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
        getViewTreeObserver().removeOnPreDrawListener(preDraw);
        if (enabled) {
            getViewTreeObserver().addOnPreDrawListener(preDraw);
        }
        return this;
    }

    /** Renders the root (without this view) at 1/SCALE size and blurs it. */
    private void update() {
        if (root == null || drawingRoot || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = Math.max(1, getWidth() / SCALE), h = Math.max(1, getHeight() / SCALE);
        if (blurred == null || blurred.getWidth() != w || blurred.getHeight() != h) {
            blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        int[] rootPos = new int[2], pos = new int[2];
        root.getLocationOnScreen(rootPos);
        getLocationOnScreen(pos);
        Canvas canvas = new Canvas(blurred);
        canvas.scale(1f / SCALE, 1f / SCALE);
        canvas.translate(rootPos[0] - pos[0], rootPos[1] - pos[1]);
        if (frameClear != null) {
            frameClear.draw(canvas);
        }
        drawingRoot = true;
        try {
            root.draw(canvas);
        } finally {
            drawingRoot = false;
        }
        algorithm.blur(blurred, radius / SCALE);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawingRoot) {
            return; // not drawn into its own source image
        }
        if (blurred != null) {
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        super.draw(canvas);
    }
}
