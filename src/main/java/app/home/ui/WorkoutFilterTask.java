package app.home.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.chart2.AlarmSettingsFragment;

/**
 * Taps on the athlete list's controls. Kind 0 (sort) shows the list again with the current
 * search, sorted and filtered; 1 (filter) opens the filter screen on the list's filter settings;
 * 2 moves the focus to the search box; 3 searches for the box's text and closes the keyboard; 4
 * clears the search.
 */
public final class WorkoutFilterTask implements Runnable {
    public final AthleteListFragment fragment;
    public final int kind;

    public WorkoutFilterTask(AthleteListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        AthleteListFragment fragment = this.fragment;
        String text = fragment.searchBox.getText().toString().trim();
        InputMethodManager keyboard = (InputMethodManager) fragment.searchBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (this.kind) {
            case 1: {
                // The filter screen edits the list's own settings and filters the list again when
                // it closes.
                AlarmSettingsFragment filterScreen = new AlarmSettingsFragment();
                filterScreen.settingsModel = fragment.filterState;
                filterScreen.dialogHost = new ListRefreshListener(fragment);
                new tasks.ActionRunnable(fragment, 2, filterScreen).run();
                return;
            }
            case 2:
                fragment.searchBox.requestFocus();
                keyboard.showSoftInput(fragment.searchBox, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 3:
                keyboard.hideSoftInputFromWindow(fragment.searchBox.getWindowToken(), 0);
                fragment.applyFilter(text);
                return;
            case 4:
                fragment.searchBox.setText("");
                fragment.applyFilter("");
                fragment.updateClearButton();
                return;
            default:
                fragment.applyFilter(text);
                fragment.updateFilterIcon();
        }
    }
}
