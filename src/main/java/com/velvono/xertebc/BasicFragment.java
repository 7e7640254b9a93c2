/*
 * Inflates a single layout given by resource id and sizes it to fill a FrameLayout parent.
 */
package com.velvono.xertebc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Simple fragment for displaying a common layout
 */
public class BasicFragment extends Fragment {
    public static final String TAG = BasicFragment.class.getSimpleName();
    private static final String ARG_LAYOUT_ID = "layoutId";
    public int layoutId;

    /**
     * The id is stored both in the field and in the arguments bundle. Only the arguments survive
     * when the system recreates the fragment through its empty constructor.
     */
    public static BasicFragment newInstance(int layoutId) {
        BasicFragment basicFragment = new BasicFragment();
        basicFragment.layoutId = layoutId;
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_ID, layoutId);
        basicFragment.setArguments(args);
        return basicFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // After recreation the field is 0, so the id is read back from the arguments.
        if (layoutId == 0 && getArguments() != null) {
            layoutId = getArguments().getInt(ARG_LAYOUT_ID);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(layoutId, container, false);
        // These FrameLayout params replace the ones from inflation, so the view matches its parent
        // in both dimensions.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
