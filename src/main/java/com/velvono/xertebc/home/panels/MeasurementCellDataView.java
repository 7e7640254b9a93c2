/*
 * Base class for measurement cells that show a title, a value and a units label or icon. The
 * constructor inflates the layout chosen by layoutResourceId and looks up the labels. It then
 * fills in the upper-cased title and the model's default value. Text is sized either by platform
 * autosizing, where supported, or by the width-based setTextSize, and the units start hidden.
 * Subclasses change behaviour by overriding updateValue, setTextSize, sampleText and
 * layoutResourceId. The static highlight helper keeps per-view state in a weak map, so overlapping
 * highlights still restore the original colour.
 */
package com.velvono.xertebc.home.panels;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.xertebc.UI.HighlightBriefly;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.AndroidVersion;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.pro.R;

import java.util.Map;
import java.util.WeakHashMap;

public class MeasurementCellDataView extends MeasurementCellView implements HighlightBriefly {

    /**
     * Last non-zero size passed to setMaxValueTextSize, in sp.
     */
    public int maxValueTextSize = 30;
    /**
     * Number of grid columns; setTextSize divides the screen width by it.
     */
    public int columnCount = 3;
    /**
     * Mode string. A "compressed" substring lowers the autosize limits; an exact "details" lowers
     * the manual cap to 40.
     */
    public String displayContext = "";
    public TextView titleLabel;
    public TextView valueLabel;
    public TextView unitsLabel;
    public ImageView unitsIcon;

    // Colour before highlighting and the number of highlights still showing, keyed by first view.
    private static final Map<TextView, int[]> highlightStates = new WeakHashMap<>();

    public MeasurementCellDataView(Context ctx, MeasurementCellModel mdl, int cols, String modx) {
        super(ctx, mdl);
        columnCount = cols;
        displayContext = modx;
        // layoutResourceId runs during super-construction, before any subclass field initialisers,
        // so an override must return a value that does not depend on subclass fields.
        LayoutInflater.from(ctx).inflate(layoutResourceId(), this, true);
        titleLabel = findViewById(R.id.measurementCellTitleLabel);
        valueLabel = findViewById(R.id.measurementCellValueLabel);
        unitsLabel = findViewById(R.id.measurementCellUnitsLabel);
        unitsIcon = findViewById(R.id.measurementCellUnitsIcon);
        // Dereferenced without a null check, so every layout used here must contain the units
        // icon.
        unitsIcon.setVisibility(GONE);


        valueLabel.setText("");
        titleLabel.setText(mdl.title(modx).toUpperCase());
        valueLabel.setText(mdl.defaultValue());


        if (AndroidVersion.supportsAutoSizingText()) {
            // autoSizeTextType available, use it
            boolean compressed = (modx.contains("compressed"));
            int maxValueSize = maxValueSize(compressed);
            int maxTitleSize = maxTitleSize(compressed);
            int maxUnitSize = maxUnitSize(compressed);

            // Uniform autosizing runs from 11 sp up to the mode's maximum in 1 sp steps.
            titleLabel.setAutoSizeTextTypeUniformWithConfiguration(11, maxTitleSize, 1, TypedValue.COMPLEX_UNIT_SP);
            valueLabel.setAutoSizeTextTypeUniformWithConfiguration(11, maxValueSize, 1, TypedValue.COMPLEX_UNIT_SP);
            if(unitsLabel != null) {
                unitsLabel.setAutoSizeTextTypeUniformWithConfiguration(11, maxUnitSize, 1, TypedValue.COMPLEX_UNIT_SP);
            }
        } else {
            setTextSize(modx);
        }
        // INVISIBLE rather than GONE, so the units area keeps its space until updateUnits or a
        // subclass shows it.
        hideUnits();
    }

    @Override
    public void setCellTextColor(int clr) {
        titleLabel.setTextColor(clr);
        valueLabel.setTextColor(clr);
        if(unitsLabel != null) {
            unitsLabel.setTextColor(clr);
        }
    }

    @Override
    public void setMaxValueTextSize(int textSize) {
        // A size of 0 means no override, and the current maximum is kept. This path uses a 12 sp
        // autosize minimum, where the constructor uses 11.
        if (textSize == 0) {
            return;
        }
        maxValueTextSize = textSize;
        if (AndroidVersion.supportsAutoSizingText()) {
            valueLabel.setAutoSizeTextTypeUniformWithConfiguration(12, maxValueTextSize, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        super.setBackgroundColor(bgColor);
        // The inner containers get the colour too; otherwise their own backgrounds would show over
        // the cell's.
        findViewById(R.id.measurementCellContentView).setBackgroundColor(bgColor);
        findViewById(R.id.valueView).setBackgroundColor(bgColor);
        findViewById(R.id.unitsView).setBackgroundColor(bgColor);
    }

    /**
     * Upper limits in sp for the value, title and units: 40, 13 and 12 when compressed, and 46, 15
     * and 14 otherwise.
     */
    public final int maxValueSize(boolean compressed) {
        return compressed ? 40 : 46;
    }

    public final int maxTitleSize(boolean compressed) {
        return compressed ? 13 : 15;
    }
    public final int maxUnitSize(boolean compressed) {
        return compressed ? 12 : 14;
    }

    /**
     * Cap for manual sizing: 30 on tiny screens whatever the context, 40 for "details", and 50
     * otherwise.
     */
    public final float maxTextSize() {
        if (UI.isTinyScreen()) {
            return 30;
        }
        if ("details".equals(displayContext)) {
            return 40;
        }
        return 50;
    }

    /**
     * The string whose measured width decides the value size; subclasses override it with a fixed
     * sample.
     */
    public String sampleText() {
        return model.sampleForLength();
    }

    /**
     * Fits the sample text into one column's width. For example, a 1080 px wide screen with 3
     * columns gives 360; a left margin of 8 at density 2 takes away 32, leaving 328. With a 40 px
     * font and a sample measuring 100, the measurement is 200, so the ratio is 1.64. That gives
     * floor(65.6) = 65, then 65 × 0.8 = 52, which is capped to 50 sp. Units are set to 12 or 14 sp
     * first; this path needs unitsLabel to be present.
     */
    public float setTextSize(String mode) {
        if (UI.isTinyScreen()) {
            unitsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            unitsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        float ratio;
        int numberOfColumns = columnCount;
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float density = displayMetrics.density;
        ViewGroup.LayoutParams lp = valueLabel.getLayoutParams();
        float leftMargin = ((LinearLayout.LayoutParams) lp).leftMargin;
        // we're using pixels here so adjust starting text size and margin by the screen density
        float availableSpace = displayMetrics.widthPixels / numberOfColumns;
        // subtract the left and right margins from the available space
        availableSpace -= ((leftMargin * density) + (leftMargin * density));
        float fontSize = valueLabel.getTextSize();

        String sample = sampleText();
        TextPaint tp = valueLabel.getPaint();
        tp.setTextSize(fontSize);
        float measurement = tp.measureText(sample) * density;


        ratio = availableSpace / measurement;
        if (measurement == (availableSpace*density)) {
            // don't change anything if it's already exactly right
            return fontSize;
        }
        // scale by the ratio, shrink by a context-dependent factor,
        // round it down to the nearest whole number and convert back to SP
        float magicNumber = "compressed".equals(mode) ? 0.7f : 0.8f;
        fontSize = (float) Math.floor(ratio * fontSize);
        fontSize = (float) Math.floor(fontSize * magicNumber);
        fontSize = Math.min(fontSize, maxTextSize());
        valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        return fontSize;
    }

    /**
     * Sets only the value text; subclasses adjust the units before or after calling this.
     */
    public void updateValue(String val) {
        valueLabel.setText(val);
    }

    @Override
    public void highlightBriefly() {
        // Only the title and value flash; the units label keeps its colour.
        TextView[] views = new TextView[2];
        views[0] = titleLabel;
        views[1] = valueLabel;
        highlightTextViewsBriefly(getContext(), views);
    }


    /**
     * After 300 ms all views turn the highlight colour. After another 600 ms they all get back the
     * first view's colour as read when the first of any overlapping highlights began. Null or
     * empty arrays do nothing.
     */
    public static void highlightTextViewsBriefly(final Context context, final TextView[] views) {

        if (views == null || views.length == 0) {
            return;
        }

        // wait just a literal moment for a transition
        MainThread.runAfterDelayInMillis(300, () -> {

            // The state is keyed by the first view and holds {colour before highlighting, active
            // count}. A highlight that starts while another is showing reuses the stored colour
            // instead of reading the blue. For example, two calls 100 ms apart push the count to 1
            // and then 2. Each restore puts back the same original colour, and the second restore
            // removes the entry.
            int[] found = highlightStates.get(views[0]);
            if (found == null) {
                found = new int[]{views[0].getCurrentTextColor(), 0};
                highlightStates.put(views[0], found);
            }
            final int[] state = found;
            state[1]++;
            int normalTextColor = state[0];
            // The highlight colour is resolved from the context on each call.
            int highlightColor = Util.resolveColor(context, R.color.flatBlue);
            for (int j = 0; j < views.length; j++) {
                views[j].setTextColor(highlightColor);
            }
            // and then wait a while longer to restore the original colour
            MainThread.runAfterDelayInMillis(600, () -> {
                // The entry is removed only when the last overlapping highlight ends, so the next
                // highlight reads the colour afresh. The weak map does not keep views alive on its
                // own.
                if (--state[1] == 0) {
                    highlightStates.remove(views[0]);
                }
                for (int j = 0; j < views.length; j++) {
                    views[j].setTextColor(normalTextColor);
                }
            });
        });
    }

    /**
     * The checks run in order: heart rate, then cadence, then power or MPA. While the icon feature
     * is on, these show an icon and ignore the units text. Otherwise, null or empty units hide the
     * label and any other text is shown.
     */
    public void updateUnits(String units) {

        if (unitsLabel == null) {
            return;
        }
        if ((model.isHeartRate()) && Features.showIconsForUnits()) {
            unitsLabel.setVisibility(GONE);
            unitsIcon.setVisibility(VISIBLE);
            unitsIcon.setImageResource(R.drawable.ic_heartrate);
            return;
        }
        if ((model.isCadence()) && Features.showIconsForUnits()) {
            unitsLabel.setVisibility(GONE);
            unitsIcon.setVisibility(VISIBLE);
            unitsIcon.setImageResource(R.drawable.ic_cadence);
            return;
        }
        if ((model.isPower() || model.isMPA()) && Features.showIconsForUnits()) {
            unitsLabel.setVisibility(GONE);
            unitsIcon.setVisibility(VISIBLE);
            unitsIcon.setImageResource(R.drawable.ic_power);
            return;
        }
        if ((units == null) || (units.length() <= 0) || (unitsLabel == null)) {
            hideUnits();
        } else {
            unitsLabel.setVisibility(VISIBLE);
            unitsLabel.setText(units);
        }
    }

    /**
     * INVISIBLE keeps the label's space in the layout, so the value does not shift when units come
     * and go.
     */
    public void hideUnits() {
        if (unitsLabel != null) {
            unitsLabel.setVisibility(INVISIBLE);
        }
    }

    /**
     * Default layout for data cells; subclasses can return their own, which must provide the same
     * label ids.
     */
    public int layoutResourceId() {
        return R.layout.measurement_cell_layout;
    }
}
