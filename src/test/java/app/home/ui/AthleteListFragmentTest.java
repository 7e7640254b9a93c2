/*
 * Starts the fragment screen holding the athlete list, taps its filter icon, and checks that the
 * filter screen works on the list's own settings object and is closed by back.
 */
package app.home.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.z_2;

import app.chart2.AlarmSettingsFragment;

import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.workout.ui.XertFragmentActivity;

import host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list's filter icon opens the filter screen on the list's own filter settings. */
@RunWith(RobolectricTestRunner.class)
public class AthleteListFragmentTest {

    @Test
    public void filterIconOpensTheFilterScreenAndBackClosesIt() throws Exception {
        // Opened as the ride tab's workout row opens it (DeferredAction 2).
        AthleteListFragment list = new AthleteListFragment();
        // The list is registered before the screen is built, and the screen built next is where
        // its filter icon is tapped.
        z_2.c().d(list, "fragment");
        XertFragmentActivity screen = Robolectric.buildActivity(XertFragmentActivity.class).setup().get();
        Screen.idle();

        screen.findViewById(R.id.athlete_filter).performClick();
        Screen.idle();
        AlarmSettingsFragment filter = (AlarmSettingsFragment) screen.getTopFragment();
        // assertSame rather than equals: the filter screen must edit the list's object itself, so
        // its changes reach the list without being copied back.
        assertSame(list.filterState, filter.settingsModel);
        screen.onBackPressed();
        Screen.idle();
        assertNull(screen.getTopFragment());
    }
}
