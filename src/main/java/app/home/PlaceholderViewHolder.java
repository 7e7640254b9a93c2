/*
 * View holder that adds nothing beyond the BaseViewHolder constructor.
 */
package app.home;

import android.view.View;

import app.list.BaseViewHolder;

public final class PlaceholderViewHolder extends BaseViewHolder {
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
