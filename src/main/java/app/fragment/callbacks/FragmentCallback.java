/*
 * Forwards one kind of host event to a FragmentManager, with the kind fixed by the integer mode
 * given at construction. Each accept call casts the incoming event to the type for that mode. It
 * then dispatches to the manager only while isParentAdded() is true. Otherwise the event is
 * dropped.
 */
package app.fragment.callbacks;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentManager;

import compat.MultiWindowModeChangedInfo;
import compat.PictureInPictureModeChangedInfo;

import util.Consumer;

public final class FragmentCallback implements Consumer {
    /**
     * Mode 0 expects a Configuration, 1 an Integer trim level, 2 a MultiWindowModeChangedInfo, and
     * any other value a PictureInPictureModeChangedInfo; an event of the wrong type throws
     * ClassCastException when cast.
     */
    public final int mode;
    public final FragmentManager fragment;

    public FragmentCallback(final FragmentManager fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object event) {
        // The mode selects which event this callback forwards to the fragment manager
        switch (this.mode) {
            case 0: {
                Configuration configuration = (Configuration) event;
                FragmentManager manager = this.fragment;
                if (manager.isParentAdded()) {
                    manager.dispatchConfigurationChanged(false);
                    return;
                }
                return;
            }
            case 1: {
                // A null level passes the cast but throws NullPointerException at intValue() when
                // the parent is added.
                Integer level = (Integer) event;
                FragmentManager manager = this.fragment;
                if (manager.isParentAdded()) {
                    // 80 is the trim memory level TRIM_MEMORY_COMPLETE
                    if (level.intValue() == 80) {
                        // Any other level, such as 40, returns without dispatching anything.
                        manager.dispatchLowMemory(false);
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                MultiWindowModeChangedInfo event_code = (MultiWindowModeChangedInfo) event;
                FragmentManager manager = this.fragment;
                if (manager.isParentAdded()) {
                    boolean isInMultiWindowMode = event_code.isInMultiWindowMode;
                    manager.dispatchMultiWindowModeChanged(false);
                }
                return;
            }
            // Catches every mode other than 0, 1 and 2, including negative values.
            default: {
                PictureInPictureModeChangedInfo event_interaction = (PictureInPictureModeChangedInfo) event;
                FragmentManager manager = this.fragment;
                if (manager.isParentAdded()) {
                    boolean isInPictureInPictureMode = event_interaction.isInPictureInPictureMode;
                    manager.dispatchPictureInPictureModeChanged(false);
                }
                return;
            }
        }
    }
}
