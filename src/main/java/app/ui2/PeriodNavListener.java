/*
 * Handles clicks on the period statistics screen, with one listener class serving several buttons
 * picked by mode. Modes 0 and 1 move both the start and end calendars one week, month or year back
 * or forward, depending on the owner's selectedButton, then rebuild dateRange, show it as the
 * subtitle and reload stats with it. Mode 2 and every mode above 3 switch to a week or year range
 * ending today unless that period is already selected; mode 3 hands off to applyDefaultRange. All
 * paths read and write the owner's calendars and dateRange directly.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class PeriodNavListener implements View.OnClickListener {
    public final int mode;
    public final PeriodStatsActivity owner;

    public PeriodNavListener(PeriodStatsActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                PeriodStatsActivity periodStatsActivity = this.owner;
                // Calendar field to step: 1 = YEAR, 2 = MONTH, 3 = WEEK_OF_YEAR
                int field = 2;
                periodStatsActivity.close();
                String button = periodStatsActivity.selectedButton;
                // Switching on hashCode and then checking equals matches only "Week" or "Year";
                // any other label keeps field 2, so the step is one month.
                switch (button.hashCode()) {
                    case 2692116:
                        if (button.equals("Week")) {
                            field = 3;
                            break;
                        }
                        break;
                    case 2751581:
                        if (button.equals("Year")) {
                            field = 1;
                            break;
                        }
                        break;
                }
                // Both calendars move by the same amount, so the span length is kept: with Week
                // selected, a range ending on the 14th moves back seven days to end on the 7th.
                periodStatsActivity.startCalendar.add(field, -1);
                periodStatsActivity.endCalendar.add(field, -1);
                String startLabel = periodStatsActivity.formatDayLabel(new Date(periodStatsActivity.startCalendar.getTimeInMillis()));
                // The new label has the form "start - end" from formatDayLabel on each calendar
                // and serves as both the subtitle text and the argument to loadStats.
                periodStatsActivity.dateRange = startLabel + " - " + periodStatsActivity.formatDayLabel(new Date(periodStatsActivity.endCalendar.getTimeInMillis()));
                ((TextView) periodStatsActivity.getSession().getSubtitleText()).setText(periodStatsActivity.dateRange);
                periodStatsActivity.loadStats(periodStatsActivity.dateRange);
                return;
            }
            // Same steps as mode 0, but each calendar gains one unit, so the period moves forward.
            case 1: {
                PeriodStatsActivity periodStatsActivity = this.owner;
                int field = 2;
                periodStatsActivity.close();
                String button = periodStatsActivity.selectedButton;
                switch (button.hashCode()) {
                    case 2692116:
                        if (button.equals("Week")) {
                            field = 3;
                            break;
                        }
                        break;
                    case 2751581:
                        if (button.equals("Year")) {
                            field = 1;
                            break;
                        }
                        break;
                }
                periodStatsActivity.startCalendar.add(field, 1);
                periodStatsActivity.endCalendar.add(field, 1);
                String startLabel = periodStatsActivity.formatDayLabel(new Date(periodStatsActivity.startCalendar.getTimeInMillis()));
                periodStatsActivity.dateRange = startLabel + " - " + periodStatsActivity.formatDayLabel(new Date(periodStatsActivity.endCalendar.getTimeInMillis()));
                ((TextView) periodStatsActivity.getSession().getSubtitleText()).setText(periodStatsActivity.dateRange);
                periodStatsActivity.loadStats(periodStatsActivity.dateRange);
                return;
            }
            case 2: {
                PeriodStatsActivity periodStatsActivity = this.owner;
                // Clicking Week while it is already selected skips the reset and reload and only
                // shows the current dateRange again.
                if (!Intrinsics.areEqual(periodStatsActivity.selectedButton, "Week")) {
                    periodStatsActivity.selectWeek();
                    Calendar instance = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
                    periodStatsActivity.endCalendar = instance;
                    Calendar startInstance = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(startInstance, "getInstance(...)");
                    periodStatsActivity.startCalendar = startInstance;
                    // Field 3 is WEEK_OF_YEAR and 5 is DAY_OF_MONTH: one week back then one day
                    // forward gives seven days ending today, so on the 14th the start becomes the
                    // 8th.
                    startInstance.add(3, -1);
                    periodStatsActivity.startCalendar.add(5, 1);
                    String startLabel = periodStatsActivity.formatDayLabel(new Date(periodStatsActivity.startCalendar.getTimeInMillis()));
                    // The end is the literal text "Today", not a formatted date, unlike the labels
                    // built in modes 0 and 1.
                    String item = startLabel + " - Today";
                    Intrinsics.checkNotNullParameter(item, "<set-?>");
                    periodStatsActivity.dateRange = item;
                    periodStatsActivity.loadStats(item);
                }
                ((TextView) periodStatsActivity.getSession().getSubtitleText()).setText(periodStatsActivity.dateRange);
                return;
            }
            case 3: {
                // Mode 3 leaves the range entirely to applyDefaultRange and sets no subtitle here.
                this.owner.applyDefaultRange();
                return;
            }
            default: {
                // Any mode above 3 ends up here and does for Year what mode 2 does for Week.
                PeriodStatsActivity periodStatsActivity = this.owner;
                if (!Intrinsics.areEqual(periodStatsActivity.selectedButton, "Year")) {
                    periodStatsActivity.selectYear();
                    Calendar instance = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
                    periodStatsActivity.endCalendar = instance;
                    Calendar startInstance = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(startInstance, "getInstance(...)");
                    periodStatsActivity.startCalendar = startInstance;
                    // Field 1 is YEAR: one year back then one day forward, so on 14 June the start
                    // becomes 15 June of the previous year, a one-year span ending today.
                    startInstance.add(1, -1);
                    periodStatsActivity.startCalendar.add(5, 1);
                    String startLabel = periodStatsActivity.formatDayLabel(new Date(periodStatsActivity.startCalendar.getTimeInMillis()));
                    String item = startLabel + " - Today";
                    Intrinsics.checkNotNullParameter(item, "<set-?>");
                    periodStatsActivity.dateRange = item;
                    periodStatsActivity.loadStats(item);
                }
                ((TextView) periodStatsActivity.getSession().getSubtitleText()).setText(periodStatsActivity.dateRange);
                return;
            }
        }
    }
}
