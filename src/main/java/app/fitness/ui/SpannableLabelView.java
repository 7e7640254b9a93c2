package app.fitness.ui;

import android.content.Context;
import android.text.SpannableString;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A live metric tile: a title and a value drawn through an outlined span. The views are
 * assigned after the tile's layout is inflated into it.
 */
public final class SpannableLabelView extends LinearLayout {
    public TextView titleView;
    public TextView valueView;
    public OutlinedTextSpan labelSpan;

    public SpannableLabelView(Context context) {
        super(context);
    }

    /**
     * Shows text in the value view, outlined when a span is set. color is the tile's text colour;
     * 1 keeps the colour the layout gave it.
     */
    public final void setSpannedText(String text, int color) {
        if (this.valueView == null) {
            return;
        }
        String value = text != null ? text : "";
        SpannableString spannable = new SpannableString(value);
        if (this.labelSpan != null && value.length() > 0) {
            spannable.setSpan(this.labelSpan, 0, value.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (color != 1) {
            this.valueView.setTextColor(color);
        }
        this.valueView.setText(spannable);
    }
}
