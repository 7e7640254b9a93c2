/*
 * Accepts state changes and ignores them, since onStateChanged has no body.
 */
package app.home.ui;

import app.ui2.StateListener;

public final class NoOpProgressListener implements StateListener {
    @Override
    public final void onStateChanged(int n, int n2) {
    }
}
