/*
 * Opens the app's screens the way the app starts them, lays them out, and checks that their
 * controls are visible, of a sensible height and labelled as expected. It also walks a few flows:
 * login then password, a confirm dialog's Yes, option toggles and alarm time formatting. The open
 * helper builds and resumes an activity, runs the main looper and lays it out. label and
 * assertControl read and check a control's text. LocalServer is started before every test.
 */
package com.velvono.xertebc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.chart2.AlarmSettingsFragment;
import app.ui2.ActionRunner;
import app.ui2.LoginFragment;

import com.velvono.xertebc.Utils.DeveloperOptionsActivity;
import com.velvono.xertebc.UI.PromptActivity;
import com.velvono.xertebc.home.RecordingConfigurationActivity;
import com.velvono.xertebc.home.SetRouteActivity;
import com.velvono.xertebc.home.XertMapActivity;
import com.velvono.xertebc.home.settings.ActivityOptionsActivity;
import com.velvono.xertebc.home.settings.AutoPauseSettingsActivity;
import com.velvono.xertebc.home.settings.DisplaySettingsActivity;
import com.velvono.xertebc.home.settings.UserOptionsActivity;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.web_api_interface.ActivityItemView;
import com.velvono.xertebc.web_api_interface.WebViewActivity;

import host.LocalServer;
import host.Screen;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import singleton.StringResources;

/** Screens opened as the app opens them show their controls sized and labelled. */
@RunWith(RobolectricTestRunner.class)
public class LabelledScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The stand-in servers, trusted before the app's first connection (the statistics load). */
    @Before
    public void servers() throws Exception {
        LocalServer.start();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. Idling
        // the main looper then runs the work posted during that, before Screen.layOut sizes the
        // views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return Screen.layOut(activity);
    }

    /** The text a control shows: its own, or that of its first text child. */
    private static String label(View view) {
        // Buttons are TextViews too, so they return their own text, even when that text is empty.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Searches depth-first through the children. A container holding an empty text view
        // followed by a labelled one returns the later label, and a view with no text anywhere
        // gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = label(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                return text;
            }
        }
        return "";
    }

    /** Shown, not swallowing the screen, and reading the given text. */
    private static void assertControl(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // Failure messages read like "LaunchActivity training_button", naming the screen and the
        // control's resource entry.
        String name = activity.getClass().getSimpleName() + " " + activity.getResources().getResourceEntryName(id);
        // A height above 0 shows the control was laid out, and a height below 480 px shows it does
        // not take over the screen.
        assertTrue(name, view.isShown() && view.getHeight() > 0 && view.getHeight() < 480);
        assertEquals(name, text, label(view));
    }

    @Test
    public void launchScreenOffersLogInAndSignUp() {
        LaunchActivity launch = open(LaunchActivity.class, new Intent(context, LaunchActivity.class));
        assertControl(launch, R.id.training_button, "Log in");
        assertControl(launch, R.id.coaching_button, "Sign up");

        launch.findViewById(R.id.training_button).performClick();
        // Robolectric records the Intent the click started, so its target and its startForLogin
        // flag can be checked without launching it.
        Intent next = Shadows.shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("startForLogin", false));
    }

    @Test
    public void signInAsksForNameThenAHiddenPassword() {
        LoginActivity login = open(LoginActivity.class,
                new Intent(context, LoginActivity.class).putExtra("startForLogin", true));
        assertEquals("User name", login.loginFragment.usernameField.getHint().toString());

        login.loginFragment.usernameField.setText("rider");
        // After this run and a looper idle, introFragment holds the password fragment checked
        // below.
        new ActionRunner(login.loginFragment, 0).run();
        ShadowLooper.idleMainLooper();
        LoginFragment password = login.introFragment;
        // Laid out again because the password fragment's views appeared after the first layout and
        // need sizes for the width check.
        Screen.layOut(login);
        // Masking with TYPE_MASK_VARIATION drops the class bits such as TYPE_CLASS_TEXT, leaving
        // only the variation to compare.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD,
                password.passwordField.getInputType() & InputType.TYPE_MASK_VARIATION);
        assertEquals("Password", password.passwordField.getHint().toString());
        assertEquals(1080, password.passwordField.getWidth());
        assertControl(login, R.id.loginButton, "Log in");
        assertControl(login, R.id.backButton, "Back");
    }

    @Test
    public void settingsAndMapScreensShowTheirButtons() throws Exception {
        LocalServer.token(3600);
        DisplaySettingsActivity display = open(DisplaySettingsActivity.class, new Intent(context, DisplaySettingsActivity.class));
        assertControl(display, R.id.doneButton, "Done");
        AutoPauseSettingsActivity autoPause = open(AutoPauseSettingsActivity.class, new Intent(context, AutoPauseSettingsActivity.class));
        assertControl(autoPause, R.id.autopauseSettingsCloseButton, "Close");
        DeveloperOptionsActivity developer = open(DeveloperOptionsActivity.class, new Intent(context, DeveloperOptionsActivity.class));
        assertControl(developer, R.id.ant_refresh, "Refresh ANT");
        assertControl(developer, R.id.radar_color, "Radar colour");
        SetRouteActivity route = open(SetRouteActivity.class, new Intent(context, SetRouteActivity.class));
        assertControl(route, R.id.main_topbuttonsouterlayout, "Back");
        assertControl(route, R.id.routescreen_set_button, "Set route");
        XertMapActivity map = open(XertMapActivity.class, new Intent(context, XertMapActivity.class));
        assertControl(map, R.id.map_activity_back_button, "Back");
        // Taller than 1000 px: the map's container, and not just its back button, gets the
        // screen's space.
        assertTrue(map.findViewById(R.id.map_activity_fragment_container).getHeight() > 1000);
        ActivityOptionsActivity options = open(ActivityOptionsActivity.class, new Intent(context, ActivityOptionsActivity.class));
        assertControl(options, R.id.requestLayout, "Save");
        PromptActivity prompt = open(PromptActivity.class, new Intent(context, PromptActivity.class));
        assertControl(prompt, R.id.ok_button, "OK");
        ActivityItemView item = open(ActivityItemView.class, new Intent(context, ActivityItemView.class));
        assertControl(item, R.id.title_close, "Close");
        // The status bar must stay a thin strip, under 100 px tall.
        assertTrue(item.findViewById(R.id.training_status_bar).getHeight() < 100);
        // The recording settings' two tabs share the row, and a cell's picker keeps its buttons in
        // view; the statistics' period buttons and icons show.
        RecordingConfigurationActivity config = open(RecordingConfigurationActivity.class,
                new Intent(context, RecordingConfigurationActivity.class));
        ViewGroup tabs = config.findViewById(R.id.recordingconfig_tabs);
        // 540 px is half of the 1080 px the password field takes, so each of the two tabs gets an
        // equal share of the row.
        assertEquals(540, ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).getWidth());
        // Tapping the POWER cell opens its picker, so the screen is laid out again before Apply is
        // checked.
        Screen.tap(config, "POWER");
        assertControl(Screen.layOut(config), R.id.recording_configuration_dismiss_apply, "Apply");
        PeriodStatistics stats = open(PeriodStatistics.class, new Intent(context, PeriodStatistics.class));
        assertControl(stats, R.id.descriptionText, "Week");
        assertControl(stats, R.id.valueText, "Month");
        assertControl(stats, R.id.footerText, "Year");
        // The icon must be shown and the badge must have a width, so both were laid out.
        assertTrue(stats.findViewById(R.id.iconView).isShown() && stats.findViewById(R.id.badgeIcon).getWidth() > 0);
    }

    @Test
    public void aboutScreenShowsTheVersionAndWebPagesOpen() {
        Activity about = open(FragmentLauncherActivity.class, new Intent(context, FragmentLauncherActivity.class)
                .putExtra(FragmentLauncherActivity.KEY_FRAGMENT, FragmentLauncherActivity.FRAGMENT_ABOUT));
        // label reads the version text through any wrapper around it.
        assertEquals("Version: 1.0.0 (1)", label(about.findViewById(R.id.version)));

        WebViewActivity web = open(WebViewActivity.class, new Intent(context, WebViewActivity.class)
                .putExtra("title", "Ride").putExtra("url", "1"));
        // The title extra becomes the action bar title.
        assertEquals("Ride", web.getActionBar().getTitle().toString());
    }

    @Test
    public void confirmationsActOnYes() {
        Activity activity = open(PromptActivity.class, new Intent(context, PromptActivity.class));
        AtomicBoolean done = new AtomicBoolean();
        StringResources.showConfirmDialog(activity, "Exit", "Close the app?", () -> done.set(true));
        // showConfirmDialog shows an AlertDialog, which ShadowDialog.getLatestDialog returns as
        // the most recent dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The Yes callback can run through the main looper, so the looper is idled before the flag
        // is read.
        ShadowLooper.idleMainLooper();
        assertTrue(done.get());
    }

    @Test
    public void optionsAndAlarmTextsMatchTheirChoices() {
        UserOptionsActivity options = open(UserOptionsActivity.class, new Intent(context, UserOptionsActivity.class));
        TextView interval = options.findViewById(R.id.intervalText);
        assertEquals("Interval alerts on", interval.getText().toString());
        // One click flips the interval alert setting, and its text changes from on to off.
        interval.performClick();
        assertEquals("Interval alerts off", interval.getText().toString());
        // updateShareRow("Local", true) puts the name into the row's text as "Sharing: Local".
        options.updateShareRow("Local", true);
        assertEquals("Sharing: Local", label(options.findViewById(R.id.shareText)));

        Activity host = open(FragmentLauncherActivity.class, new Intent(context, FragmentLauncherActivity.class));
        AlarmSettingsFragment alarm = new AlarmSettingsFragment();
        ((FragmentLauncherActivity) host).getSupportFragmentManager().beginTransaction()
                .add(((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId(), alarm).commit();
        // commit() is asynchronous, so idling the main looper runs the transaction and attaches
        // the fragment before formatMinutes is called. The container used is the first child of
        // android.R.id.content, the launcher's root view.
        ShadowLooper.idleMainLooper();
        // formatMinutes shows minutes alone under an hour (50 → "50 min") and drops them on whole
        // hours (60 → "1 h"). Otherwise it shows both (90 → "1 h 30 min").
        assertEquals("50 min", alarm.formatMinutes(50));
        assertEquals("1 h", alarm.formatMinutes(60));
        assertEquals("1 h 30 min", alarm.formatMinutes(90));
        // Inflated with no parent, so the layout's own root is returned, and that root holds only
        // the NumberPicker.
        ViewGroup picker = (ViewGroup) LayoutInflater.from(host).inflate(R.layout.alarm_settings_fragment_00f6, null);
        assertEquals(1, picker.getChildCount());
        assertTrue(picker.getChildAt(0) instanceof NumberPicker);
    }
}
