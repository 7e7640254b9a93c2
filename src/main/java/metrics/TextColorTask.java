package metrics;

import android.widget.TextView;

/**
 * Puts a colour back on text views after they were highlighted (kind 0).
 */
public final class TextColorTask implements Runnable {

    public final int color;
    public final int kind;
    public final TextView[] views;

    public TextColorTask(int color, int kind, TextView[] views) {
        this.color = color;
        this.kind = kind;
        this.views = views;
    }

    @Override
    public void run() {
        for (TextView view : views) {
            view.setTextColor(color);
        }
    }
}
