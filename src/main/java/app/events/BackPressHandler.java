package app.events;

import androidx.fragment.app.b_2;

/** A screen with its own fragment stack, which back presses walk down. */
public interface BackPressHandler {
    void pushFragment(b_2 fragment);

    void popFragment();
}
