/*
 * Hosts the trainer power gauge screen. It inflates the layout, embeds a two-metric grid fragment,
 * gives the gauge cell power and fatigue sources, and keeps a touch handler attached while the
 * fragment is resumed. The tag field is applied to the trainer view and passed to the grid, so it
 * must be set before onViewCreated and onResume run. readOnly turns off both channel selection and
 * grid refresh.
 */
package app.fitness.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velvono.xertebc.PowerGaugeCell;
import com.velvono.xertebc.R;
import com.velvono.xertebc.home.RecordingActivity;

import app.home.ui.DispatchTask;
import app.metric.EntryList;
import app.metric.MetricKey;
import app.stats.sources.PowerStatsSource;
import app.util2.PermissionHelper;
import athlete.AthletePowerSource;
import dispatch.NavigationTarget;
import singleton.StringResources;


public class PowerGaugeFragment extends BaseFragment
{
    public String tag;
    public MetricGridFragment chartFragment;
    public boolean readOnly;

    public PowerGaugeFragment() {}

    /**
     * Asks the hosting recording activity to select the current power channel. It does nothing in
     * read-only mode, or when the activity is of any other type.
     */
    public final void registerPowerChannel()
    {
        if (readOnly)
            return;

        FragmentActivity activity = getActivity();
        if (activity instanceof RecordingActivity) {
            MetricKey powerKey = new MetricKey("Power", 1, "Current");
            ((RecordingActivity)activity).selectChannel(powerKey, "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(2131558545, container, false);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // This pairs with onResume, which installs a new handler each time, so a paused view stops
        // dispatching touches.
        View target = getView().findViewById(R.id.trainerParent);
        target.setOnTouchListener(null);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        View target = getView().findViewById(R.id.trainerParent);
        target.setTag(tag);
        // A new DispatchTask is built on every resume and removed again in onPause.
        StringResources.setTouchHandler(target, new DispatchTask(10, this));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The grid shows these two Xert metrics in this order; its listener is a NavigationTarget
        // built with this fragment.
        EntryList gridConfig = new EntryList(0);
        gridConfig.add(new MetricKey("Xert", 1, "Mpa"));
        gridConfig.add(new MetricKey("Xert", 1, "RelativePower"));
        NavigationTarget cellListener = new NavigationTarget(14, this);

        chartFragment = new MetricGridFragment(tag, gridConfig, cellListener);
        // The maximum value text is smaller on compact screens and on platforms older than Oreo.
        if (StringResources.isCompactScreen() || !PermissionHelper.isOreoOrLater()) {
            chartFragment.maxValueTextSize = 28;
        }
        // Read-only mode also stops the embedded grid from refreshing.
        chartFragment.refreshEnabled = !readOnly;
        chartFragment.spacingBottom = 0;
        chartFragment.spacingSides = 0;
        
        // Add the grid fragment to its container in a transaction
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Each call to onViewCreated builds a new grid fragment that replaces any grid already
        // in the container. The commit runs asynchronously.
        ft.replace(R.id.channelGridParent, chartFragment);
        ft.commit();
        
        // If the gauge cell is missing from the trainer view, the fragment carries on without
        // giving it power or fatigue sources.
        View rootView = getView();
        if (rootView != null) {
            View      parent   = rootView.findViewById(R.id.trainerParent);
            PowerGaugeCell cell     = parent.findViewById(R.id.trainerPowerCell);
            if (cell != null) {
                cell.setAthletePowerSource(new AthletePowerSource());
                cell.setAthleteFatigueSource(new PowerStatsSource());
            }
        }
    }

    /**
     * The argument is ignored, so this constructor behaves like the no-argument one.
     */
    public PowerGaugeFragment(int unused) {}
}
