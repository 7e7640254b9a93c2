/*
 * Hosts a single custom widget inside the standard measurement cell layout, showing the model's
 * title in upper case and keeping the units label hidden. Callers construct it and then call
 * setWidget. update is forwarded to that widget, while highlighting and text colour touch only the
 * title and units labels.
 */
package com.velvono.xertebc.home.panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.xertebc.UI.HighlightBriefly;
import com.velvono.xertebc.home.widgets.MeasurementCellModelWidget;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.pro.R;

public class MeasurementCellWidgetView extends MeasurementCellView implements HighlightBriefly {

    public TextView titleLabel;
    public TextView unitsLabel;

    public final LinearLayout contentView() {
        return findViewById(R.id.measurementCellContentView);
    }

    public View widget;

    public MeasurementCellWidgetView(Context ctx, MeasurementCellModel model, String displayContext) {
        super(ctx, model);

        LayoutInflater.from(ctx).inflate(R.layout.measurement_cell_layout, this, true);

        titleLabel = findViewById(R.id.measurementCellTitleLabel);
        titleLabel.setText(model.title(displayContext).toUpperCase());

        unitsLabel = findViewById(R.id.measurementCellUnitsLabel);
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        unitsLabel.setVisibility(View.INVISIBLE);
    }

    public void setWidget(View widget) {
        this.widget = widget;
        // Clearing first keeps at most one widget in the content view when setWidget is called
        // again.
        contentView().removeAllViews();
        contentView().addView(widget);

        // let the widget fill the content view
        ViewGroup.LayoutParams updatedLayoutParams = widget.getLayoutParams();
        // The params are read after addView because adding a child that has no params gives it the
        // container's defaults, so getLayoutParams is not null here; the changed params are then
        // re-applied with setLayoutParams.
        updatedLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        updatedLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        widget.setLayoutParams(updatedLayoutParams);
    }

    public void update() {
        // Widgets that don't implement MeasurementCellModelWidget are left as they are.
        if (widget instanceof MeasurementCellModelWidget) {
            ((MeasurementCellModelWidget) widget).update();
        }
    }

    public void highlightBriefly() {
        MeasurementCellDataView.highlightTextViewsBriefly(getContext(), new TextView[]{titleLabel, unitsLabel});
    }

    @Override
    public void setCellTextColor(int color) {
        titleLabel.setTextColor(color);
        unitsLabel.setTextColor(color);
    }
}
