/*
 * Runs one workout-list step on demand, chosen by the type code. Codes 0 and 2 close the activity.
 * Code 1 opens the filter dialog after loading the saved filter settings, and code 3 focuses the
 * search field. Any other code clears the filters and search text and searches again. The filter
 * dialog works on the fragment's own filter object and reports back through a WorkoutListCallback.
 */
package app.home.ui;

import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import org.json.JSONArray;

import app.common.RangeValue;
import app.util.AppUtils;
import app.dialogs.ShowDialogTask;
import app.json.JsonValues;
import app.location.TextValue;
import app.route.Route;
import app.ui2.Utils;
import app.workouts.filter.WorkoutType;
import app.workouts.filter.ui.FilterDialog;
import app.workouts.search.WorkoutFilter;

public final class WorkoutListAction implements Runnable {
    public final int type;
    public final WorkoutListFragment fragment;

    public WorkoutListAction(WorkoutListFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.fragment.getActivity().finish();
                return;
            case 1:
                {
                    WorkoutListFragment fragment = this.fragment;
                    FilterDialog dialog = new FilterDialog();
                    WorkoutFilter filter = fragment.filter;
                    // The saved filter is a JSON string in the settings. When it is empty, the
                    // fragment's filter is passed on unchanged.
                    String saved = Route.getInstance().getSettings().getString("workoutFilter");
                    if (!Utils.isEmpty(saved)) {
                        JsonValues json = new JsonValues(saved);
                        String text = json.getString("text");
                        // Missing or empty text and focus are reset to empty strings, so earlier
                        // values do not remain.
                        if (!Utils.isEmpty(text)) {
                            filter.text = text;
                        } else {
                            filter.text = "";
                        }
                        String focus = json.getString("focus");
                        if (!Utils.isEmpty(focus)) {
                            ((TextValue) filter.focus).text = focus;
                        } else {
                            ((TextValue) filter.focus).text = "";
                        }
                        int durationMin = json.getInt("durationMin");
                        int durationMax = json.getInt("durationMax");
                        // Both ranges are rebuilt from their min and max keys each time a saved
                        // filter is read.
                        filter.duration = new RangeValue(durationMin, durationMax, 3);
                        int difficultyMin = json.getInt("difficultyMin");
                        int difficultyMax = json.getInt("difficultyMax");
                        filter.difficulty = new RangeValue(difficultyMin, difficultyMax, 2);
                        JSONArray types = json.getArray("types");
                        // Saved types replace the current ones only when the array has entries; a
                        // missing or empty array keeps them.
                        if (types != null && types.length() > 0) {
                            ((ArrayList) filter.types).clear();
                            int index = 0;
                            try {
                                for (; index < types.length(); index++) {
                                    Object item = types.get(index);
                                    // Non-string entries are skipped, so ["a", 5, "b"] gives types
                                    // a and b. Types added before an exception stay in the list.
                                    if (item instanceof String) {
                                        ((ArrayList) filter.types).add(new WorkoutType((String) item));
                                    }
                                }
                            } catch (Exception e) {
                                // stop reading types at the first unreadable entry
                            }
                        }
                    }
                    // The dialog gets the same filter object, not a copy, so its edits act on the
                    // fragment's filter.
                    dialog.filter = filter;
                    dialog.listener = new WorkoutListCallback(fragment);
                    ((InputMethodManager) fragment.getActivity().getSystemService("input_method"))
                            .hideSoftInputFromWindow(fragment.searchField.getWindowToken(), 0);
                    AppUtils.runOnUiThreadDelayed(new ShowDialogTask(fragment, 2, dialog), 200L);
                    return;
                }
            case 2:
                this.fragment.getActivity().finish();
                return;
            case 3:
                {
                    WorkoutListFragment fragment = this.fragment;
                    // Focus is requested only when the field does not already have it.
                    if (!fragment.searchField.hasFocus()) {
                        fragment.searchField.requestFocus();
                    }
                    return;
                }
            default:
                {
                    WorkoutListFragment fragment = this.fragment;
                    // The filters and search text are cleared before applySearch runs, so the
                    // search works on the emptied state.
                    fragment.selectedFilters.clear();
                    fragment.searchField.setText("");
                    fragment.applySearch();
                    return;
                }
        }
    }
}
