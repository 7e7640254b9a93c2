/*
 * A single static switch turns a state number into one view change: detach the view or set its
 * visibility, throwing on any other number.
 */
package format;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a fragment's view in the state a transition ends in: 0 removed, 1 visible, 2 gone,
 * 3 invisible.
 */
public final class TextFormat {

    private TextFormat() {
    }

    public static void applyState(View view, int state) {
        switch (state) {
            case 0:
                // A view without a ViewGroup parent is left as it is, so state 0 never fails.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                view.setVisibility(View.GONE);
                break;
            case 3:
                view.setVisibility(View.INVISIBLE);
                break;
            default:
                // Unknown states throw, so state 4 fails at once.
                throw new IllegalArgumentException("Unknown view state " + state);
        }
    }
}
