/*
 * A metric-grid fragment for the details screen. It inflates a fixed layout and picks the number
 * of grid columns from an override, the screen size and the display mode. It titles the view from
 * the group of its activityInfo key and binds a dispatch runnable as the click action of one view.
 */
package app.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.fitness.ui.CellListener;
import app.fitness.ui.MetricGridFragment;
import app.metric.EntryList;
import app.metric.MetricKey;
import singleton.StringResources;

import app.tasks2.DispatchRunnable;

public class DetailsFragment extends MetricGridFragment {
    /**
     * Must be set before the view is created, because onViewCreated reads it without a null check.
     */
    public MetricKey activityInfo;

    public DetailsFragment(String title, EntryList entries, CellListener listener) {
        super(title, entries, listener);
    }

    @Override
    public final String getLocation() {
        return "details";
    }

    @Override
    public final int layoutId() {
        return 2131558497;
    }

    @Override
    public final int columnCount(int displayMode) {
        // A positive override wins over every other rule. Zero or a negative value falls through
        // to the screen-based choice.
        int columnOverride = this.columnOverride;
        if (columnOverride > 0) {
            return columnOverride;
        }
        // On compact screens, modes 1 to 3 get one column and every other mode gets two. For
        // example, mode 0 gives 2 here but 3 on a larger screen.
        if (StringResources.isCompactScreen()) {
            if (displayMode != 1
                    && displayMode != 2
                    && displayMode != 3) {

                return 2;
            }

            return 1;
        }


        // On larger screens, modes 1 to 3 get one column, modes 4 to 6 get two, and any other mode
        // gets three.
        switch (displayMode) {
            default:
                return 3;
            case 1:
            case 2:
            case 3:
                return 1;
            case 4:
            case 5:
            case 6:
                return 2;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558497, container, false);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        MetricKey info = activityInfo;
        String unitGroup = info.unitLabel();
        unitGroup.toUpperCase();
        unitGroup = info.group;
        String displayName = "";
        // Groups are matched ignoring case, and four of them get fixed or resource titles. The Geo
        // title is used exactly as the resource gives it. Any other group falls back to the key's
        // unit label in upper case.
        if (unitGroup.equalsIgnoreCase("Xert")) {
            displayName = "XERT";
        } else if (unitGroup.equalsIgnoreCase("XertPerformance")) {
            String v = StringResources.getString(2131952153);
            displayName = v.toUpperCase();
        } else if (unitGroup.equalsIgnoreCase("Geo")) {
            String name = StringResources.getString(2131951792);
            displayName = name;
        } else if (unitGroup.equalsIgnoreCase("MagicBuckets")) {
            displayName = "MAGIC BUCKETS";
        } else {
            displayName = info.unitLabel();
            displayName = displayName.toUpperCase();
        }

        TextView titleLabel = (TextView)V.findViewById(2131362421);
        titleLabel.setText(displayName);
        View closeButton = V.findViewById(2131362416);
        // Dispatch action 5, carrying this fragment, becomes the click action of the view found
        // above.
        DispatchRunnable runnable = new DispatchRunnable(5, this);
        StringResources.setClickAction(closeButton, runnable);
    }

    public DetailsFragment() {
    }
}
