package progress;

import app.sheets.SheetFragment;

/** A sheet shown while something runs; hideProgress takes it away once that is done. */
public abstract class ProgressFragment extends SheetFragment {
    public void hideProgress() {
        dismiss();
    }
}
