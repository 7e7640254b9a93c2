package app.ui2;

import android.content.Intent;
import android.view.View;

import com.velvono.xertebc.PeriodStatistics;
import com.velvono.xertebc.ThresholdPowerStats;
import com.velvono.xertebc.TrainLoadStats;

/**
 * Opens a statistics screen from PeriodStatistics: mode 0 opens TrainLoadStats and any other mode
 * opens ThresholdPowerStats.
 */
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
                PeriodStatistics trainingActivity2 = this.activity;
                // Reading the static field forces PeriodStatistics to initialise before the intent
                // is built.
                Intent timeBasedFetchIntent2 = new Intent(trainingActivity2.getBaseContext(), TrainLoadStats.class);
                // Extras are written first, so the intent already carries them when it is handed
                // to resultLauncher.
                trainingActivity2.writeExtras(timeBasedFetchIntent2);
                trainingActivity2.resultLauncher.a(timeBasedFetchIntent2);
                return;
            }
            default: {
                PeriodStatistics miscCallsActivity2 = this.activity;
                Intent anActivitySummaryFetchIntent2 = new Intent(miscCallsActivity2.getBaseContext(), ThresholdPowerStats.class);
                miscCallsActivity2.writeExtras(anActivitySummaryFetchIntent2);
                miscCallsActivity2.resultLauncher.a(anActivitySummaryFetchIntent2);
                return;
            }
        }
    }
}
