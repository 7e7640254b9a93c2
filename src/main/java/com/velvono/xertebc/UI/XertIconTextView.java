/*
 * Compound view that inflates its own layout into itself and offers setters for the label inside
 * it; each setter looks the label up by id on every call, and setText also forces the text colour
 * to black.
 */
package com.velvono.xertebc.UI;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.xertebc.pro.R;

public class XertIconTextView extends LinearLayout {

    public XertIconTextView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Attaching the inflated layout as this view's children means the label exists as soon as the
     * constructor returns.
     */
    public final void init(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.xert_icon_text_view, this, true);
    }

    public void setText(String text) {
        TextView textLabel = (TextView)findViewById(R.id.textLabel);
        textLabel.setTextColor(Color.BLACK);
        textLabel.setText(text);
    }

    public void setTextPaddingLeft(int padding) {
        TextView textLabel = (TextView)findViewById(R.id.textLabel);
        textLabel.setPadding(padding, 0, 0, 0);
    }

    public void setTextSize(int textSize) {
        TextView textLabel = (TextView)findViewById(R.id.textLabel);
        textLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void makeSmall() {
        TextView textLabel = (TextView)findViewById(R.id.textLabel);
        // The small AppCompat style sets its own text size, replacing any size set earlier through
        // setTextSize.
        textLabel.setTextAppearance(R.style.TextAppearance_AppCompat_Small);
    }
}
