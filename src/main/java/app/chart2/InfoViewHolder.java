/*
 * Holds the views of one list row. setDetailText shows or hides the detail area and writes its
 * text only when the area is shown and the text is not blank, so a blank text leaves whatever text
 * the reused row showed before.
 */
package app.chart2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import singleton.StringResources;

import recycler.ListItemHolder;

public final class InfoViewHolder extends ListItemHolder {
    public TextView titleView;
    public TextView valueView;
    public TextView subtitleView;
    public TextView unitView;
    public TextView labelView;
    public ImageView iconView;
    public View footerView;

    public final void setDetailText(String text, boolean visible) {
        this.itemView.findViewById(2131363145).setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible) {
            if (!StringResources.isBlank(text)) {
                TextView tv = (TextView) this.itemView.findViewById(2131363146);
                tv.setText(text);
            }
        }
    }

    public InfoViewHolder(View view) {
        super(view);
    }
}
