package com.velvono.xertebc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.History;
import host.LocalServer;
import host.Screen;
import host.SignIn;
import standin.StandIn;

/**
 * The history's header opens the month's statistics and, from them, its training load, with the
 * figures of the web service's oauth/period_statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodStatisticsTest {

    @Test
    public void theHeaderOpensTheMonthsStatisticsAndTrainingLoad() throws Exception {
        StandIn server = LocalServer.start();
        HomeScreenActivity home = (HomeScreenActivity) SignIn.home();
        History.serve(server);
        home.findViewById(R.id.separator_line).performClick();
        Activity stats = Screen.next(home);
        Screen.idle();
        assertTrue(stats instanceof PeriodStatistics);
        // One ride of the two served falls in the last month.
        String summary = ((PeriodStatistics) stats).summaryText.getText().toString();
        assertTrue(summary, summary.startsWith("1 Activities\n4."));

        Screen.tap(stats, "Training Load");
        Activity load = Screen.next(stats);
        View screen = load.getWindow().getDecorView();
        // The account's training load at the start and end of the month, its change and ramp rates.
        for (String text : new String[]{"1 Activities", "55", "62", "6.6", "2.5", "3.15", "1.2"}) {
            assertNotNull(text, Screen.withText(screen, text));
        }
    }
}
