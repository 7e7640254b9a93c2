// Stand-in for MPAndroidChart's LineChart (served only as an AAR elsewhere): keeps the data, axes and viewport the app
// sets and draws them plainly on a Canvas; one-letter fields are the names the app reads and writes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;

import java.util.ArrayList;
import java.util.List;

import chartutil.ChartViewport;

/**
 * Keeps the data, axes and viewport the app sets and draws axes, lines, fills, dots, legend and
 * description with one Paint at 10 sp, so text sizes set on axes or legend are not applied here,
 * unlike MPAndroidChart, which sizes each part's text from its own setting.
 */
public class LineChart extends A2.b_2 {
    // Flags and settings the app sets when it builds a chart by hand; kept for it.
    public boolean o, q, r, x, L, P, R, S, T, U, V, W, a0, b0, e0, f0, g0, h0, j0, t0;
    public Object p;
    /** The default value formatter. */
    public nav.NavigationTarget t;
    /** Two points the app resets to (0, 0) when it builds the chart. */
    public chartutil.DataPoint u0, v0;
    public float s, N, i0;
    public int Q;
    public RectF r0;
    public Matrix s0;
    public float[] w0;
    /** Text shown while there is no data. */
    public String B = "No chart data available.";
    /** The viewport. */
    public ChartViewport F = new ChartViewport();
    /** Extra offsets in pixels: left, top, right, bottom. */
    public float H, I, J, K;
    /** Jobs waiting for the chart's size; run from onSizeChanged. */
    public List<Runnable> O = new ArrayList<>();
    /** The left axis; its transformer is o0. */
    public YAxis k0;

    private XAxis xAxis;
    private YAxis rightAxis;
    private Transformer rightTransformer;
    private Legend legend;
    private Description description;
    private LineData data;
    private boolean touchEnabled = true;
    private float[] customOffsets;
    private float lastTouchX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context, null);
        i();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        i();
    }

    /** Makes the parts not yet present, and the transformers for the current viewport. */
    public void i() {
        if (xAxis == null) {
            xAxis = new XAxis();
            rightAxis = new YAxis(YAxis.AxisDependency.RIGHT);
            legend = new Legend();
            description = new Description();
        }
        if (k0 == null) {
            k0 = new YAxis(YAxis.AxisDependency.LEFT);
        }
        if (O == null) {
            O = new ArrayList<>();
        }
        o0 = new n.a1_2(F);
        rightTransformer = new Transformer(F);
        paint.setTextSize(10f * getResources().getDisplayMetrics().scaledDensity);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return k0;
    }

    public YAxis getAxisRight() {
        return rightAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public ChartViewport getViewPortHandler() {
        return F;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? o0 : rightTransformer;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        if (data != null) {
            data.notifyDataChanged();
            xAxis.calculate(data.xMin, data.xMax);
            k0.calculate(data.leftAxisMin, data.leftAxisMax);
            rightAxis.calculate(data.rightAxisMin, data.rightAxisMax);
        }
        invalidate();
    }

    public float getXRange() {
        return xAxis.mAxisRange;
    }

    public float getYChartMax() {
        // Here the right axis counts only while it is enabled, while MPAndroidChart takes the
        // larger maximum of both axes either way.
        return rightAxis.enabled ? Math.max(k0.maximum, rightAxis.maximum) : k0.maximum;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        H = left;
        I = top;
        J = right;
        K = bottom;
        updateOffsets();
    }

    /** Fixes the content area's offsets instead of deriving them from labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = new float[]{left, top, right, bottom};
        updateOffsets();
        invalidate();
    }

    /** Zooms to absolute factors around the content centre; 0 or less resets to 1. */
    public void zoomToCenter(float scaleX, float scaleY) {
        // The factors are absolute and raised to at least 1, so 0.5 gives 1 and the chart never
        // zooms out here, unlike MPAndroidChart, which multiplies the current zoom by the factors.
        float sx = Math.max(1f, scaleX), sy = Math.max(1f, scaleY);
        F.zoom(sx, sy);
        F.translate(-F.contentWidth() * (sx - 1f) / 2f, -F.contentHeight() * (sy - 1f) / 2f);
        invalidate();
    }

    /** The same absolute zoom as zoomToCenter. */
    public void h(float scaleX, float scaleY) {
        zoomToCenter(scaleX, scaleY);
    }

    /** Pans so that x is in the middle of the content area; y stays where it is. */
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        prepare();
        Transformer tr = getTransformer(axis);
        float visible = xAxis.mAxisRange / F.scaleX;
        // yValue is not read here, while MPAndroidChart centres the view on y as well as x.
        tr.moveTo(xValue - visible / 2f, k0.minimum);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        F.chartWidth = w;
        F.chartHeight = h;
        updateOffsets();
        List<Runnable> jobs = new ArrayList<>(O);
        O.clear();
        for (Runnable job : jobs) {
            post(job);
        }
    }

    private void updateOffsets() {
        if (customOffsets != null) {
            F.restrainViewPort(customOffsets[0], customOffsets[1], customOffsets[2], customOffsets[3]);
            return;
        }
        float text = paint.getTextSize() * 1.5f;
        float left = H + (k0.enabled && k0.drawLabels ? paint.measureText(k0.label(k0.maximum)) + 8f : 0f);
        float right = J + (rightAxis.enabled && rightAxis.drawLabels ? paint.measureText(rightAxis.label(rightAxis.maximum)) + 8f : 0f);
        boolean xLabels = xAxis.enabled && xAxis.drawLabels;
        float top = I + (xLabels && xAxis.position != 2 ? text : text / 2f);
        float bottom = K + (xLabels && xAxis.position != 1 ? text : 0f) + (legend.enabled ? text : 0f);
        F.restrainViewPort(left, top, right, bottom);
    }

    private void prepare() {
        xAxis.setRange();
        k0.setRange();
        rightAxis.setRange();
        o0.prepare(xAxis.minimum, xAxis.mAxisRange, k0.minimum, k0.mAxisRange);
        rightTransformer.prepare(xAxis.minimum, xAxis.mAxisRange, rightAxis.minimum, rightAxis.mAxisRange);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        // A horizontal drag pans the zoomed content.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Only horizontal dragging works here; pinch zoom, double-tap zoom, vertical panning
            // and tap highlighting, which MPAndroidChart offers, do nothing.
            F.translate(F.transX + event.getX() - lastTouchX, F.transY);
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Data with no sets also shows the no-data text here, while MPAndroidChart shows it only
        // when the data is null.
        if (data == null || data.dataSets.isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(B, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        prepare();
        RectF box = F.b;
        paint.setStrokeWidth(1f);
        drawYAxis(canvas, k0, o0, true);
        drawYAxis(canvas, rightAxis, rightTransformer, false);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(box);
        for (ILineDataSet set : data.dataSets) {
            if (set instanceof LineDataSet) {
                drawSet(canvas, (LineDataSet) set);
            }
        }
        canvas.restore();
        drawLegendAndDescription(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Transformer tr, boolean left) {
        if (!axis.enabled) {
            return;
        }
        RectF box = F.b;
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int n = 0; n < axis.labelCount; n++) {
            // Labels sit at labelCount evenly spaced values from minimum to maximum, so 0 to 100
            // with 6 labels gives 0, 20, 40, 60, 80, 100; MPAndroidChart instead rounds the step
            // to a readable interval.
            float value = axis.minimum + axis.mAxisRange * n / (axis.labelCount - 1);
            float y = tr.pixelY(value);
            if (y < box.top - 1 || y > box.bottom + 1) {
                continue;
            }
            if (axis.drawGridLines) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(box.left, y, box.right, y, paint);
            }
            if (axis.drawLabels) {
                paint.setColor(axis.textColor);
                canvas.drawText(axis.label(value), left ? box.left - 4f : box.right + 4f, y + paint.getTextSize() / 3f, paint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.enabled) {
            return;
        }
        RectF box = F.b;
        paint.setTextAlign(Paint.Align.CENTER);
        float first = o0.valueX(box.left), last = o0.valueX(box.right);
        float step = Math.max((last - first) / Math.max(1, xAxis.labelCount - 1), xAxis.granularityEnabled ? xAxis.granularity : 0f);
        if (step <= 0f) {
            return;
        }
        if (xAxis.granularityEnabled) {
            step = (float) Math.ceil(step / xAxis.granularity) * xAxis.granularity;
        }
        for (float v = (float) Math.ceil(first / step) * step; v <= last; v += step) {
            float xPx = o0.pixelX(v);
            if (xAxis.drawGridLines) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(xPx, box.top, xPx, box.bottom, paint);
            }
            if (xAxis.drawLabels) {
                paint.setColor(xAxis.textColor);
                float y = xAxis.position == 1 ? box.top - 4f : box.bottom + paint.getTextSize() + 2f;
                canvas.drawText(xAxis.label(v), xPx, y, paint);
            }
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.entries;
        if (entries.isEmpty()) {
            return;
        }
        Transformer tr = getTransformer(set.axisDependency);
        Path line = new Path();
        for (int n = 0; n < entries.size(); n++) {
            Entry e = entries.get(n);
            if (n == 0) {
                line.moveTo(tr.pixelX(e.q), tr.pixelY(e.y));
            } else {
                line.lineTo(tr.pixelX(e.q), tr.pixelY(e.y));
            }
        }
        if (set.drawFilled) {
            Path fill = new Path(line);
            fill.lineTo(tr.pixelX(entries.get(entries.size() - 1).q), F.b.bottom);
            fill.lineTo(tr.pixelX(entries.get(0).q), F.b.bottom);
            fill.close();
            if (set.fillDrawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                set.fillDrawable.setBounds((int) F.b.left, (int) F.b.top, (int) F.b.right, (int) F.b.bottom);
                set.fillDrawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor((set.fillAlpha << 24) | (set.fillColor & 0xffffff));
                canvas.drawPath(fill, paint);
            }
        }
        if (set.lineWidth > 0f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * getResources().getDisplayMetrics().density);
            canvas.drawPath(line, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        for (Entry e : entries) {
            float xPx = tr.pixelX(e.q), yPx = tr.pixelY(e.y);
            if (set.drawCircles) {
                paint.setColor(set.color);
                // Circle radii are fixed at 4 and 2 pixels, whatever the display density, unlike
                // MPAndroidChart, where each data set sets them in dp.
                canvas.drawCircle(xPx, yPx, 4f, paint);
                if (set.drawCircleHole) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(xPx, yPx, 2f, paint);
                }
            }
            if (set.drawValues) {
                paint.setColor(set.valueTextColor);
                paint.setTextAlign(Paint.Align.CENTER);
                // String.valueOf prints 12 as 12.0; MPAndroidChart formats values through the data
                // set's value formatter.
                canvas.drawText(String.valueOf(e.y), xPx, yPx - 6f, paint);
            }
        }
    }

    private void drawLegendAndDescription(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        float y = getHeight() - 4f;
        if (legend.enabled) {
            paint.setTextAlign(Paint.Align.LEFT);
            float xPos = F.b.left;
            float box = paint.getTextSize() * 0.8f;
            for (ILineDataSet set : data.dataSets) {
                if (!(set instanceof LineDataSet) || ((LineDataSet) set).label == null || ((LineDataSet) set).label.isEmpty()) {
                    continue;
                }
                LineDataSet s = (LineDataSet) set;
                paint.setColor(s.color);
                canvas.drawRect(xPos, y - box, xPos + box, y, paint);
                paint.setColor(legend.textColor);
                canvas.drawText(s.label, xPos + box * 1.5f, y, paint);
                xPos += box * 3f + paint.measureText(s.label);
            }
        }
        if (description != null && description.enabled && !description.text.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(description.textColor);
            canvas.drawText(description.text, getWidth() - F.offsetRight() - 4f, y, paint);
        }
    }
}
