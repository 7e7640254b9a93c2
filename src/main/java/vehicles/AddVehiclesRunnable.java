package vehicles;

import java.util.ArrayList;

import com.velvono.xertebc.devices.radar.ui.RadarView;

/**
 * Adds the vehicles of a radar update once the old ones have faded out (kind 0): the strip's
 * view map is cleared and the sorted targets are added at their distances.
 */
public final class AddVehiclesRunnable implements Runnable {
    private final RadarView view;
    private final ArrayList targets;
    private final double threshold;
    private final float viewHeight;
    private final int kind;

    public AddVehiclesRunnable(RadarView view, ArrayList targets, double threshold, float viewHeight, int kind) {
        this.view = view;
        this.targets = targets;
        this.threshold = threshold;
        this.viewHeight = viewHeight;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.vehicleViews.clear();
        view.removeAllViews();
        view.addVehicles(targets, threshold, viewHeight);
    }
}
