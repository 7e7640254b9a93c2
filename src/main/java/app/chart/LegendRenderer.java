/*
 * Draws a chart legend onto a canvas. drawLegend reads text, spacing and alignment settings from
 * the LegendModel, derives a starting x from the horizontal alignment, then places each entry
 * either down a single column or across rows, calling drawForm for the entry's colored shape and
 * drawing its label after it. The row layout reads line widths, label widths and line-break flags
 * already stored in the model, and both layouts read its neededWidth and neededHeight, so those
 * must be filled before drawing. The paints, font metrics and path are shared fields reused on
 * every call and must be set before drawLegend runs.
 */
package app.chart;

import app.chart.core.ChartUtils;
import app.chart.core.TextBounds;
import app.chart.core.ViewPortHandler;
import app.chart.model.LegendEntry;
import app.chart.model.LegendModel;
import app.text.StringBuilderUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

public final class LegendRenderer extends Renderer {

    public Paint labelPaint;

    public LegendModel legend;

    public Paint formPaint;

    public Paint.FontMetrics fontMetrics;

    public Path path;

    public ArrayList entries;

    public final void drawForm(Canvas c, float x, float y, LegendEntry entry, LegendModel legend) {
        // Entries whose form color equals any of these three values, zero included, get no shape
        // drawn.
        if (entry.formColor != 1122868 && entry.formColor != 1122867 && entry.formColor != 0) {
            int restoreCount = c.save();
            int formType = entry.form;

            // Form value 3 defers to the shape set on the legend as a whole.
            if (formType == 3) {
                formType = legend.form;
            }

            Paint formPaint = this.formPaint;
            formPaint.setColor(entry.formColor);

            float formSize = entry.formSize;
            // A NaN size on the entry means the legend's size is used; the result is converted
            // from dp to pixels.
            if (Float.isNaN(formSize)) {
                formSize = legend.formSize;
            }
            float formSize2 = ChartUtils.convertDp(formSize);
            float half = formSize2 / 2;

            // Shapes are chosen by ordinal: 5 is a horizontal line one form size long starting at
            // x, 4 and 2 are filled circles centered half a size right of x, 3 is a filled square
            // centered vertically on y, and any other ordinal draws nothing.
            switch (StringBuilderUtils.ordinalOf(formType)) {
                case 5:
                    float formLineWidth = entry.formLineWidth;
                    if (Float.isNaN(formLineWidth)) {
                        formLineWidth = legend.formLineWidth;
                    }
                    float lineWidth = ChartUtils.convertDp(formLineWidth);
                    legend.getClass();
                    formPaint.setStyle(Paint.Style.STROKE);
                    formPaint.setStrokeWidth(lineWidth);
                    // Clearing the path effect drops any dash pattern left on the shared paint.
                    formPaint.setPathEffect(null);

                    Path linePath = path;
                    linePath.reset();
                    linePath.moveTo(x, y);
                    linePath.lineTo(x + formSize2, y);
                    c.drawPath(linePath, formPaint);
                    break;
                case 4:
                    formPaint.setStyle(Paint.Style.FILL);
                    c.drawCircle(x + half, y, half, formPaint);
                    break;
                case 3:
                    formPaint.setStyle(Paint.Style.FILL);
                    c.drawRect(x, y - half, x + formSize2, y + half, formPaint);
                    break;
                case 2:
                    formPaint.setStyle(Paint.Style.FILL);
                    c.drawCircle(x + half, y, half, formPaint);
                    break;
                default:
                    break;
            }

            // Restoring to the saved count undoes any canvas state pushed while drawing this
            // shape.
            c.restoreToCount(restoreCount);
        }
    }

    public final void drawLegend(Canvas c) {
        LegendModel legend = this.legend;
        if (!legend.enabled) {
            return;
        }

        Paint labelPaint = this.labelPaint;
        labelPaint.setTextSize(legend.textSize);
        labelPaint.setColor(legend.textColor);

        Paint.FontMetrics fontMetrics = this.fontMetrics;
        labelPaint.getFontMetrics(fontMetrics);
        // fontHeight is the line height from ascent to descent; stackSpace below adds extra
        // leading taken from the font's top and bottom metrics.
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        labelPaint.getFontMetrics(fontMetrics);
        float fontSpaceUnderline = fontMetrics.ascent - fontMetrics.top + fontMetrics.bottom;
        float stackSpace = ChartUtils.convertDp(0.0f) + fontSpaceUnderline;
        // Labels are drawn with their baseline fontHeight below the row top, so adding formYOffset
        // to the row top puts a shape's center half the height of capital letters above that
        // baseline.
        float formYOffset = fontHeight - ChartUtils.textHeight(labelPaint, "ABC") / 2.0f;

        LegendEntry[] entries = legend.entries;
        float xEntrySpace = ChartUtils.convertDp(legend.xEntrySpace);
        float yEntrySpace = ChartUtils.convertDp(legend.yEntrySpace);
        int orientation = legend.orientation;
        int horizontalAlignment = legend.horizontalAlignment;
        int verticalAlignment = legend.verticalAlignment;
        int direction = legend.direction;
        float defaultFormSize = ChartUtils.convertDp(legend.formSize);
        float formToTextSpace = ChartUtils.convertDp(legend.formToTextSpace);
        float yoffset = legend.yOffset;
        float xoffset = legend.xOffset;

        int horizontalIndex = StringBuilderUtils.ordinalOf(horizontalAlignment);
        ViewPortHandler viewPortHandler = (ViewPortHandler) this.store;
        float originPosX;
        // Ordinal 0 starts at the left offset, measured from the content area's left unless
        // orientation is 2; with direction 2 entries run leftward, so the start moves right by
        // neededWidth.
        if (horizontalIndex != 0) {
            if (horizontalIndex != 1) {
                if (horizontalIndex != 2) {
                    originPosX = 0.0f;
                } else {
                    // Ordinal 2 starts at the right edge less the offset, and with direction 1
                    // moves left by neededWidth so rightward entries end at that edge.
                    originPosX = (orientation == 2 ? viewPortHandler.chartWidth : viewPortHandler.contentRect.right) - xoffset;
                    if (direction == 1) {
                        originPosX -= legend.neededWidth;
                    }
                }
            } else {
                float center;
                if (orientation == 2) {
                    center = viewPortHandler.chartWidth / 2.0f;
                } else {
                    RectF rectF = viewPortHandler.contentRect;
                    float left = rectF.left;
                    center = rectF.width() / 2.0f + left;
                }
                // Ordinal 1 centers the legend; e.g. with chartWidth 400, orientation 2, xOffset
                // 5, direction 1 and neededWidth 100, the center 200 becomes 205 and a shift of
                // minus 45 gives a start of 160.
                originPosX = center + (direction == 1 ? xoffset : -xoffset);
                if (orientation == 2) {
                    double base = originPosX;
                    double shift;
                    if (direction == 1) {
                        shift = -legend.neededWidth / 2.0 + xoffset;
                    } else {
                        shift = legend.neededWidth / 2.0 - xoffset;
                    }
                    originPosX = (float) (base + shift);
                }
            }
        } else {
            if (orientation != 2) {
                xoffset += viewPortHandler.contentRect.left;
            }
            if (direction == 2) {
                originPosX = xoffset + legend.neededWidth;
            } else {
                originPosX = xoffset;
            }
        }

        int orientationIndex = StringBuilderUtils.ordinalOf(orientation);
        // Orientation ordinal 1 stacks entries in one column, ordinal 0 flows them across rows,
        // and any other ordinal draws nothing.
        if (orientationIndex != 0) {
            if (orientationIndex == 1) {
                // The column's top follows the vertical alignment: an offset below the content top
                // (or the chart top when horizontalAlignment is 2), centered on the chart height,
                // or ending at the content or chart bottom.
                int verticalIndex = StringBuilderUtils.ordinalOf(verticalAlignment);
                float posY;
                if (verticalIndex == 0) {
                    posY = (horizontalAlignment == 2 ? 0.0f : viewPortHandler.contentRect.top) + yoffset;
                } else if (verticalIndex == 1) {
                    posY = viewPortHandler.chartHeight / 2.0f - legend.neededHeight / 2.0f + legend.yOffset;
                } else if (verticalIndex == 2) {
                    posY = (horizontalAlignment == 2 ? viewPortHandler.chartHeight : viewPortHandler.contentRect.bottom)
                            - (legend.neededHeight + yoffset);
                } else {
                    posY = 0.0f;
                }
                boolean wasStacked = false;
                float stack = 0.0f;
                // An entry without a label adds its form width and formToTextSpace to stack, so
                // the next shape is drawn beside it on the same line; once such an entry has
                // appeared, each later label restarts at originPosX one extra line lower.
                for (int i = 0; i < entries.length; i++) {
                    LegendEntry legendEntry = entries[i];
                    // Form value 1 means no shape, so the label begins right at originPosX.
                    boolean drawingForm = legendEntry.form != 1;
                    float entryFormSize = legendEntry.formSize;
                    float formSize;
                    if (Float.isNaN(entryFormSize)) {
                        formSize = defaultFormSize;
                    } else {
                        formSize = ChartUtils.convertDp(entryFormSize);
                    }
                    float posX;
                    if (drawingForm) {
                        // Direction 1 draws shapes rightward from the origin; with stack at 0,
                        // direction 2 ends the shape at originPosX.
                        posX = direction == 1 ? originPosX + stack : originPosX - (formSize - stack);
                        drawForm(c, posX, posY + formYOffset, legendEntry, this.legend);
                        if (direction == 1) {
                            posX += formSize;
                        }
                    } else {
                        posX = originPosX;
                    }
                    String label = legendEntry.label;
                    if (label != null) {
                        if (drawingForm && !wasStacked) {
                            posX += direction == 1 ? xEntrySpace : -xEntrySpace;
                        } else if (wasStacked) {
                            posX = originPosX;
                        }
                        if (direction == 2) {
                            // Right-to-left labels shift left by their measured width, truncated
                            // to whole pixels, so the text ends at posX.
                            posX -= (float) (int) labelPaint.measureText(label);
                        }
                        if (!wasStacked) {
                            c.drawText(label, posX, posY + fontHeight, this.labelPaint);
                        } else {
                            posY += fontHeight + stackSpace;
                            c.drawText(label, posX, posY + fontHeight, this.labelPaint);
                        }
                        // Each labeled entry moves the next one down by a line plus stackSpace and
                        // resets stack.
                        posY = fontHeight + stackSpace + posY;
                        stack = 0.0f;
                    } else {
                        stack = formSize + formToTextSpace + stack;
                        wasStacked = true;
                    }
                }
            }
        } else {
            ArrayList calculatedLineSizes = legend.lineSizes;
            ArrayList calculatedLabelSizes = legend.labelSizes;
            ArrayList calculatedLabelBreakPoints = legend.lineBreaks;
            // Ordinal 0 keeps the raw offset as the first row; 1 centers neededHeight on the chart
            // height; 2 ends the legend yOffset above the chart bottom.
            int verticalIndex = StringBuilderUtils.ordinalOf(verticalAlignment);
            // from here on yoffset holds the baseline of the current legend row
            if (verticalIndex != 0) {
                if (verticalIndex != 1) {
                    if (verticalIndex != 2) {
                        yoffset = 0.0f;
                    } else {
                        yoffset = viewPortHandler.chartHeight - yoffset - legend.neededHeight;
                    }
                } else {
                    yoffset = (viewPortHandler.chartHeight - legend.neededHeight) / 2.0f + yoffset;
                }
            }
            int length = entries.length;
            float posX = originPosX;
            int lineIndex = 0;
            for (int i = 0; i < length; i++) {
                LegendEntry legendEntry = entries[i];
                boolean drawingForm = legendEntry.form != 1;
                float entryFormSize = legendEntry.formSize;
                float formSize;
                if (Float.isNaN(entryFormSize)) {
                    formSize = defaultFormSize;
                } else {
                    formSize = ChartUtils.convertDp(entryFormSize);
                }
                // A true flag at index i starts a new row, dropping a line plus stackSpace and
                // returning x to the origin; indexes past the list's end never break.
                if (i < calculatedLabelBreakPoints.size() && (Boolean) calculatedLabelBreakPoints.get(i)) {
                    yoffset = fontHeight + stackSpace + yoffset;
                    posX = originPosX;
                }
                // When horizontalAlignment is 2, each row start moves by half that row's width,
                // left for direction 1 and right for direction 2; e.g. a 120-pixel row under
                // direction 1 starts 60 pixels left of the origin, and lineIndex advances so each
                // width is used once.
                if (posX == originPosX && horizontalAlignment == 2 && lineIndex < calculatedLineSizes.size()) {
                    posX += (direction == 2 ? ((TextBounds) calculatedLineSizes.get(lineIndex)).width
                            : -((TextBounds) calculatedLineSizes.get(lineIndex)).width) / 2.0f;
                    lineIndex++;
                }
                String label = legendEntry.label;
                boolean isStacked = label == null;
                if (drawingForm) {
                    // Direction 2 steps left before drawing so the shape ends at the current x;
                    // direction 1 steps right after it.
                    if (direction == 2) {
                        posX -= formSize;
                    }
                    float formY = yoffset + formYOffset;
                    drawForm(c, posX, formY, legendEntry, this.legend);
                    if (direction == 1) {
                        posX += formSize;
                    }
                }
                if (!isStacked) {
                    if (drawingForm) {
                        posX += direction == 2 ? -xEntrySpace : xEntrySpace;
                    }
                    if (direction == 2) {
                        // labelSizes is read by entry index, so it needs a width at every index
                        // that has a label.
                        posX -= ((TextBounds) calculatedLabelSizes.get(i)).width;
                    }
                    c.drawText(label, posX, yoffset + fontHeight, this.labelPaint);
                    if (direction == 1) {
                        posX += ((TextBounds) calculatedLabelSizes.get(i)).width;
                    }
                    // After a label the gap to the next entry is yEntrySpace; an entry with no
                    // label advances only by formToTextSpace, keeping the next shape close.
                    posX += direction == 2 ? -yEntrySpace : yEntrySpace;
                } else {
                    posX += direction == 2 ? -formToTextSpace : formToTextSpace;
                }
            }
        }
    }

    public LegendRenderer(ViewPortHandler view) {
        super(view);
    }
}
