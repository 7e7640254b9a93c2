/*
 * Widget that rotates as a whole to a relative wind bearing while showing the current moving speed
 * and wind speed in two labels. update() asks MyApplication for the MainService, then reads the
 * wind measurement named by the model and the measurement with id Speed, and animates to the new
 * angle. setModel must be called before update, and the casts require that those ids return
 * RelativeWindBearingMeasurement and SpeedMeasurement.
 */
package com.velvono.xertebc.home.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.libxert.ICallback;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.measurements.ride.SpeedMeasurement;
import com.velvono.xertebc.measurements.weather.RelativeWindBearingMeasurement;
import com.velvono.xertebc.pro.R;

public class SpeedAndWindView extends LinearLayout implements MeasurementCellModelWidget {

    public MeasurementCellModel model;
    public TextView windSpeedLabel;
    public TextView movingSpeedLabel;

    public SpeedAndWindView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.speed_wind_layout, this, true);
        movingSpeedLabel = findViewById(R.id.movingSpeedLabel);
        windSpeedLabel = findViewById(R.id.windSpeedLabel);
        ImageView speedWindArrow = findViewById(R.id.speedWindArrow);

        setBackgroundColor(Util.resolveColor(getContext(), R.color.light_separator));
    }

    public void setModel(MeasurementCellModel model) {
        this.model = model;
    }

    @Override
    public void update() {

        MyApplication.requestService(getContext(), new ICallback<MainService>() {
            @Override
            public void onResult(Exception e, MainService service) {
                RelativeWindBearingMeasurement wind = (RelativeWindBearingMeasurement)service.getMeasurement(model.measurementId());
                int bearing = wind.relativeWindBearing();
                SpeedMeasurement speed = (SpeedMeasurement)service.getMeasurement("Speed");

                rotateToDegrees(bearing);
                movingSpeedLabel.setText(speed.getDisplayData());
                // Wind speed is shown as a bare integer with no unit.
                windSpeedLabel.setText(String.format("%d", Integer.valueOf(wind.windSpeed())));
            }
        });
    }

    public final void rotateToDegrees(int degrees) {
        // Starts from the view's current rotation, so repeated calls chain from wherever the last
        // animation ended or was cut off; UI.shorestPathRotation converts the target against that
        // value.
        int current = (int)getRotation();
        degrees = (int)UI.shorestPathRotation(current, degrees);
        animate().rotation(degrees).setDuration(1000).start();
        // Counter-rotate the labels so their text stays upright
        windSpeedLabel.animate().rotation(-degrees).setDuration(1000).start();
        // Uses the same 1000 ms duration as the parent rotation, so the two animations cancel out
        // at every frame.
        movingSpeedLabel.animate().rotation(-degrees).setDuration(1000).start();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
