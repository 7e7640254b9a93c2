/*
 * Runnable that sends a broadcast with action breakthroughAchieved from the given service,
 * carrying the mpa and power values as text labels. Each value is formatted with pattern "0", so
 * no decimals remain: mpa 152.6 and power 310.4 become the extras "MPA: 153" and "Power: 310".
 */
package app.ui2;

import android.content.Intent;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;

import java.text.DecimalFormat;

public final class BreakthroughBroadcaster implements Runnable {
    public final MainService service;
    public final double mpa;
    public final double power;

    public BreakthroughBroadcaster(MainService mainService, double mpa, double power) {
        this.service = mainService;
        this.mpa = mpa;
        this.power = power;
    }

    @Override
    public final void run() {
        MainService serviceIntents = this.service;
        Intent batteryIntent = IntentWithAction.withAction("breakthroughAchieved");
        DecimalFormat decimalFormat = new DecimalFormat("0");
        double d = mpa;
        StringBuilder _mpaLabel = new StringBuilder();
        _mpaLabel.append("MPA: ").append(decimalFormat.format(d));
        DecimalFormat decimalFormat2 = new DecimalFormat("0");
        double d2 = power;
        StringBuilder _powerLabel = new StringBuilder();
        _powerLabel.append("Power: ").append(decimalFormat2.format(d2));
        // Receivers get strings, not numbers, under the keys mpa and power.
        batteryIntent.putExtra("mpa", _mpaLabel.toString());
        batteryIntent.putExtra("power", _powerLabel.toString());
        serviceIntents.sendBroadcast(batteryIntent);
    }
}
