package app.fitness.ui;

import androidx.fragment.app.Fragment;

/**
 * A panel of the ride screen. The host tells it when it is shown or hidden among the panels;
 * a transient panel (a temporary overlay) is dropped rather than kept when another one is shown.
 */
public class BaseFragment extends Fragment {
    /** Called when the panel becomes the visible one. */
    public void onShow() {
    }

    /** Called when another panel replaces it. */
    public void onHide() {
    }

    public boolean isTransient() {
        return false;
    }
}
