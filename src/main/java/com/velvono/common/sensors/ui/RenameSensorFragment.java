/*
 * Shows a text field for renaming a sensor, prefilled with its current display name. When the
 * sensor has no custom name and the user has a first name, that name is put in front: "Ana" and
 * "HR Strap" give "Ana's HR Strap". Both the back arrow and the back press call dismiss().
 * dismiss() reads the trimmed text, hides the keyboard and pops the fragment from a
 * XertBaseActivity. It then hands the text to the listener. The sensor has to be set before the
 * view is created, because onViewCreated reads it.
 */
package com.velvono.common.sensors.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velvono.common.sensors.ExternalDevice;
import com.velvono.common.sensors.ExternalDeviceList;
import com.velvono.common.user.XertUser;
import com.velvono.xertebc.UI.HandlesBackPressFragment;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.XertBaseActivity;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.pro.R;

public class RenameSensorFragment extends Fragment implements HandlesBackPressFragment {

    public Listener listener;

    public interface Listener {
        void didRenameSensor(String newName);
    }

    public ExternalDevice sensor;
    public EditText renameSensorEditText;

    /**
     * Always dismisses, which reports the current text to the listener, and returns true.
     */
    @Override
    public boolean handleBackPress() {
        dismiss();
        return true;
    }

    /**
     * Call this before the fragment's view is created, since onViewCreated builds the prefilled
     * name from this sensor.
     */
    public void setSensor(ExternalDevice sensor) {
        this.sensor = sensor;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rename_sensor, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        renameSensorEditText = view.findViewById(R.id.renameSensorEditText);
        renameSensorEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        String sensorName = ExternalDeviceList.deviceDisplayName(sensor);
        // Only sensors still using a default name get the possessive prefix, so a name the user
        // already chose is shown unchanged.
        if (!ExternalDeviceList.hasCustomName(sensor)) {
            String firstName = XertUser.instance().firstName();
            // A null or empty first name skips the prefix and leaves the plain display name.
            if (firstName != null && firstName.length() > 0) {
                sensorName = String.format("%s's %s", firstName, sensorName);
            }
        }

        renameSensorEditText.setText(sensorName);

        UI.onClick(view.findViewById(R.id.renameBackArrow), () -> dismiss());
        styleInputField();

        //-- Focus the field, move the cursor to the end and show the keyboard on the main thread
        MainThread.run(() -> {
            renameSensorEditText.requestFocus();
            renameSensorEditText.setCursorVisible(true);
            Editable renameSensorText = renameSensorEditText.getText();
            // Places the cursor after the last character, for example at 14 for "Ana's HR Strap",
            // so typing appends to the name.
            if (renameSensorText.length() > 0) {
                renameSensorEditText.setSelection(renameSensorText.length());
            }
            showKeyboard();
        });
    }

    /**
     * Reads and trims the text first, so "  Bike " is reported as "Bike". The keyboard is hidden
     * before the pop, while getView() still gives a window token. The listener is told even if the
     * name is unchanged or empty.
     */
    public final void dismiss() {
        String newName = renameSensorEditText.getText().toString().trim();
        hideKeyboard();
        FragmentActivity a = getActivity();
        if (a instanceof XertBaseActivity)
            ((XertBaseActivity) a).popFragment();
        if (listener != null)
            listener.didRenameSensor(newName);
    }


    //-- Show and hide the keyboard
    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED makes the keyboard appear even though focus was requested from code, not by
        // a tap.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public final void hideKeyboard() {
        UI.hideKeyboard(getActivity());
        // Hides the keyboard through the shared UI helper and again through this view's window
        // token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    public final void styleInputField() {


        // Draws a 2 px primary-colour outline with 8 px corners as the field's background.
        GradientDrawable stroke = new GradientDrawable();
        stroke.setShape(GradientDrawable.RECTANGLE);
        stroke.setStroke(2, Util.resolveColor(getContext(), R.color.colorPrimary));
        stroke.setCornerRadius(8);
        renameSensorEditText.setBackground(stroke);


    }
}
