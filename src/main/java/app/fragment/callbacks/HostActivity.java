package app.fragment.callbacks;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

/**
 * Base of the app's activities that host fragments. The three manager getters return the same
 * wrapper of the support fragment manager.
 */
public class HostActivity extends AppCompatActivity implements FragmentHostActivity {
    public final Lifecycle lifecycle;
    public FragmentManagerHost fragmentHost;

    public HostActivity() {
        this.lifecycle = getLifecycle();
    }

    @Override
    public FragmentManagerHost getFragmentHost() {
        if (this.fragmentHost == null) {
            this.fragmentHost = new FragmentManagerHost(getSupportFragmentManager());
        }
        return this.fragmentHost;
    }

    public final FragmentManagerHost getFragmentManagerHost() {
        return getFragmentHost();
    }

    public final FragmentManagerHost fragmentManager() {
        return getFragmentHost();
    }
}
