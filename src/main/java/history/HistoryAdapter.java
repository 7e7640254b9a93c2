package history;

import androidx.fragment.app.Fragment;

/** The list of past rides on a history screen; fragment is the screen it belongs to. */
public class HistoryAdapter {
    public Fragment fragment;
}
