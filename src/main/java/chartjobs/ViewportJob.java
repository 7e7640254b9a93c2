package chartjobs;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Posted once a chart has its data: puts the chart back to the zoom it had when the job was
 * made (scaleX) and to the start of the content, then redraws. The content's left and top edge
 * at that time are kept for reference.
 */
public final class ViewportJob implements Runnable {
    public final LineChart chart;
    public final float left;
    public final float top;
    public final float scaleX;

    public ViewportJob(LineChart chart, float left, float top, float scaleX) {
        this.chart = chart;
        this.left = left;
        this.top = top;
        this.scaleX = scaleX;
    }

    @Override
    public void run() {
        if (chart == null || chart.F == null) {
            return;
        }
        chart.F.zoom(scaleX, chart.F.scaleY);
        chart.F.translate(0f, chart.F.transY);
        chart.invalidate();
    }
}
