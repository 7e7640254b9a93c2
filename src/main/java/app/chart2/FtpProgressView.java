package app.chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import app.live.ProgressView;

/**
 * The marker over the workout chart: a line at the ride's position, a dot for the target and one
 * for the power, the FTP share as a band from the bottom, and the title with an upper and lower
 * label (ChartFragment sets the paints, texts and sizes).
 */
public class FtpProgressView extends ProgressView {
    public String title;
    public String upperLabel;
    public String lowerLabel;
    public float viewLeft;
    public float viewTop;
    public float markerSize;
    public float labelX;
    public boolean labelAtRight;
    public WeakReference chartRef;
    public float ftpProgress;
    public float ftpY;
    public float titleWidth;
    public float titleOffset;
    public float textHeight;
    public TextPaint titlePaint;
    public TextPaint upperLabelPaint;
    public TextPaint lowerLabelPaint;
    public Paint baselinePaint;
    public Paint fillPaint;
    public Paint markerPaint;
    public Paint lowerMarkerPaint;
    public Paint upperLabelBgPaint;
    public Paint lowerLabelBgPaint;

    public FtpProgressView(Context context) {
        super(context);
    }

    public final void updateProgress(float x, float y, float power, double value, double powerValue) {
        update(x, y, power, value, powerValue);
    }

    /** The FTP as a share of the chart's top value. */
    public final void setFtpProgress(float share) {
        this.ftpProgress = share;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.titlePaint == null) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        this.ftpY = height - this.ftpProgress * height;
        canvas.drawRect(0.0f, this.ftpY, width, height, this.fillPaint);
        float x = this.viewLeft + this.progressX * width;
        canvas.drawLine(x, this.viewTop, x, height, this.baselinePaint);
        canvas.drawCircle(x, height - this.progressY * height, this.markerSize, this.markerPaint);
        canvas.drawCircle(x, height - this.progressPower * height, this.markerSize, this.lowerMarkerPaint);
        this.labelX = this.labelAtRight ? x + this.markerSize : x - this.markerSize - this.titleWidth;
        canvas.drawText(this.title, this.labelX, this.viewTop - this.titleOffset, this.titlePaint);
        canvas.drawText(this.upperLabel, this.labelX, this.viewTop - this.titleOffset - this.textHeight, this.upperLabelPaint);
        canvas.drawText(this.lowerLabel, this.labelX, this.viewTop - this.titleOffset - 2 * this.textHeight, this.lowerLabelPaint);
    }
}
