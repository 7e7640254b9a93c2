/*
 * Steps the owner's zoom through the first two zoomLevels on each click. A zero level calls
 * chart.h(0, 0), then queues a ZoomAction from the pool with an x and y worked out from the
 * chart's current sizes; a nonzero level f calls chart.h(f, 1). The button text changes to match
 * the new state.
 */
package app.chart2;

import android.view.View;
import android.widget.Button;

import chartjob.ChartAction;
import chartjob.ZoomAction;
import chartutil.ChartViewport;
import com.github.mikephil.charting.utils.Transformer;

import com.github.mikephil.charting.charts.LineChart;

public final class ZoomToggleListener implements View.OnClickListener {
    public final ChartFragment owner;
    public final float[] zoomLevels;
    public final Button zoomButton;

    public ZoomToggleListener(ChartFragment chartFragment, float[] scales, Button button) {
        this.owner = chartFragment;
        this.zoomLevels = scales;
        this.zoomButton = button;
    }

    @Override
    public final void onClick(View v) {
        // Wraps at 2, so the index alternates 0, 1, 0. Only zoomLevels[0] and [1] are ever used,
        // and the array needs at least two entries.
        this.owner.selectedIndex++;
        int i = this.owner.selectedIndex;
        if (i >= 2) {
            this.owner.selectedIndex = 0;
        }
        float f = this.zoomLevels[this.owner.selectedIndex];
        this.owner.zoomScale = f;

        if (f == 0.0f) {
            this.owner.chart.h(0.0f, 0.0f);

            float dragOffsetY = this.owner.chart.k0.z;
            float deltaViewHeight = this.owner.chart.F.scaleY;
            float verticalStretchFactor = dragOffsetY / deltaViewHeight;

            float deltaViewWidth = this.owner.chart.F.scaleX;
            float dragOffsetX = this.owner.chart.getXAxis().z;
            float horizontalStretchFactor = dragOffsetX / deltaViewWidth;

            float originalZoomX = 0.0f;
            float originalZoomY = 0.0f;

            LineChart chartObj = this.owner.chart;
            Transformer leftAxis = chartObj.o0;
            ChartViewport viewPortHandler = chartObj.F;

            ChartAction job = ZoomAction.pool.get();
            job.viewport = viewPortHandler;
            // Halves the two ratios: with a horizontal ratio of 8 and a vertical ratio of 4, x
            // becomes 0 - 4 = -4 and y becomes 2 + 0 = 2.
            job.xValue = originalZoomX - horizontalStretchFactor / 2.0f;
            job.yValue = verticalStretchFactor / 2.0f + originalZoomY;
            job.transformer = leftAxis;
            job.view = chartObj;

            // The job is posted only once the viewport has a positive width and height; before
            // layout it is added to the chart's O list instead.
            if (viewPortHandler.chartHeight > 0.0f && viewPortHandler.chartWidth > 0.0f) {
                chartObj.post(job);
            } else {
                chartObj.O.add(job);
            }
            this.zoomButton.setText("{fa-search-plus}");
            return;
        }

        this.owner.chart.h(f, 1.0f);
        this.zoomButton.setText("{fa-search-minus}");
    }
}
