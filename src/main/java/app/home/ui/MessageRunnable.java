package app.home.ui;

import android.view.View;

/**
 * Shows a message on a live map's status line. Kind 0: text is shown, and with visible false the
 * line is hidden instead.
 */
public final class MessageRunnable implements Runnable {
    public final int kind;
    public final LiveMapFragment fragment;
    public final String text;
    public final boolean visible;

    public MessageRunnable(int kind, LiveMapFragment fragment, String text, boolean visible) {
        this.kind = kind;
        this.fragment = fragment;
        this.text = text;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.fragment.statusText == null) {
            return;
        }
        this.fragment.statusText.setText(this.text);
        this.fragment.statusText.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }
}
