package binding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one activity-list row, found once by MetricViewHolder.
 */
public final class ErrorViewHolder {

    public final TextView badgeView;
    public final TextView dateView;
    public final ProgressBar progressView;
    public final ImageView mapView;
    /** The map image again: the image loader shows it once the picture has arrived. */
    public final ImageView messageView;
    public final TextView placeholderView;
    public final TextView distanceView;
    public final TextView durationView;
    public final TextView elevationView;
    public final TextView titleView;
    public final ImageView iconView;

    /** The views in the order of their ids in the layout. */
    public ErrorViewHolder(TextView badgeView, TextView dateView, ProgressBar progressView, ImageView mapView,
            TextView placeholderView, TextView distanceView, TextView durationView, TextView elevationView,
            TextView titleView, ImageView iconView) {
        this.badgeView = badgeView;
        this.dateView = dateView;
        this.progressView = progressView;
        this.mapView = mapView;
        this.messageView = mapView;
        this.placeholderView = placeholderView;
        this.distanceView = distanceView;
        this.durationView = durationView;
        this.elevationView = elevationView;
        this.titleView = titleView;
        this.iconView = iconView;
    }
}
