package app.deque;

import java.util.ArrayList;

import app.fragment.callbacks.OnBackPressedCallback;

/**
 * Back callbacks in the order they were added; the dispatcher walks it from the end.
 */
public final class CallbackDeque extends ArrayList<OnBackPressedCallback> {
}
