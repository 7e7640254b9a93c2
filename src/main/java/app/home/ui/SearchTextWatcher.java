package app.home.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Filters the athlete list as the search text changes, and shows the clear button with text. */
public final class SearchTextWatcher implements TextWatcher {
    public final AthleteListFragment fragment;
    public final int kind;

    public SearchTextWatcher(AthleteListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.fragment.applyFilter(s.toString());
        this.fragment.updateClearButton();
    }
}
