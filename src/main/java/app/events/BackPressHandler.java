package app.events;

import androidx.fragment.app.Fragment;

/** A screen with its own fragment stack, which back presses walk down. */
public interface BackPressHandler {
    void pushFragment(Fragment fragment);

    void popFragment();
}
