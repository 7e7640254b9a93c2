/*
 * Caches the views of a ride row (view type 5) that RouteAdapter fills with the sensor strip,
 * status text and buttons.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RouteHolder extends RecyclerView.ViewHolder {
    public LinearLayout routeContainer;
    public TextView statusText;
    public ImageView iconView;
    public View startButton;
    public View detailsButton;
    /**
     * Shown only when no sensor icons are listed.
     */
    public View divider;

    public RouteHolder(View view) {
        super(view);
    }
}
