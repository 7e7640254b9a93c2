/*
 * Hosts a single view that carries tagValue as its tag and reports swipes on it through
 * ActionListener kind 0, which hands them to the hosting activity.
 */
package app.fitness.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui3.SwipeDetector;

public class TagFragment extends BaseFragment {
    public String tagValue;
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(2131558546, viewGroup, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        final View viewById = view.findViewById(2131362192);
        viewById.setTag((Object) this.tagValue);
        new SwipeDetector(viewById, new ActionListener(0, this));
    }

    public TagFragment() {
    }

    /**
     * The int argument is not kept, and tagValue stays null until it is assigned.
     */
    public TagFragment(final int i) {
    }
}
