package helpers;

import android.view.View;

/**
 * View helpers for the login screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Runs action when the view is clicked. */
    public static void setClickAction(View view, final Runnable action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }

    /** True for null, empty or blank text. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
