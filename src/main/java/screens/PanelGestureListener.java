package screens;

import android.content.Context;
import android.view.View;

import app.ui3.SwipeCallback;
import app.ui3.SwipeTouchListener;

/**
 * Touch handling of one panel layer of the recording screen (panel 0 the top layer, 1 the
 * bottom one). Gestures go to the screen as SwipeCallback calls with the layer as the view:
 * a tap is action 1; swipes are action 2 with direction 0 up, 2 right (back) and 3 left
 * (forward).
 */
public final class PanelGestureListener extends SwipeTouchListener {
    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_LEFT = 3;

    private final SwipeCallback callback;
    private final View layer;
    public final int panel;

    public PanelGestureListener(SwipeCallback callback, Context context, View layer, int panel) {
        super(context);
        this.callback = callback;
        this.layer = layer;
        this.panel = panel;
    }

    @Override
    public void onTap() {
        callback.onSwipe(layer, 1, DIRECTION_UP);
    }

    @Override
    public void onSwipeLeft() {
        callback.onSwipe(layer, 2, DIRECTION_LEFT);
    }

    @Override
    public void onSwipeRight() {
        callback.onSwipe(layer, 2, DIRECTION_RIGHT);
    }

    @Override
    public void onSwipeUp() {
        callback.onSwipe(layer, 2, DIRECTION_UP);
    }
}
