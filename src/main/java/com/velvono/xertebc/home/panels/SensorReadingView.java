/*
 * A row that shows a sensor icon next to a reading. The constructor inflates the row's layout into
 * this view and finds the icon and text children. It then sizes both children for compact or
 * normal layout. Callers set the icon directly, but a new reading is handed to the main thread as
 * an `ActionRunnable` rather than written here.
 */
package com.velvono.xertebc.home.panels;

import tasks.ActionRunnable;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import singleton.StringResources;

import app.util2.PermissionHelper;

public class SensorReadingView extends LinearLayout {
        public final ImageView iconView;
        public final TextView valueView;

        public SensorReadingView(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            LayoutInflater.from(context).inflate(2131558658, this, true);
            iconView = findViewById(2131362718);
            valueView = findViewById(2131362723);
            // Compact layout gives 18sp text and a 40-pixel icon; otherwise the text is 24sp and
            // the icon 60 pixels. The icon size is raw pixels, not dp.
            boolean smallMode = StringResources.isCompactLayout();
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallMode ? 18 : 24);
            int sizePx = smallMode ? 40 : 60;
            View icon = iconView;
            // The icon is resized only when its layout params are `LinearLayout.LayoutParams`.
            // With any other type it keeps the size set by the inflated layout.
            if (icon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
                params.width = sizePx;
                params.height = sizePx;
                icon.setLayoutParams(params);
            }}

        public void setSensorImageId(final int resId) {
            iconView.setImageResource(resId);
        }

        public void setSensorValue(final String value) {
            // This method never touches `valueView` itself. It wraps this view and the value in an
            // `ActionRunnable` with code 11 and runs it through
            // `PermissionHelper.runOnMainThread`, so it can be called from any thread.
            PermissionHelper.runOnMainThread(new ActionRunnable(this, 11, value));
        }
    }
