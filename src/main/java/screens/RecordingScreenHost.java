package screens;

import android.view.View;

/**
 * The activity that hosts the recording screens.
 */
public interface RecordingScreenHost {

    /** Called after the shown screen has been swapped. */
    void onFragmentChanged();

    /** The view the screens are drawn in. */
    View getContentView();

    /** Whether the screen now shown displays live ride data. */
    boolean isLiveDataScreen();

    /** Asks the host to redraw the current screen. */
    void onRefresh();
}
