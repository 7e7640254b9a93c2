/*
 * Holds the views of one ride row kept on the device and wires its swipe-to-reveal behaviour. A
 * SwipeRevealHelper slides the content view over the actions view, and a GestureDetector feeds it
 * gestures. A SwipeTouchListener on the row decides on release whether the row snaps open or
 * closed.
 */
package app.activities.list;

import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class ActivityViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView dateView;
    public final ImageView iconView;
    public final TextView statusView;
    public final MaterialButton deleteButton;
    public final SwipeRevealHelper swipeHelper;

    public ActivityViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(2131362485);
        this.dateView = (TextView) view.findViewById(2131362049);
        this.iconView = (ImageView) view.findViewById(2131362781);
        this.statusView = (TextView) view.findViewById(2131361873);
        this.deleteButton = (MaterialButton) view.findViewById(2131362060);
        SwipeRevealHelper helper = new SwipeRevealHelper();
        // The helper starts locked and with dragging set, so no swipe moves the row until a bind
        // clears the lock and a new touch resets dragging.
        helper.dragging = true;
        helper.offset = 0.0f;
        helper.swipeLocked = true;
        helper.rowView = view;
        helper.actionsView = view.findViewById(2131362847);
        View contentView = view.findViewById(2131361991);
        helper.contentView = contentView;
        // Mode 0 lets the end of each content animation hide the actions view once the row is
        // closed.
        contentView.animate().setListener(new RevealAnimatorListener(0, helper));
        this.swipeHelper = helper;
        GestureDetector gestureDetector = new GestureDetector(view.getContext(), this.swipeHelper);
        view.setOnTouchListener(new SwipeTouchListener(this, gestureDetector));
    }
}
