package app.widgets;

import android.content.Context;

import app.ui3.RowScrollView;

/** The scrolling strip of participant avatars and sensor icons in the home list. */
public final class ScrollingRow extends RowScrollView {
    public ScrollingRow(Context context) {
        super(context);
    }
}
