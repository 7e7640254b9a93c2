/*
 * Lays out a grid of metric cells from an EntryList and keeps them current from the running
 * MainService's data fields. onViewCreated builds rows of cells, records each cell by field key
 * and by tag, and posts any current field value to its cell on the UI thread. Field updates arrive
 * through onFieldUpdated and are posted as a BackgroundTask, while refresh replays the pending
 * entries that RefreshFilter accepts. Resume, pause, show and hide switch refreshing on or off
 * through updateRefreshState.
 */
package app.fitness.ui;

import app.cells.CarbsMetric;
import app.events.ChangeListener;
import app.home.ui.BackgroundTask;
import app.home.ui.ConfigLoadTask;
import app.metric.EntryList;
import app.metric.MetricKey;
import app.recording.display.RecordingDisplayConfig;
import app.tasks3.TaskDispatcher;
import app.ui2.Utils;
import app.ui3.Dismissable;
import app.ui3.Refreshable;
import singleton.StringResources;
import ui.datafield.DataField;
import ui.datafield.DataFieldListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;

import j$.util.Collection$_EL;
import j$.util.stream.Collectors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetricGridFragment extends BaseFragment implements DataFieldListener, Dismissable, WorkoutListener, ChangeListener {

    public LinearLayout cellContainer;
    /**
     * Maps a resolved field key to its CellEntry; when a key appears twice in the config, the
     * later cell replaces the earlier one.
     */
    public final HashMap cellsByKey = new HashMap();
    /**
     * Maps each cell's tag, keyPrefix-index, to its view; used to refresh cells and to clear touch
     * listeners.
     */
    public final HashMap cellsByTag = new HashMap();
    public EntryList config;
    public CellListener listener;
    public String keyPrefix;
    public int spacingTop = 1;
    public int spacingSides = 1;
    public int spacingBottom = 1;
    /**
     * Set from config.capacity in onViewCreated; 0 keeps columnCount's defaults.
     */
    public int columnOverride = 0;
    /**
     * For these three settings, 0 leaves the cell's own background color, text color and text
     * size.
     */
    public int cellBackgroundColor = 0;
    public int cellTextColor = 0;
    public int maxValueTextSize = 0;
    public String location = "default";
    public boolean refreshEnabled;
    public boolean useLookupValues;
    public boolean loaded;
    /**
     * Field keys waiting for a delayed update; refresh consumes those that RefreshFilter accepts.
     */
    public final HashMap pendingSessions = new HashMap();

    public MetricGridFragment() {
        this.refreshEnabled = true;
        this.useLookupValues = false;
        this.loaded = false;
    }

    public final LinearLayout createRow() {
        LinearLayout row = new LinearLayout(this.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Utils.getCachedColor(this.getContext(), 2131100521));
        // Full width (-1 is MATCH_PARENT) with zero height and weight 1 gives every row an equal
        // share of the height in a vertical container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
        params.weight = 1.0f;
        params.setMargins(0, 0, 0, 0);
        row.setLayoutParams(params);
        this.cellContainer.addView(row);
        return row;
    }

    public String getLocation() {
        return this.location;
    }

    @Override
    public final void onShow() {
        this.updateRefreshState(this.refreshEnabled);
    }

    public int layoutId() {
        return 2131558499;
    }

    public final void refreshCells() {
        for(Object object: this.cellsByTag.values()) {
            View view = (View)object;
            if(view instanceof Refreshable) {
                ((Refreshable)view).refresh();
            }
        }
    }

    // New targets or a reset workout change what the cells show.
    @Override
    public final void onTargetsChanged() {
        refreshCells();
    }

    @Override
    public final void onWorkoutReset() {
        refreshCells();
    }

    @Override
    public final void onHide() {
        this.updateRefreshState(false);
    }

    /**
     * Pause and hide pass false, while resume and show pass refreshEnabled, to both the dispatcher
     * and a ServiceResultCallback subscribed on the app.
     */
    public final void updateRefreshState(boolean z) {
        TaskDispatcher.runLater(this, z);
        XertApp.getInstance().subscribe(new ServiceResultCallback(this, z));
    }

    /**
     * Item count to columns: 1 gives 1, 2 gives 2, 3 or 4 give 2, 5 or 6 give 3, and any other
     * count, 0 included, gives 3; only counts 3 to 6 honour columnOverride.
     */
    public int columnCount(int v) {
        switch(v) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: 
            case 4: {
                int override = this.columnOverride;
                return override == 0 ? 2 : override;
            }
            case 5: 
            case 6: {
                int override = this.columnOverride;
                return override == 0 ? 3 : override;
            }
            default: {
                return 3;
            }
        }
    }

    @Override
    public final void onFieldUpdated(DataField dataField) {
        // A detached fragment drops the update; the activity is read again before posting, and a
        // null result there drops it too.
        if(this.getActivity() == null) {
            return;
        }
        String s = dataField.getTag();
        BackgroundTask task = new BackgroundTask(this, s, dataField, 4);
        Activity activity = this.getActivity();
        if(activity != null) {
            activity.runOnUiThread(task);
        }
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    @Override  // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(this.layoutId(), container, false);
        return view;
    }

    @Override  // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        for(Object object: this.cellsByTag.values()) {
            ((View)object).setOnTouchListener(null);
        }
    }

    @Override  // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
        this.updateRefreshState(false);
    }

    @Override  // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        this.updateRefreshState(this.refreshEnabled);
    }

    @Override  // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        view.setBackgroundColor(Utils.getCachedColor(this.getContext(), 2131099735));
        // Without a config no cells are built, but refreshing is still switched on at the end.
        if(this.config == null) {
            System.out.println("Data fragment created with null config.");
        }
        else if(this.getView() != null) {
            this.columnOverride = this.config.capacity;
            // Both maps and the container are cleared, so recreating the view keeps no cells from
            // an earlier layout.
            this.cellsByKey.clear();
            this.cellsByTag.clear();
            this.cellContainer = (LinearLayout)this.getView().findViewById(2131362632);
            this.cellContainer.removeAllViews();
            ViewGroup rowView = (ViewGroup)this.createRow();
            List items = this.config.items;
            int itemCount = items.size();
            int columns = this.columnCount(items.size());
            int column = 0;
            int rowIndex = 0;
            for(int index = 0; index < itemCount; ++index) {
                MetricKey metricKey = (MetricKey)items.get(index);
                BaseCell cell = CarbsMetric.createCell(columns, metricKey, this.getContext(), this.getLocation());
                if(this.cellBackgroundColor != 0) {
                    cell.setBackgroundColor(this.cellBackgroundColor);
                }
                if(this.cellTextColor != 0) {
                    cell.setCellTextColor(this.cellTextColor);
                }
                if(this.maxValueTextSize != 0) {
                    cell.setMaxValueTextSize(this.maxValueTextSize);
                }
                MainService service = MainService.getInstance();
                if(service != null) {
                    DataField dataField = service.getDataField(metricKey.resolveKey());
                    if(dataField != null) {
                        if(!dataField.isVisible()) {
                            dataField.onStop();
                        }
                        if(cell instanceof WidgetCell) {
                            ((WidgetCell)cell).refreshWidget();
                        }
                        else if(cell instanceof MetricCell2) {
                            MetricCell2 metricCell = (MetricCell2)cell;
                            String value = dataField.getDisplayValue(cell.metric);
                            // In lookup mode the value comes from RecordingDisplayConfig's primary
                            // gauges, keyed by group and variant, and falls back to "0", so the
                            // cell is always filled; otherwise a null display value leaves the
                            // cell unset.
                            if(this.useLookupValues) {
                                value = (String)((HashMap)RecordingDisplayConfig.getInstance().primaryGauges).get(RecordingDisplayConfig.makeKey(metricKey.group, metricKey.variant));
                                if(value == null) {
                                    value = "0";
                                }
                            }
                            if(value != null) {
                                String unit = dataField.getUnitFor(metricKey);
                                ConfigLoadTask task = new ConfigLoadTask(this, metricCell, value, metricKey, unit, dataField);
                                Activity activity = this.getActivity();
                                if(activity != null) {
                                    activity.runOnUiThread(task);
                                }
                            }
                        }
                    }
                }
                String tag = String.format("%s-%d", this.keyPrefix, index);
                String fieldKey = metricKey.resolveKey();
                CellEntry entry = new CellEntry();
                entry.cell = cell;
                this.cellsByKey.put(fieldKey, entry);
                this.cellsByTag.put(tag, cell);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
                params.weight = 1.0f;
                // The first row uses spacingTop as its top margin and later rows use 1; edge
                // columns get 0 on their outer side. A spacingSides other than 1 replaces both
                // side margins, and a spacingBottom other than 1 replaces the top margin as well
                // as the bottom.
                int top = rowIndex == 0 ? this.spacingTop : 1;
                int left = column == 0 ? 0 : 1;
                int right = column == columns - 1 ? 0 : 1;
                if(this.spacingSides != 1) {
                    right = this.spacingSides;
                    left = this.spacingSides;
                }
                int bottom = this.spacingBottom;
                if(bottom != 1) {
                    top = this.spacingBottom;
                }
                else {
                    bottom = 1;
                }
                params.setMargins(left, top, right, bottom);
                rowView.addView(cell, params);
                cell.setTag(tag);
                cell.setLocation(tag);
                StringResources.setDebouncedClickListener(cell, new BackgroundTask(this, metricKey, tag, 3));
                int width = metricKey.version;
                // Width comes from metricKey.version, clamped to at least 1 and to the columns
                // left in the row. Example with 3 columns and widths 2, 2, 1: the first cell spans
                // 2 (column 2), the second is clamped to 1 (column 3, so a new row starts), and
                // the third spans 1.
                int span = Math.max(1, Math.min(width, columns - column));
                LinearLayout.LayoutParams cellParams = (LinearLayout.LayoutParams)cell.getLayoutParams();
                cellParams.weight = (float)span;
                cell.setLayoutParams(cellParams);
                column += span;
                // A new row starts only when the row is full and more items follow, so no empty
                // row is left at the end.
                if(column % columns == 0 && index + 1 < itemCount) {
                    rowView = (ViewGroup)this.createRow();
                    ++rowIndex;
                    column = 0;
                }
            }
            this.cellContainer.forceLayout();
        }
        this.updateRefreshState(true);
    }

    @Override
    public final void refresh() {
        long now = System.currentTimeMillis();
        MainService service = MainService.getInstance();
        if(service != null && !this.pendingSessions.isEmpty()) {
            // Keys of pending entries that are due as of now
            List keys = (List)Collection$_EL.stream(this.pendingSessions.entrySet()).filter(new RefreshFilter(now)).map(entry -> ((Map.Entry)entry).getKey()).collect(Collectors.toList());
            // The keys are collected into a list first, so removing them from pendingSessions does
            // not disturb the stream over its entry set.
            for(Object key : keys) {
                String s = (String)key;
                DataField dataField = service.getDataField(s);
                if(dataField != null) {
                    this.onFieldUpdated(dataField);
                }
                // Each due key is removed even when the service has no such field, so it is not
                // tried again.
                this.pendingSessions.remove(s);
            }
        }
    }

    /**
     * config and keyPrefix must be set before onViewCreated, which reads them to build the cells
     * and their tags.
     */
    public MetricGridFragment(String keyPrefix, EntryList entryList, CellListener listener) {
        this.refreshEnabled = true;
        this.useLookupValues = false;
        this.loaded = false;
        this.config = entryList;
        this.keyPrefix = keyPrefix;
        this.listener = listener;
    }
}
