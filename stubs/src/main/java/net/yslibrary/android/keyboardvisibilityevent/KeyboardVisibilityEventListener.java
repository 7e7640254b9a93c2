// Stand-in for KeyboardVisibilityEvent (AAR not served here): the listener the app implements.
package net.yslibrary.android.keyboardvisibilityevent;

public interface KeyboardVisibilityEventListener {
    void onVisibilityChanged(boolean isOpen);
}
