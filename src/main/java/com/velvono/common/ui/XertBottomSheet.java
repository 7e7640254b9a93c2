/*
 * Bottom sheet dialog that shows a given view inside its content container. showWithContent
 * creates the sheet, shows it through the activity's support fragment manager, and schedules it to
 * dismiss itself after durationMs.
 */
package com.velvono.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.pro.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class XertBottomSheet extends BottomSheetDialogFragment {
    public View contentView;

    public static void showWithContent(Activity activity, View content, long durationMs) {
        // Only a FragmentActivity has a support fragment manager, so any other activity returns
        // without showing anything.
        if (!(activity instanceof FragmentActivity)) return;
        XertBottomSheet bottomSheet = new XertBottomSheet(content);
        bottomSheet.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity
        // has saved its state.
        XertTimer.simple(durationMs, ()->{bottomSheet.dismissAllowingStateLoss();});
    }

    /**
     * The no-argument constructor leaves contentView null, so onViewCreated keeps the container as
     * the layout defines it.
     */
    public XertBottomSheet() {
    }

    public XertBottomSheet(View content) {
        this.contentView = content;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (contentView != null) {
            LinearLayout layout = view.findViewById(R.id.contentContainer);
            // Clears the placeholder contents before adding the supplied view so it fills the
            // container alone.
            layout.removeAllViews();
            UI.addChildViewMatchParent(contentView, layout);
        }
    }
}
