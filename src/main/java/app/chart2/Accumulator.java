/*
 * Draws an overlay on a LineChart: a horizontal FTP baseline with a title, a vertical progress
 * marker, and two tagged ticks showing power values in watts. updateViewport reads a rectangle
 * from the chart's ViewPortHandler and turns the 0..1 progress fractions into pixel fields.
 * updateProgress stores new fractions, reruns that conversion, measures the label text and
 * invalidates, and onDraw paints only from those cached fields. chartRef and every paint must be
 * assigned before layout or any update, since both paths dereference them.
 */
package app.chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;

import util.Interpolation;

public class Accumulator extends app.live.ProgressView {

    public String title;
    public String upperLabel;
    public String lowerLabel;

    public float labelX;
    public float labelWidth;
    public float titleOffset;
    public float lowerLabelWidth;
    public float upperLabelWidth;
    public float markerX;
    public float upperY;
    public float lowerY;
    public float ftpProgress;
    public float progressX;
    public float progressY;
    public float progressPower;

    public float ftpY;
    public float textHeight;
    public float markerSize;

    public boolean labelAtRight;

    public float viewLeft;
    public float viewTop;
    public float viewWidth;
    public float viewHeight;

    public Paint markerPaint;
    public Paint lowerMarkerPaint;
    public Paint fillPaint;
    public Paint upperLabelBgPaint;
    public Paint lowerLabelBgPaint;
    public Paint baselinePaint;

    public TextPaint upperLabelPaint;
    public TextPaint lowerLabelPaint;
    public TextPaint titlePaint;

    /**
     * Held weakly, so the overlay does not keep the chart alive; when the chart is collected,
     * updateViewport leaves every coordinate unchanged.
     */
    public WeakReference<LineChart> chartRef;

    public float getProgressPower() {
        return progressPower;
    }

    public float getProgressY() {
        return progressY;
    }

    /**
     * The px, py and pp fractions are stored before updateViewport runs so the marker uses the new
     * values; label widths are measured before invalidate so onDraw sizes the tag backgrounds,
     * e.g. power 245.6 gives "246w".
     */
    public final void updateProgress(float px, float py, float pp, double power, double powLo) {

        // Сохранение позиции и оперативных данных.

        progressX = px;
        progressY = py;
        progressPower = pp;

        // Переразметка графика и позиций меток.

        updateViewport();

        // Расчет размеров текстов.

        upperLabel = String.format("%.0fw", power);
        // One Rect is reused for both labels; its width is the measured text extent, not the
        // advance width.
        Rect bounds = new Rect();
        upperLabelPaint.getTextBounds(upperLabel, 0, upperLabel.length(), bounds);
        upperLabelWidth = bounds.width();

        lowerLabel = String.format("%.0fw", powLo);
        lowerLabelPaint.getTextBounds(lowerLabel, 0, lowerLabel.length(), bounds);
        lowerLabelWidth = bounds.width();

        invalidate();

    }

    @Override
    public final void onDraw(Canvas canvas) {

        // Рисование статичной FTP линии.

        canvas.drawLine(viewLeft, ftpY, viewLeft + viewWidth, ftpY, baselinePaint);

        // Синхронизация положения наименования в соответствии с маркером.

        if (labelAtRight && progressX > 0.75) {
            // Hysteresis: the title moves left only once the marker passes 0.75 and back right
            // only below 0.25, so between those values it stays where it is.
            labelX = viewLeft;
            labelAtRight = false;
        } else if (!labelAtRight && progressX < 0.25) {
            labelX = viewLeft + viewWidth - labelWidth;
            labelAtRight = true;
        }

        canvas.drawText(title, labelX, ftpY - titleOffset, titlePaint);

        // Спрятаться.

        if (!(progressX >= 0 && progressX <= 1)) return;

        // Вертикальная черта маркера по всей высоте графика.

        canvas.drawLine(markerX, viewTop, markerX, viewTop + viewHeight, markerPaint);

        // Спрятаться.

        if (!(progressY >= 0 && progressY <= 1)) return;

        // Спрятаться.

        if (!(upperY > 0)) return;

        // Горизонтальная черта по самому маркеру.

        canvas.drawLine(markerX, upperY, markerX + markerSize, upperY, markerPaint);

        // Горизонтальный закрашенный фон для надписи вверху.

        canvas.drawRoundRect(markerX + markerSize + 0, upperY - markerSize, markerX + markerSize + 0 + 12 + upperLabelWidth, upperY + markerSize, 5, 5, upperLabelBgPaint);

        // Собственно надпись вверху.

        canvas.drawText(upperLabel, markerX + markerSize + 4, upperY - textHeight / 2, upperLabelPaint);

        // Если нижняя метка не помещается слева от маркера - рисуем её справа.

        float markerLeft = markerX - markerSize;
        float markerRight = markerX + markerSize;

        // A left-hand tag needs the label width plus 12 px of padding; with markerX 40, markerSize
        // 10 and width 30, 30 - 30 - 12 = -12, so the tag goes right.
        if (markerLeft - lowerLabelWidth - 12 < 0) {

            canvas.drawLine(markerX, lowerY, markerX + markerSize, lowerY, lowerMarkerPaint);
            canvas.drawRoundRect(markerRight + 0, lowerY - markerSize, markerRight + 0 + 12 + lowerLabelWidth, lowerY + markerSize, 5, 5, lowerLabelBgPaint);
            canvas.drawText(lowerLabel, markerX + markerSize + 4, lowerY - textHeight / 2, lowerLabelPaint);

        } else {

            canvas.drawLine(markerLeft, lowerY, markerX, lowerY, lowerMarkerPaint);
            canvas.drawRoundRect(markerLeft - 12 - lowerLabelWidth, lowerY - markerSize, markerLeft, lowerY + markerSize, 5, 5, lowerLabelBgPaint);
            canvas.drawText(lowerLabel, markerX - markerSize - 8 - lowerLabelWidth, lowerY - textHeight / 2, lowerLabelPaint);

        }

    }

    public Accumulator(Context context) {
        super(context);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Пересчет рабочей области графика и координат.

        updateViewport();
    }

    /**
     * With viewLeft 50, viewWidth 600 and progressX 0.5, markerX is 350; a height of 400 gives
     * markerSize 20.
     */
    public final void updateViewport() {

        if (chartRef.get() == null)
            return;

        // Работаем с графиком.

        ViewPortHandler viewport = chartRef.get().getViewPortHandler();

        // Ссылка на рабочую область графика.

        RectF bounds = viewport.b;

        // Границы.

        viewLeft = bounds.left;
        float viewRight = bounds.right;
        viewTop = bounds.top;

        // Рабочие данные (размеры).

        viewport.e();
        viewWidth = bounds.width();
        viewHeight = bounds.height();

        // Стандартные константы.

        markerSize = viewHeight / 20f;

        // Собственно расчет координат.

        markerX = viewLeft + progressX * viewWidth;

        // Для перехода ноль вверху экрана.

        upperY = Interpolation.interpolate(1f, progressY, viewHeight, viewTop);

        // Вертикальная позиция FTP линии.

        ftpY = Interpolation.interpolate(1f, ftpProgress, viewHeight, viewTop);

        // Для перехода ноль вверху экрана.

        lowerY = Interpolation.interpolate(1f, progressPower, viewHeight, viewTop);

        // Each recalculation puts the title back at the right edge, which resets the hysteresis
        // state used in onDraw.
        labelX = viewLeft + viewWidth - labelWidth;
        labelAtRight = true;


    }

    /**
     * Only ftpY is recomputed, from the cached viewHeight and viewTop, which stay 0 until
     * updateViewport has run with a live chart.
     */
    public void setFtpProgress(float ftpProgress) {

        this.ftpProgress = ftpProgress;

        // Обновление вертикальной позиции.

        ftpY = Interpolation.interpolate(1f, ftpProgress, viewHeight, viewTop);
        invalidate();

    }
}
