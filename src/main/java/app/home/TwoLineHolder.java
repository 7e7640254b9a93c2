/*
 * Holds the title and detail text views of a route row, view type 6.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TwoLineHolder extends RecyclerView.ViewHolder {
    public TextView detailText;
    public TextView titleText;

    public TwoLineHolder(View view) {
        super(view);
    }
}
