package app.live;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ride.RideHolder;

/**
 * A screen with a live chart that scrolls with the ride: while running, a loop (WorkerTask kind
 * 19) moves the chart to the ride's time, keeping windowMinutes in view, and the progress view
 * marks the position.
 */
public abstract class MutableFragment extends Fragment {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public ProgressView progressView;
    public RideHolder rideHolder;
    public A2.b_2 chart;
    public float windowMinutes;
}
