package app.monitor;

import app.fragment.callbacks.HostActivity;

/** Base of the app's screens: a fragment-hosting activity. */
public class ActivityBase extends HostActivity {
}
