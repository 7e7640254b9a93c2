package app.handler;

import android.view.View;

import com.androidadvance.topsnackbar.TSnackbar;

/**
 * Short messages in a bar over the screen that holds anchor. shortDuration picks the short
 * display time; dismissible adds an OK button that closes the bar at once; announce also reads
 * the text out to accessibility services. A null anchor shows nothing.
 */
public class SnackbarHelper {
    public static void show(String text, View anchor, boolean shortDuration, boolean dismissible, boolean announce) {
        if (anchor == null || text == null) {
            return;
        }
        TSnackbar bar = TSnackbar.make(anchor, text, shortDuration ? TSnackbar.LENGTH_SHORT : TSnackbar.LENGTH_LONG);
        if (dismissible) {
            bar.setAction("OK", v -> {
            });
        }
        bar.show();
        if (announce) {
            anchor.announceForAccessibility(text);
        }
    }

    public static void showMessage(String text, View anchor, boolean shortDuration, boolean dismissible, boolean announce) {
        show(text, anchor, shortDuration, dismissible, announce);
    }
}
