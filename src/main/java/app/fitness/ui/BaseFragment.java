package app.fitness.ui;

import androidx.fragment.app.Fragment;

/**
 * A panel of the ride screen. The host tells it when it is shown or hidden among the panels.
 */
public class BaseFragment extends Fragment {
    /** Called when the panel becomes the visible one. */
    public void onShow() {
    }

    /** Called when another panel replaces it. */
    public void onHide() {
    }
}
