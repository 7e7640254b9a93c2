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
        refreshPeriod = 1000;
    }

    @Override
    public String getDisplay() {
        return formatter.format(new Date());
    }
}
