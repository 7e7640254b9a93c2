/*
 * Lets the user name a sensor device. When the view is created, the name field is filled with the
 * device name, or with the user's first name plus "'s " in front of it when the device has no
 * custom name. The field also gets a bordered background, and focusing it is handed to
 * EditorRunnable. saveName reads the trimmed text, hides the keyboard and pops the fragment when
 * hosted by an AutoDimActivity. If a presenter is set, saveName then sends either a
 * SensorServiceAction (empty name) or a TaskDispatcher carrying the name through AppSettings, and
 * refreshes the target list. The image view click and canDismiss both reach saveName.
 */
package app.editor;

import app.home.ui.SensorListFragment;
import app.home.ui.TaskDispatcher;

import explore.ExploreHelperBase;

import route.tracking.AppSettings;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.b_2;

import com.velvono.xertebc.R;

import app.sensors.SensorDeviceList;
import app.sensors.SensorEntry;
import app.sensors.SensorServiceAction;

import app.fragment.callbacks.HostActivity;

import user.UserSession;

import app.ui2.Utils;

import logging.Logger2;

import app.ui3.AutoDimActivity;
import app.ui3.Dismissable;

import text.TextFormat;

import singleton.StringResources;

import app.util2.PermissionHelper;

public class NameEntryFragment extends androidx.fragment.app.Fragment implements Dismissable
{
    /**
     * Read in onViewCreated through profile.device, so it must be set before the view is created.
     */
    public SensorEntry profile;
    public EditText nameField;
    /**
     * Optional; when null, saveName only hides the keyboard and pops the fragment. When set, its
     * target must be a SensorListFragment and its data a SensorEntry, because both are cast.
     */
    public TaskDispatcher presenter;

    public NameEntryFragment()
    {
        super();
    }

    /**
     * Needs the fragment's activity and view to exist, since both are used without checks to hide
     * the keyboard and close the fragment.
     */
    public final void saveName()
    {
        // Read the entered name
        final String profileName = nameField.getText().toString().trim();

        // Dismiss keyboard
        getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity()
                                  .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        // Dismiss dialog
        final HostActivity activity = (HostActivity) getActivity();
        // Only an AutoDimActivity host pops the fragment; with any other host the fragment stays
        // in place and the save steps still run.
        if (activity instanceof AutoDimActivity)
            ((AutoDimActivity) activity).popFragment();

        if (presenter != null) {
            SensorListFragment hl = (SensorListFragment) presenter.target;
            final SensorEntry data = (SensorEntry) presenter.data;
            // A name that is empty after trimming, including one made only of spaces, sends a
            // SensorServiceAction for the device instead of a name.
            if (profileName == null || profileName.length() <= 0) { // empty name
                if (data.device != null)
                    AppSettings.getInstance().replaceSettings(new SensorServiceAction(data), null);
            } else if (data.device != null && profileName.length() != 0) {
                // A non-empty name and a device are sent together as a TaskDispatcher with the
                // value 16 and the entry.
                AppSettings.getInstance().replaceSettings(new TaskDispatcher(profileName,
                                        16, data), null);
                Logger2.log();
            }
            // The list is refreshed in every presenter case, even when the entry has no device and
            // nothing was sent.
            hl.refreshList();
        }
    }

    @Override
    public final boolean canDismiss()
    {
        // Dismissing always saves first and never refuses, because this method returns true.
        saveName();
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_name_entry, container, false);
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        nameField = (EditText) view.findViewById(R.id.namefield);
        nameField.setImeOptions(EditorInfo.IME_ACTION_DONE);

        String name = SensorDeviceList.getDeviceName(profile.device);
        String deviceName = ExploreHelperBase.getCustomName(profile.device);
        // The default name is built only when the device has no custom name. For example, a first
        // name "A" and a device name "Strap" give "A's Strap"; with no first name, the device name
        // is used as it is.
        if (deviceName == null || deviceName.length() <= 0) {
            UserSession userProfile = UserSession.getInstance();
            AppSettings settings = AppSettings.getInstance();
            String uname = settings.getPreferences().getString("userFirstName");
            if (uname != null && uname.length() > 0) {
                // give it a default name
                name = TextFormat.concat(uname, "'s ", name);
            }
        }

        nameField.setText(name);
        final View imView = view.findViewById(R.id.imageview);
        // Clicking the image view commits the name, just like dismissing.
        StringResources.setOnClick(imView, new EditorRunnable(this, 0));
        final GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable takes the stroke width and corner radius as raw pixel values, not dp.
        border.setStroke(2,
                         Utils.getCachedColor(getContext(), R.color.site_color_normal));
        border.setCornerRadius(8);
        nameField.setBackground(border);
        // Focus and the keyboard are handled by EditorRunnable mode 1, passed to
        // PermissionHelper.runOnMainThread rather than run inline.
        PermissionHelper.runOnMainThread(new EditorRunnable(this, 1));
    }

}
