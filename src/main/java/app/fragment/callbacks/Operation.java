package app.fragment.callbacks;

import androidx.fragment.app.Fragment;

/** One fragment's part in a transition: the fragment that enters or leaves. */
public final class Operation {
    public final Fragment fragment;

    public Operation(Fragment fragment) {
        this.fragment = fragment;
    }
}
