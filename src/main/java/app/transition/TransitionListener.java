package app.transition;

import android.util.Log;

/** Runs once a screen transition was committed. Kind 5: a screen was popped; it is logged. */
public final class TransitionListener implements Runnable {
    public final int kind;

    public TransitionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("Transition", "Screen transition " + this.kind + " committed");
    }
}
