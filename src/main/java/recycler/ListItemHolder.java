package recycler;

import android.view.View;

/**
 * A holder for an information row of a list.
 */
public class ListItemHolder extends BaseHolder {

    public ListItemHolder(View itemView) {
        super(itemView);
    }
}
