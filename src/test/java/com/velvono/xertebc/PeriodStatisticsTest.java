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
        // Year loads the last year, which holds both rides.
        Screen.tap(stats, "Year");
        summary = ((PeriodStatistics) stats).summaryText.getText().toString();
        assertTrue(summary, summary.startsWith("2 Activities\n52."));

        Screen.tap(stats, "Training Load");
        Activity load = Screen.next(stats);
        View screen = load.getWindow().getDecorView();
        // The account's training load at the start and end of the year, its change and ramp rates,
        // each under its caption.
        for (String text : new String[]{"2 Activities", "55", "62", "6.6", "2.5", "3.15", "1.2", "Start training load"}) {
            assertNotNull(text, Screen.withText(screen, text));
        }

        // The signature's HIE, which the service gives in J, in kJ.
        Screen.tap(stats, "Threshold Power");
        screen = Screen.next(stats).getWindow().getDecorView();
        assertNotNull(Screen.withText(screen, "Start HIE (kJ)"));
        assertNotNull(Screen.withText(screen, "18.5"));
    }
}
