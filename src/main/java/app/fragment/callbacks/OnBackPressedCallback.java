package app.fragment.callbacks;

/**
 * A back handler owned by a fragment manager. Only an enabled callback takes a back press.
 */
public class OnBackPressedCallback {
    public boolean enabled;
    public final androidx.fragment.app.d_2 fragmentManager;

    public OnBackPressedCallback(boolean enabled, androidx.fragment.app.d_2 fragmentManager) {
        this.enabled = enabled;
        this.fragmentManager = fragmentManager;
    }
}
