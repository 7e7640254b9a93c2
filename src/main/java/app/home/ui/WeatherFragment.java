/*
 * Shows a dashboard grid of six fixed weather and time-of-day fields, with a weather text area and
 * an optional radar button. On resume it gets weather from the manager and hands it to a callback.
 * It fetches when a location is known and otherwise uses cached or default data. Updates from a
 * bound data field are posted to the view, so the cells refresh on the UI thread.
 */
package app.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;


import app.util.AppUtils;
import app.dashboard.DashboardFragment;
import app.fields.FieldList;
import app.fields.FieldSpec;
import app.location.LocationTracker;
import app.ui2.Utils;
import app.ui3.AutoDimActivity;
import app.weather.WeatherManager;
import app.weather.WeatherResult;
import app.weather.data.WeatherData;

public class WeatherFragment extends DashboardFragment implements ui.datafield.DataFieldListener {
    public TextView weatherText;
    public View weatherContainer;
    /** The grid's fields as metric keys, in cell order. */
    public final app.metric.EntryList entryList = new app.metric.EntryList(0);

    public WeatherFragment() {
        super("", createFields(), null);
        // Runs after the superclass has built its cell config. Each cell gives one key with type 1
        // and that cell's category and variant.
        for (com.velvono.xertebc.measurements.MeasurementCellModel cell : cellConfig.cells()) {
            entryList.add(new app.metric.MetricKey(cell.category, 1, cell.variant));
        }
    }

    /** Follows the field: each change of it redraws the cells' current values. */
    public final void bindField(ui.datafield.DataField field) {
        field.addListener(this);
    }

    @Override
    public final void onFieldUpdated(ui.datafield.DataField field) {
        // With no view, before creation or after destruction, the update is dropped. Otherwise the
        // refresh is posted to the view's queue and runs on the UI thread.
        View view = getView();
        if (view != null) {
            view.post(() -> listenForMeasurementChanges(true));
        }
    }

    private static FieldList createFields() {
        // The order of the adds here is the grid order.
        FieldList fields = new FieldList(0);
        fields.add(new FieldSpec("Weather", 1, "Temperature"));
        fields.add(new FieldSpec("Weather", 1, "Wind"));
        fields.add(new FieldSpec("System", 1, "time of day"));
        fields.add(new FieldSpec("Weather", 1, "Sunrise"));
        fields.add(new FieldSpec("Weather", 1, "Sunset"));
        fields.add(new FieldSpec("System", 1, "daylightRemaining"));
        return fields;
    }

    @Override
    public final int getLayoutId() {
        return 2131558506;
    }

    /**
     * Always consumes the back press and closes the screen in the activity that stacks it.
     */
    @Override
    public final boolean onBackPressed() {
        // With a host that is not an AutoDimActivity, the screen stays open even though the press
        // is consumed.
        if (getActivity() instanceof AutoDimActivity) {
            ((AutoDimActivity) getActivity()).popFragment();
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        WeatherManager manager = WeatherManager.getInstance();
        WeatherFragmentCallback callback = new WeatherFragmentCallback(this, 0);
        // The tracker's last location is set here only when the manager has none yet; the fetch
        // itself takes the tracker's current fix over the one kept.
        if (manager.location == null) {
            manager.location = LocationTracker.getInstance().getLastLocation();
        }
        // With a location, the fetch reports to the callback itself. Without one, the callback is
        // called here at once.
        if (manager.location != null) {
            manager.fetch(true, callback);
        } else {
            // without a location fall back to cached or default weather
            if ((manager.weather = WeatherManager.fromCache(manager.cache)) == null) {
                // A default result is built only when the cache yields nothing.
                manager.weather = new WeatherResult(manager.getDefaultData(), 1);
            }
            callback.onWeather(manager.weather);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        weatherContainer = view.findViewById(2131363100);
        weatherText = (TextView) view.findViewById(2131363099);
        Utils.onClick(view.findViewById(2131363088), new WeatherFragmentAction(this, 0));
        WeatherData data = WeatherManager.getInstance().getWeatherData();
        // The radar button needs an unrestricted app, the radar feature, weather data and at least
        // one radar frame. Otherwise it is made INVISIBLE, which keeps its space in the layout.
        if (!AppUtils.isRestricted() && AppUtils.hasFeature("weatherRadar") && data != null
                && data.getRadarFrames().size() > 0) {
            Utils.onClick(view.findViewById(2131362613), new WeatherFragmentAction(this, 1));
        } else {
            view.findViewById(2131362613).setVisibility(View.INVISIBLE);
        }
    }
}
