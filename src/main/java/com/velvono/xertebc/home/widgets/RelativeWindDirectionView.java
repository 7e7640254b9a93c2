/*
 * Wind arrow cell widget driven by a relative wind bearing measurement that it reads synchronously
 * from MainService.instance(). It switches between the arrow and a text label depending on whether
 * the bearing is known. It also writes the current weather's compressed wind string into a units
 * label found in the container view. setModel must be called before update, and the units label is
 * filled only after setContainerView.
 */
package com.velvono.xertebc.home.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.measurements.weather.RelativeWindBearingMeasurement;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.weather.Weather;
import com.velvono.xertebc.weather.WeatherModel;

public class RelativeWindDirectionView extends WindDirectionView implements MeasurementCellModelWidget {

    public MeasurementCellModel model;
    public ViewGroup containerView;

    public RelativeWindDirectionView(Context context, String title) {
        super(context);
    }

    @Override
    public void setModel(MeasurementCellModel model) {
        this.model = model;
    }

    public void setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
    }

    @Override
    public void update() {
        // With no service instance there is nothing to read, so the view keeps its previous state.
        if (MainService.instance() == null) return;

        Measurement m = MainService.instance().getMeasurement(model.measurementId());
        View arrow = findViewById(R.id.arrow);
        View label = findViewById(R.id.headingViewLabel);

        if (m instanceof RelativeWindBearingMeasurement) {
            RelativeWindBearingMeasurement wind = (RelativeWindBearingMeasurement)m;
            int relativeBearing = wind.relativeWindBearing();

            // 360 marks an unknown bearing: the arrow is hidden and the label shown, and no
            // rotation happens, so the arrow keeps its last angle for when data returns.
            if (relativeBearing == 360) {
                arrow.setVisibility(GONE);
                label.setVisibility(VISIBLE);
            } else {
                arrow.setVisibility(VISIBLE);
                label.setVisibility(GONE);

                update(relativeBearing, wind.windSpeed());
            }
            updateWindBearing(wind.windBearing());
        }
    }

    public final void updateWindBearing(int windBearing) {
        if (containerView == null) return;
        TextView unitsLabel = containerView.findViewById(R.id.measurementCellUnitsLabel);

        if (unitsLabel != null) {
            final WeatherModel weatherModel = Weather.instance().currentWeather();
            if (weatherModel != null) {
                unitsLabel.setVisibility(View.VISIBLE);
                unitsLabel.setText(weatherModel.compressedWindString());
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the cell layout does not
                // shift when weather data comes and goes.
                unitsLabel.setVisibility(INVISIBLE);
            }
        }
    }
}
