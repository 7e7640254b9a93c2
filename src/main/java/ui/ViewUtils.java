package ui;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small view helpers of the recording screen.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean hasText(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    /** Moves view into container (taking it out of any earlier parent). */
    public static void addToContainer(View view, ViewGroup container) {
        if (view == null || container == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
    }

    /** Sets the view's height in dp. */
    public static void setHeight(View view, int heightDp) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        params.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                view.getResources().getDisplayMetrics()));
        view.setLayoutParams(params);
    }

    /** Hides (GONE) or shows the view, then runs onDone when one is given. */
    public static void toggleVisibility(View view, Runnable onDone, boolean hidden) {
        if (view != null) view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (onDone != null) onDone.run();
    }

    public static void setClickAction(View view, Runnable action) {
        if (view != null) view.setOnClickListener(v -> action.run());
    }
}
