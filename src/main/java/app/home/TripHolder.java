package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The trip row: title, action button text and a thumbnail of the route. */
public final class TripHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView buttonText;
    public ImageView thumbnailView;

    public TripHolder(View view) {
        super(view);
    }
}
