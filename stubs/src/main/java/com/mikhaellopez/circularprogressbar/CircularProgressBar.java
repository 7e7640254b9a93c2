// Stand-in for CircularProgressBar (AAR not served here): a ring drawn on a Canvas with an animated progress arc.
package com.mikhaellopez.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import h5.b_2;

public class CircularProgressBar extends View {
    /** Handler that reposts O while in indeterminate mode; null stops the cycle. */
    public Handler p;
    /** One indeterminate cycle, posted every 1500 ms. */
    public final Runnable O;
    /** Direction of the current indeterminate sweep. */
    public b_2 M = b_2.TO_RIGHT;

    private float progress;
    private float progressMax = 100f;
    private boolean indeterminateMode;
    private ValueAnimator animator;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Paint paint : new Paint[]{background, foreground}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10f);
        }
        background.setColor(Color.LTGRAY);
        foreground.setColor(Color.BLACK);
        O = this::cycle;
    }

    /** One indeterminate sweep: reverses the direction and animates to the matching end. */
    private void cycle() {
        if (indeterminateMode) {
            if (p != null) {
                p.postDelayed(O, 1500L);
            }
            a(this, e(M) ? b_2.TO_LEFT : b_2.TO_RIGHT);
            h(this, e(M) ? 0f : progressMax, 12);
        }
    }

    public boolean getIndeterminateMode() {
        return indeterminateMode;
    }

    public void setIndeterminateMode(boolean on) {
        indeterminateMode = on;
        if (p != null) {
            p.removeCallbacks(O);
        }
        p = on ? new Handler(Looper.getMainLooper()) : null;
        if (on) {
            p.post(O);
        }
    }

    public float getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(float max) {
        progressMax = max < 0 ? 100f : max;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        progress = Math.min(value, progressMax);
        invalidate();
    }

    /** Sets the indeterminate sweep direction. */
    public static void a(CircularProgressBar bar, b_2 direction) {
        bar.M = direction;
    }

    /** True for a sweep toward the right (increasing progress). */
    public static boolean e(b_2 direction) {
        return direction == b_2.TO_RIGHT;
    }

    /** Animates the progress to value over 1500 ms; mask 12 means default duration and no delay. */
    public static void h(CircularProgressBar bar, float value, int mask) {
        if (bar.animator != null) {
            bar.animator.cancel();
        }
        bar.animator = ValueAnimator.ofFloat(bar.progress, value);
        bar.animator.setDuration(1500L);
        bar.animator.addUpdateListener(a -> bar.setProgress((Float) a.getAnimatedValue()));
        bar.animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = foreground.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, background);
        float sweep = progressMax == 0 ? 0 : 360f * progress / progressMax;
        canvas.drawArc(bounds, 270f, M == b_2.TO_LEFT && indeterminateMode ? -sweep : sweep, false, foreground);
    }
}
