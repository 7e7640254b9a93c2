package app.ui2;

import androidx.fragment.app.Fragment;

/** A fragment that knows whether its enter or exit animation is still running. */
public class TransitionFragment extends Fragment {
    public boolean animating;
}
