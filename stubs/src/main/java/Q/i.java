// Stand-in for androidx.core's KeyEventDispatcher.Component under its shrunk name: the member the app calls.
package Q;

import android.view.KeyEvent;

/** A window owner that can dispatch a key event to its window directly. */
public interface i {
    /** superDispatchKeyEvent: true when the event was handled. */
    boolean b(KeyEvent event);
}
