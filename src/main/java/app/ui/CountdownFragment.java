package app.ui;

/**
 * Shows the time to a countdown's start, or to its end while it runs (WorkerTask kind 15 updates
 * the text each second); the second view is hidden once it ended.
 */
public class CountdownFragment extends androidx.fragment.app.b_2 {
}
