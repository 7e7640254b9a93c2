package app.base;

import app.fragment.callbacks.HostActivity;

/** The activity a fragment is attached to. */
public class HostingActivity extends HostActivity {
}
