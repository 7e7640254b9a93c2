package app.dashboard;

import com.velvono.xertebc.home.panels.RecordingDataFragment;

import app.fields.FieldList;
import app.ui3.Dismissable;

/**
 * A grid panel of measurement fields. Subclasses name their layout and may take the back press.
 */
public abstract class DashboardFragment extends RecordingDataFragment implements Dismissable {
    public DashboardFragment(String location, FieldList fields, RecordingDataFragment.Listener listener) {
        super(location, fields, listener);
    }

    public abstract int getLayoutId();

    /** True when the press was handled here. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int fragmentResourceId() {
        return getLayoutId();
    }

    @Override
    public boolean handleBackPress() {
        return onBackPressed();
    }

    /** The system back of an activity that stacks screens (AutoDimActivity). */
    @Override
    public boolean canDismiss() {
        return onBackPressed();
    }
}
