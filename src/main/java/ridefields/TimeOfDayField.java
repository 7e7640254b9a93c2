package ridefields;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

import ui.datafield.DataField;

/**
 * The time of day, refreshed every second while the field runs.
 */
public final class TimeOfDayField extends DataField {

    public DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);

    public TimeOfDayField(Context context) {
        super(context);
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        super.start();
        scheduleTask(1000, new Runnable() {
            @Override
            public void run() {
                notifyListeners();
            }
        });
    }

    @Override
    public String getDisplay() {
        return formatter.format(new Date());
    }
}
