/*
 * Holds a row's child views, looked up once in ItemAdapter.onCreateViewHolder; any of them is null
 * if the layout lacks its id.
 */
package app.ui3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseHolder;

public final class ItemViewHolder extends BaseHolder {
    public TextView titleView;
    public ImageView iconView;
    public TextView subtitleView;
    public ImageView checkView;
    public ItemViewHolder(View view) {
        super(view);
    }
}
