/*
 * Shows the app's version name and code and, on devices where Google Play is not available and
 * download updates are supported, a button that checks for a software update. A tap checks
 * connectivity, disables the button, swaps its label for a spinner, waits 500 ms and then asks
 * SoftwareUpdate for a result. A null result ends in an up-to-date dialog; otherwise a
 * confirmation dialog can start SoftwareUpdateActivity with the update as JSON. showSpinner and
 * setUpSoftwareUpdateButton both read getView(), so they only work after onCreateView has returned
 * the inflated layout.
 */
package com.velvono.xertebc;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvono.common.network.Network;
import com.velvono.xertebc.UI.AlertUtils;
import com.velvono.xertebc.UI.HandlesBackPressFragment;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Utils.AndroidVersion;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.update.SoftwareUpdate;
import com.velvono.xertebc.update.ui.SoftwareUpdateActivity;

public class AboutFragment extends Fragment implements HandlesBackPressFragment {

    public AboutFragment() {
        // Required empty public constructor
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.about_layout, null);
        TextView versionTextView = view.findViewById(R.id.version);
        try {
            // Looks up this app's own package. If NameNotFoundException is thrown, the version
            // label keeps whatever text the layout gives it.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            // For example, versionName "2.1" and versionCode 42 give "Version: 2.1 (42)".
            String version = "Version: " + pInfo.versionName + " (" + pInfo.versionCode + ")";
            versionTextView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView has returned, so getView() is set and the label
        // can start visible with the spinner hidden.
        showSpinner(false);
        setUpSoftwareUpdateButton();
    }

    /**
     * Returns true only when Google Play is not available and SoftwareUpdate reports download
     * updates as supported; either failing check hides the button.
     */
    public final boolean shouldShowUpdateAvailableButton() {
        if (AndroidVersion.isGooglePlayAvailable(getActivity())) {
            return false;
        }
        if (!SoftwareUpdate.isDownloadUpdateSupported()) {
            return false;
        }
        return true;
    }

    public final void setUpSoftwareUpdateButton() {
        View updateAvailableButton = getView().findViewById(R.id.updateAvailableButton);
        if (!shouldShowUpdateAvailableButton()) {
            // The button and its separator are hidden together, so no stray divider is left
            // behind.
            updateAvailableButton.setVisibility(View.GONE);
            getView().findViewById(R.id.separator).setVisibility(View.GONE);
            return;
        }
        UI.onClick(updateAvailableButton, () -> {
            // When offline, only a dialog is shown and the button stays enabled with no spinner,
            // so the user can tap it again.
            if (!Network.isConnected(getContext())) {
                AlertUtils.okDialog(getContext(), "", getString(R.string.dataConnectionOffline));
                return;
            }
            updateAvailableButton.setEnabled(false);
            showSpinner(true);
            // The check runs only if the view still exists, because checkForUpdate dereferences
            // getView() without its own check.
            MainThread.runAfterDelayInMillis(500, () -> {
                if (getView() != null) {
                    checkForUpdate();
                }
            });
        });
    }

    public final void checkForUpdate() {
        View updateAvailableButton = getView().findViewById(R.id.updateAvailableButton);
        showSpinner(true);
        // The callback can arrive after the view is gone, so it returns early when getView() is
        // null.
        SoftwareUpdate.instance().checkForUpdate(getContext(), softwareUpdate -> {
            if (getView() == null) {
                return;
            }
            // A null result means no update is available. The button is re-enabled right away and
            // again after 500 ms, just before the up-to-date dialog.
            if (softwareUpdate == null) {
                showSpinner(false);
                updateAvailableButton.setEnabled(true);
                MainThread.runAfterDelayInMillis(500, () -> {
                    updateAvailableButton.setEnabled(true);
                    AlertUtils.okDialog(getContext(), "", getString(R.string.softwareUpToDate));
                });
            } else {
                showSpinner(false);
                updateAvailableButton.setEnabled(true);
                UI.showConfirmationDialog(getActivity(), "Update Available", "A new vesion of Xert EBC is available. Would you like to install it?", () -> {
                    Intent i = new Intent(getActivity(), SoftwareUpdateActivity.class);
                    // The whole update object is passed as a JSON string under the "updateJSON"
                    // extra.
                    i.putExtra("updateJSON", softwareUpdate.toJSONString());
                    this.startActivity(i);
                });
            }
        });
    }

    /**
     * true shows the spinner and hides the button label; false does the reverse. Calling it while
     * there is no view would throw.
     */
    public final void showSpinner(boolean show) {
        ProgressBar progressBar = getView().findViewById(R.id.spinner);
        TextView updateButtonLabel = getView().findViewById(R.id.updateButtonLabel);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        updateButtonLabel.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean handleBackPress() {
        // When EBC is enabled, the host is cast to HomeScreenActivity and its fragment is popped;
        // returning true marks the back press as handled. Otherwise false leaves back handling to
        // the caller.
        if(Features.isEBCEnabled()) {
            HomeScreenActivity activity = ((HomeScreenActivity) getActivity());
            activity.popFragment();
            return true;
        } else {
            return false;
        }
    }
}
