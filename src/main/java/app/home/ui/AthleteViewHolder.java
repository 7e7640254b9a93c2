/*
 * Holds one list row's view, with fields for its name text, avatar image and status view that
 * start null.
 */
package app.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import u0.V;

public final class AthleteViewHolder extends app.list.ItemHolder {
    public TextView nameText;
    public ImageView avatarImage;
    public View statusView;

    public AthleteViewHolder(final View view) {
        super(view);
    }
}
