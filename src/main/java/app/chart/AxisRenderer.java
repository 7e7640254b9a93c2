/*
 * Computes where an axis places its ticks. computeAxisRange may replace the given min and max with
 * the values shown at the top and bottom edges of the content area when the vertical scale is
 * outside its plain range. It then hands them to computeAxisLabels, which picks a rounded step and
 * writes the tick values, their count and the decimal places to show into the shared AxisModel.
 * The constructor prepares stroke paints for the axis line and the zero line, plus a grid paint.
 */
package app.chart;

import app.chart.core.ViewPortHandler;
import app.chart.core.PointD;
import app.chart.core.ChartUtils;
import app.chart.model.AxisModel;
import app.ride.RideHolder;

import android.graphics.Color;
import android.graphics.Paint;

public abstract class AxisRenderer extends Renderer {

    /**
     * Converts pixel positions to chart values through toValues when computeAxisRange rescans the
     * visible span.
     */
    public final RideHolder transformer;

    /**
     * Supplies labelCount and granularity, and receives the computed entries, entryCount and
     * decimals.
     */
    public final AxisModel axis;

    public Paint axisPaint;

    public Paint gridPaint;

    public Paint zeroPaint;

    public AxisRenderer(ViewPortHandler view, RideHolder r, AxisModel m) {
        super(view);
        transformer = r;
        axis = m;
        // With a null view handler all three paints stay null.
        if (view != null) {
            gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            axisPaint = new Paint();
            axisPaint.setColor(Color.GRAY);
            axisPaint.setStrokeWidth(1.0f);
            axisPaint.setStyle(Paint.Style.STROKE);
            // Alpha 90 of 255 leaves the gray axis line translucent.
            axisPaint.setAlpha(90);

            zeroPaint = new Paint();
            zeroPaint.setColor(Color.BLACK);
            zeroPaint.setStrokeWidth(1.0f);
            zeroPaint.setStyle(Paint.Style.STROKE);

            Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            extraPaint.setStyle(Paint.Style.STROKE);
        }
    }

    public void computeAxisRange(float min, float max) {
        ViewPortHandler handler = (ViewPortHandler) store;
        // The width check skips the rescan while the content area is 10 pixels wide or less, so
        // the caller's bounds are then used unchanged.
        if (handler != null && handler.contentRect.width() > 10.0f) {
            float minScaleY = handler.minScaleY;
            float scaleY = handler.scaleY;

            if (minScaleY > scaleY || scaleY > 1.0f) {
                float left = handler.contentRect.left;
                float top = handler.contentRect.top;
                RideHolder rideHolder = this.transformer;
                rideHolder.getClass();

                PointD topLeft = PointD.obtain(0.0d, 0.0d);

                // Screen y grows downward, so the top-left pixel maps to the axis maximum and the
                // bottom-left pixel to the minimum.
                rideHolder.toValues(left, top, topLeft);
                float left2 = handler.contentRect.left;
                float bottom = handler.contentRect.bottom;
                PointD bottomLeft = PointD.obtain(0.0d, 0.0d);
                rideHolder.toValues(left2, bottom, bottomLeft);

                min = (float) bottomLeft.y;
                max = (float) topLeft.y;

                // Pooled points go back only after their y values have been copied out.
                PointD.POOL.recycle(topLeft);
                PointD.POOL.recycle(bottomLeft);
            }
        }
        computeAxisLabels(min, max);
    }

    public void computeAxisLabels(float min, float max) {
        int labelCount = axis.labelCount;
        double range = Math.abs(max - min);

        // A label count of zero, or a range that is not positive or is infinite, clears the
        // entries instead.
        if (labelCount != 0 && !(range <= 0) && !Double.isInfinite(range)) {
            double rawInterval = range / labelCount;
            double interval = ChartUtils.roundSignificant(rawInterval);

            // When granularity is enabled it is the smallest step allowed.
            if (axis.granularityEnabled && interval < axis.granularity) {
                interval = axis.granularity;
            }

            // A step whose leading digit exceeds 5 is raised to the next power of ten, e.g. 70
            // with magnitude 10 gives 7, so the step becomes 100; when ten times the magnitude
            // floors to zero the step is kept.
            double intervalMagnitude = ChartUtils.roundSignificant(Math.pow(10, (int) Math.log10(interval)));
            if ((int) (interval / intervalMagnitude) > 5) {
                interval = Math.floor(10 * intervalMagnitude) == 0.0 ? interval
                        : Math.floor(10 * intervalMagnitude);
            }

            int n = 0;
            // With step 20 on 0 to 100, first is 0 and last is 100, giving six ticks: 0, 20, 40,
            // 60, 80 and 100.
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;

            double start = first;
            double last = interval == 0.0 ? 0.0 : Math.floor(max / interval) * interval;
            if (interval != 0.0 && last != Double.POSITIVE_INFINITY) {
                // Moving last up by one ulp lets a tick that lands exactly on max survive rounding
                // in the additions below; adding 0.0 first turns negative zero into positive zero,
                // and for a negative last the smaller bit pattern is also a step upward.
                last = Double.longBitsToDouble(Double.doubleToRawLongBits(last + 0.0) + (last >= 0.0 ? 1L : -1L));
            }

            if (interval != 0.0 && last != first) {
                double f = start;
                while (f <= last) {
                    ++n;
                    f += interval;
                }
            } else if (last == first) {
                n = 1;
            }

            axis.entryCount = n;
            // The array only grows; a larger old array is kept, and only its first entryCount
            // slots are valid.
            if (axis.entries.length < n) {
                axis.entries = new float[n];
            }
            double f = first;
            for (int i = 0; i < n; ++i) {
                // The comparison also matches negative zero and stores plain zero, so no tick is
                // labeled minus zero.
                if (f == 0.0) {
                    f = 0.0;
                }
                axis.entries[i] = (float) f;
                f += interval;
            }

            // Steps below 1 need ceil of minus log10 of the step as decimals, e.g. 0.25 gives 1
            // and 0.05 gives 2.
            axis.decimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        } else {
            axis.entries = new float[0];
            axis.entryCount = 0;
        }
    }
}
