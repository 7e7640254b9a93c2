package vehicles;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import app.radar.RadarTarget;

/**
 * One vehicle on the radar strip: a rounded marker whose vertical place the radar view sets
 * from the vehicle's distance. The view keeps the target it shows.
 */
public class VehicleView extends FrameLayout {
    private static final int MARKER_COLOR = 0xFFEE2200;
    private static final int WIDTH_DP = 24;
    private static final int HEIGHT_DP = 32;

    public RadarTarget vehicle;

    public VehicleView(Context context) {
        super(context);
        GradientDrawable marker = new GradientDrawable();
        marker.setShape(GradientDrawable.RECTANGLE);
        marker.setCornerRadius(dp(6));
        marker.setColor(MARKER_COLOR);
        setBackground(marker);
        setLayoutParams(new LayoutParams(dp(WIDTH_DP), dp(HEIGHT_DP)));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setVehicle(RadarTarget target) {
        this.vehicle = target;
        setContentDescription(target == null ? null : "vehicle " + target.count);
    }
}
