/*
 * Click listener that opens a statistics screen from PeriodStatistics: mode 0 opens TrainLoadStats
 * and any other mode opens ThresholdPowerStats. Both paths build an explicit intent from the
 * activity's base context. The activity then writes its extras into that intent, and the intent is
 * handed to the activity's resultLauncher.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.velvono.xertebc.PeriodStatistics;
import com.velvono.xertebc.ThresholdPowerStats;
import com.velvono.xertebc.TrainLoadStats;

public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final PeriodStatistics activity;

    public NavigationClickListener(PeriodStatistics periodStatistics, int mode) {
        this.mode = mode;
        this.activity = periodStatistics;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                PeriodStatistics activity = this.activity;
                Intent intent = new Intent(activity.getBaseContext(), TrainLoadStats.class);
                // Extras must be written before the intent is handed to resultLauncher on the next
                // line.
                activity.writeExtras(intent);
                activity.resultLauncher.a(intent);
                return;
            }
            default: {
                PeriodStatistics activity = this.activity;
                Intent intent = new Intent(activity.getBaseContext(), ThresholdPowerStats.class);
                activity.writeExtras(intent);
                activity.resultLauncher.a(intent);
                return;
            }
        }
    }
}
