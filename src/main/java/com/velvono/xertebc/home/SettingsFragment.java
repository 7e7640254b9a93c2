/*
 * Shows the settings screen: a title with the user's short name, a RecyclerView of entries that
 * each pair a label and icon with a Runnable, and a log-out button. defaultItems builds the list,
 * and onResume rebuilds it so labels such as the auto-pause state reflect changes made in other
 * screens. Some entries push fragments through the homeActivity passed to setHomeActivity; others
 * start activities or call the host activity directly. Two entries appear only for a special user.
 */
package com.velvono.xertebc.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.options.AutoPauseOption;
import com.velvono.common.user.XertUser;
import com.velvono.xertebc.AboutFragment;
import com.velvono.xertebc.PreferenceFragmentStandalone;
import com.velvono.xertebc.UI.BasicRecyclerViewAdapter;
import com.velvono.xertebc.UI.HomeActivityRootFragment;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Utils.DeveloperOptionsActivity;
import com.velvono.xertebc.home.settings.AutoPauseSettingsActivity;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;

public class SettingsFragment extends Fragment implements HomeActivityRootFragment {

    public TextView titleLabel;
    public RecyclerView settingsListView;
    public BasicRecyclerViewAdapter listViewAdapter;
    public ArrayList<BasicRecyclerViewAdapter.RecyclerViewListItem> items;

    /**
     * Must be set before log out, About or Options is tapped, because those handlers call it
     * without a null check.
     */
    public HomeScreenActivity homeActivity;
    public void setHomeActivity(HomeScreenActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleLabel = view.findViewById(R.id.settingsScreenTitleView);
        // Produces the settings label followed by firstAndInitial in parentheses, for example
        // "Settings (<name>)".
        String title = String.format("%s (%s)",getString(R.string.settings), XertUser.instance().firstAndInitial());
        titleLabel.setText(title);

        setUpListView(view);
        setUpLogoutHandler(view);
    }

    // List View

    public final void setUpListView(View view) {
        settingsListView = view.findViewById(R.id.settingsListView);
        settingsListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        listViewAdapter = new BasicRecyclerViewAdapter(
                1, R.layout.layout_settings_item);

        settingsListView.setAdapter(listViewAdapter);

        // The initial list is kept in items; later rebuilds in updateAutoPauseSetting pass a fresh
        // list straight to the adapter.
        items = defaultItems();
        listViewAdapter.setItems(items);
    }

    /**
     * Entries are built in a fixed order: sensors, auto pause, brightness, recording screens,
     * options, about, developer. That gives 5 entries for a regular user and 7 for a special user.
     */
    public final ArrayList<BasicRecyclerViewAdapter.RecyclerViewListItem> defaultItems() {
        ArrayList<BasicRecyclerViewAdapter.RecyclerViewListItem> result = new ArrayList<>();

        // sensors
        result.add(new BasicRecyclerViewAdapter.RecyclerViewListItem(
                getString(R.string.sensors),
                null,
                R.drawable.ic_bluetooth,
                () -> { showSensors(); }));

        // auto pause
        int pauseStringId = AutoPauseOption.isEnabled() ? R.string.autoPauseOn : R.string.autoPauseOff;
        // The label reflects AutoPauseOption.isEnabled() at build time only, which is why the list
        // is rebuilt on resume.
        result.add(new BasicRecyclerViewAdapter.RecyclerViewListItem(
                getString(pauseStringId),
                null,
                R.drawable.ic_pause,
                () -> { showAutoPauseSettings(); }));

        // brightness
        result.add(new BasicRecyclerViewAdapter.RecyclerViewListItem(
                getString(R.string.recordingBrightness),
                null,
                R.drawable.ic_brightness,
                () -> { showDisplaySettings(); }));

        // recording dashboards
        result.add(new BasicRecyclerViewAdapter.RecyclerViewListItem(
                getString(R.string.recordingScreens),
                null,
                R.drawable.ic_grid,
                () -> { showRecordingConfigurationSettings(); }));

        // options (special user only)
        if (XertUser.instance().isSpecialUser()) {
            result.add(new BasicRecyclerViewAdapter.RecyclerViewListItem(
                    getString(R.string.options), null,
                    R.drawable.ic_options,
                    () -> { showOptions(); }));
        }

        // about
        result.add(new BasicRecyclerViewAdapter.RecyclerViewListItem(
                getString(R.string.about), null,
                R.drawable.side_menu_about,
                () -> { showAbout(); }));

        // developer options (special user only)
        if (XertUser.instance().isSpecialUser()) {
            // This label is a literal string, not a resource like the other entries.
            result.add(new BasicRecyclerViewAdapter.RecyclerViewListItem(
                    "Developer", null,
                    R.drawable.ic_options,
                    new Runnable() {
                        @Override
                        public void run() {
                            showDeveloperOptions();
                        }
                    }));
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first display this runs right after setUpListView, so the list is built twice.
        updateAutoPauseSetting();
    }

    /**
     * Rebuilds every entry, not only the auto-pause one, so special-user entries and all labels
     * are re-evaluated too.
     */
    public final void updateAutoPauseSetting() {
        listViewAdapter.setItems(defaultItems());
    }

    // Log out

    public final void setUpLogoutHandler(View root) {
        View logOutButton = root.findViewById(R.id.settingsLogOutButton);
        UI.onClick(logOutButton, new Runnable() {
            @Override
            public void run() {
                // Asking for confirmation and logging out are both left to the home activity.
                homeActivity.logOutWithConfirmation();
            }
        });
    }

    // Navigation

    public final void showAbout() {
        // About and Options are pushed onto the home activity's fragment stack, while the other
        // screens open as separate activities.
        AboutFragment fragment = AboutFragment.newInstance();
        homeActivity.pushFragment(fragment);
    }

    public final void showOptions() {
        PreferenceFragmentStandalone standaloneOptions = PreferenceFragmentStandalone.newInstance("Options");
        homeActivity.pushFragment(standaloneOptions);
    }

    public final void showDisplaySettings() {
        UI.showDisplaySettings(getActivity(), false);
    }

    public final void showAutoPauseSettings() {
        Intent intent = new Intent(getActivity(), AutoPauseSettingsActivity.class);
        startActivity(intent);
    }

    public final void showRecordingConfigurationSettings() {
        Intent intent = new Intent(getActivity(), RecordingConfigurationActivity.class);
        getActivity().startActivity(intent);
    }

    public final void showDeveloperOptions() {
        Intent intent = new Intent(getActivity(), DeveloperOptionsActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Casts the host activity directly, so this entry works only when the fragment sits in a
     * HomeScreenActivity.
     */
    public final void showSensors() {
        ((HomeScreenActivity)getActivity()).showSensorsScreen();
    }
}
