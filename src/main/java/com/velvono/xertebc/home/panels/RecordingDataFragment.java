/*
 * Lays out a grid of measurement cells for one display location and keeps their values current.
 * After the view is created, setUpGrid builds rows from cellConfig through
 * MeasurementCellViewFactory, indexes each cell by measurement id and by a location key, fills in
 * starting values and attaches a gesture detector. listenForMeasurementChanges registers the
 * fragment with each Measurement held by MainService, after which onChange posts new text and
 * units to the UI thread. Resume and select turn listening on when shouldUpdateData allows it, and
 * pause and deselect turn it off. The styling setters only affect cells built after they are
 * called.
 */
package com.velvono.xertebc.home.panels;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.UI.GestureDetector;
import com.velvono.xertebc.UI.HandlesBackPressFragment;
import com.velvono.xertebc.UI.HighlightBriefly;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.measurements.MeasurementCellConfig;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.measurements.Measurements;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordingDataFragment extends XertRecordingPanelFragment implements Measurement.OnChangeListener, HandlesBackPressFragment, SelectableRecordingPanel {

    /**
     * Keyed by measurement id; if two cells show the same measurement the later one replaces the
     * earlier, so onChange refreshes only that later cell.
     */
    public HashMap<String, CellViewWrapper> cellViews = new HashMap<>();
    /**
     * Keyed by "<displayLocation>-<index>", so for location L the third cell is L-2; this is the
     * key highlightCellAtLocation looks up and the tag set on each cell.
     */
    public HashMap<String, MeasurementCellView> cellViewsByLocation = new HashMap<>();
    public MeasurementCellConfig cellConfig;
    public String displayLocation;

    public interface Listener {
        void didDismiss(RecordingDataFragment dataFragment);

        void didTapMeasurement(MeasurementCellModel measurement, String cellLocation);
    }

    public ArrayList<GestureDetector> gestureDetectors = new ArrayList<>();

    public Listener listener;
    public LinearLayout grid;
    /**
     * Margins are in pixels and 1 is the default; addCellToRow applies its edge rules only while
     * verticalMargin and horizontalMargin stay at 1.
     */
    public int topRowMargin = 1;
    /**
     * When different from 1, verticalMargin sets each cell's left and right margins and
     * horizontalMargin its top and bottom.
     */
    public int verticalMargin = 1;
    public int horizontalMargin = 1;

    /**
     * 0 means no preference; it is consulted only for grids of three to six cells.
     */
    public int preferredColumnCount = 0;
    /**
     * For these three, 0 means keep the cell's own default, so a value of 0 is never applied.
     */
    public int cellBackgroundColor = 0;
    public int cellTextColor = 0;
    public int maxValueTextSize = 0;
    /**
     * addDisplayContext appends to this: "default" followed by addDisplayContext("x") gives
     * "default-x". The result is passed to the factory, which hands it to the cell views for their
     * titles.
     */
    public String displayContext = "default";

    public boolean shouldUpdateData = true;
    /**
     * When true, starting values come from cellModel.sample() instead of live data; later onChange
     * updates still show live data.
     */
    public boolean shouldShowSampleData = false;


    /**
     * Android recreates fragments through this no-argument constructor; such an instance has no
     * cellConfig, so setUpGrid prints a message and builds nothing.
     */
    public RecordingDataFragment() {
    }

    public RecordingDataFragment(String location, MeasurementCellConfig config, Listener listener) {
        this.cellConfig = config;
        this.displayLocation = location;
        this.listener = listener;

    }

    public void setShouldUpdateData(boolean shouldUpdateData) {
        this.shouldUpdateData = shouldUpdateData;
    }

    public void setShouldShowSampleData(boolean shouldShowSampleData) {
        this.shouldShowSampleData = shouldShowSampleData;
    }

    public void setMaxValueTextSize(int size) {
        this.maxValueTextSize = size;
    }

    public void setPreferredColumnCount(int columnCount) {
        this.preferredColumnCount = columnCount;
    }

    public void setCellBackgroundColor(int col) {
        this.cellBackgroundColor = col;
    }

    public void setCellTextColor(int col) {
        this.cellTextColor = col;
    }

    public void setTopRowMargin(int margin) {
        this.topRowMargin = margin;
    }

    public void setVerticalMargin(int margin) {
        this.verticalMargin = margin;
    }

    public void setHorizontalMargin(int margin) {
        this.horizontalMargin = margin;
    }

    /**
     * Unknown locations and cells that don't implement HighlightBriefly are ignored.
     */
    public void highlightCellAtLocation(String location, MeasurementCellModel m) {
        MeasurementCellView cell = cellViewsByLocation.get(location);
        if (cell != null) {
            if (cell instanceof HighlightBriefly) {
                ((HighlightBriefly) cell).highlightBriefly();
            }
        }
    }

    public final void resetScrollOffset() {
    }

    /**
     * Still does nothing while shouldUpdateData is false, because listenForMeasurementChanges
     * returns early for an enable request.
     */
    public void serviceDidStart() {
        listenForMeasurementChanges(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(fragmentResourceId(), container, false);
    }

    public int fragmentResourceId() {
        return R.layout.fragment_recording_data;
    }

    public void onViewCreated(View v, Bundle icicle) {
        super.onViewCreated(v, icicle);
        v.setBackgroundColor(Util.resolveColor(getContext(), R.color.data_background_day));

        // Built here rather than in onCreateView because setUpGrid finds the grid through
        // getView(), which only returns the view once onCreateView has returned.
        setUpGrid(cellConfig);
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    public void onResume() {
        super.onResume();
        listenForMeasurementChanges(shouldUpdateData);
        resetScrollOffset();
    }

    public void onPause() {
        super.onPause();
        listenForMeasurementChanges(false);
        resetScrollOffset();
    }

    public final void listenForMeasurementChanges(boolean enable) {
        // Adds or removes this fragment as a listener on every configured measurement. On enable
        // it also pushes each current value into plain data cells, so they show it before the next
        // change arrives.
        MainService s = MainService.instance();
        if (s == null) {
            return;
        }
        MeasurementCellConfig cellConfig = this.cellConfig;
        if (cellConfig == null) {
            return;
        }

        // With updates off nothing is registered, but earlier registrations are still removed.
        if (enable && !this.shouldUpdateData) {
            // Returning here skips the whole loop, so no listener is removed either; removal only
            // happens through a call with enable false.
            return;
        }

        for (MeasurementCellModel c : cellConfig.cells()) {
            String id = c.measurementId();
            Measurement m = s.getMeasurement(id);
            if (m != null) {
                // Unregistering first means each call starts with no registration from this
                // fragment before one is added back.
                m.unregister(this);
                if (enable) {
                    m.register(this);
                }
            }

            if (shouldUpdateData || !enable) {
                CellViewWrapper w = cellViews.get(id);
                // This returns rather than continues: the first cell whose id has no view stops
                // the loop, leaving later measurements neither registered nor refreshed.
                if (w == null) return;

                MeasurementCellView view = w.cellView;
                // Copies the current value, and the units where Measurements.shouldShowUnits
                // allows, straight into data cells; continue then skips the cadence check below.
                if (view instanceof MeasurementCellDataView && enable) {
                    if (m != null) {
                        MeasurementCellDataView cv = (MeasurementCellDataView) view;
                        cv.updateValue(m.getDisplayData());

                        if (Measurements.shouldShowUnits(c, displayLocation)) {
                            cv.updateUnits(m.getUnit());
                        }
                    }
                    continue;
                }
                // On disable, cadence cells are also told to stop their own listening.
                if (!enable && (view instanceof MeasurementCellCadenceDataView)) {
                    ((MeasurementCellCadenceDataView) view).stopListening();
                }
            }
        }
    }

    public String displayContext() {
        return this.displayContext;
    }

    public void addDisplayContext(String context) {
        this.displayContext += String.format("-%s", context);
    }

    public MeasurementCellView makeCellView(MeasurementCellModel m, int cellCount) {
        // Builds the view through the factory, then applies whichever of background colour, text
        // colour and maximum value text size were set to non-zero values.
        MeasurementCellView v = MeasurementCellViewFactory.makeCellView(m, getContext(), cellCount, displayContext());

        if (this.cellBackgroundColor != 0) {
            v.setBackgroundColor(this.cellBackgroundColor);
        }
        if (this.cellTextColor != 0) {
            v.setCellTextColor(this.cellTextColor);
        }
        if (this.maxValueTextSize != 0) {
            v.setMaxValueTextSize(this.maxValueTextSize);
        }

        return v;
    }

    // returns number of columns for a given cell count
    public int maxColumns(int cellCount) {
        // With no preferred count, 1 cell gives 1 column, 2 give 2, 3 or 4 give 2, and 5 or 6 give
        // 3, so five cells fill a row of 3 and a row of 2. preferredColumnCount replaces the
        // answer only for 3 to 6 cells, and any other count returns 0.
        int count = 0;
        switch (cellCount) {
            case 1:
                count = 1;
                break;
            case 2:
                count = 2;
                break;
            case 3:
            case 4:
                if (this.preferredColumnCount != 0) {
                    count = this.preferredColumnCount;
                } else {
                    count = 2;
                }
                break;
            case 5:
            case 6:
                if (this.preferredColumnCount != 0) {
                    count = this.preferredColumnCount;
                } else {
                    count = 3;
                }
                break;
        }
        return count;
    }

    public void onDestroy() {
        // Unlinks every gesture detector so none stays attached to this fragment's cell views.
        super.onDestroy();
        clearGestureDetectors();
    }

    public final void setInitialValueAsync(MeasurementCellModel cellModel, MeasurementCellView tile) {
        // Gives a new cell its first value. A measurement that is not available is kicked first.
        // Widget cells refresh themselves at once, while data cells get their value and units
        // posted through runOnUiThread. A missing service or measurement, or a null value, leaves
        // the cell untouched.
        MainService s = MainService.instance();
        if (s == null) return;
        Measurement m = s.getMeasurement(cellModel.measurementId());
        if (m != null) {
            if (!m.isAvailable()) {
                m.kick();
            }

            if (tile instanceof MeasurementCellWidgetView) {
                ((MeasurementCellWidgetView) tile).update();
            } else if (tile instanceof MeasurementCellDataView) {
                MeasurementCellDataView cv = (MeasurementCellDataView) tile;
                String displayData = m.getDisplayData();
                String data = this.shouldShowSampleData ? cellModel.sample() : displayData;
                if (data != null) {
                    runOnUiThread(() -> {
                        cv.updateValue(data);

                        if (Measurements.shouldShowUnits(cellModel, displayLocation)) {
                            cv.updateUnits(m.getUnit());
                        }
                    });
                }
            }
        }
    }

    // does nothing once the fragment is no longer attached to an activity
    public final void runOnUiThread(Runnable r) {
        FragmentActivity a = getActivity();
        if (a == null) return;
        // Activity.runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        a.runOnUiThread(r);
    }

    public final LinearLayout addNewRow() {
        return addNewRow(1.0f);
    }

    public final LinearLayout addNewRow(float weight) {
        LinearLayout r = new LinearLayout(getContext());
        r.setOrientation(LinearLayout.HORIZONTAL);
        // The row's separator-coloured background shows through the margins between cells and
        // draws the dividing lines.
        r.setBackgroundColor(Util.resolveColor(getContext(), R.color.separator));

        // Height 0 with a weight lets the parent LinearLayout size rows by their weights; every
        // row made by addNewRow() has weight 1.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        p.weight = weight;
        p.setMargins(0, 0, 0, 0);
        r.setLayoutParams(p);
        grid.addView(r);
        return r;
    }

    public final void addCellToRow(View v, LinearLayout r, int rowIndex, int colIndex, int colCount) {

        // Width 0 with weight 1 gives each cell an equal share of its row's width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);

        lp.weight = 1;

        // By default every side gets 1 pixel, except that the first row's top uses topRowMargin,
        // the first column has no left margin and the last column no right margin. In a
        // three-column grid, the middle cell of row 1 gets (1,1,1,1) as left, top, right, bottom
        // and its left neighbour gets (0,1,1,1).
        int t = 1;
        int b = 1;
        int l = 1;
        int right = 1;

        if (rowIndex == 0) {
            t = this.topRowMargin;
        }

        if (colIndex == 0) {
            l = 0;
        }
        if (colIndex == colCount - 1) {
            right = 0;
        }

        // explicit margins override the edge defaults
        if (this.verticalMargin != 1) {
            // For example, verticalMargin 4 gives every cell left and right margins of 4, edge
            // columns included.
            l = this.verticalMargin;
            right = l;
        }
        if (this.horizontalMargin != 1) {
            t = this.horizontalMargin;
            b = t;
        }

        lp.setMargins(l, t, right, b);
        r.addView(v, lp);
    }

    public final void clearGestureDetectors() {
        for (GestureDetector gd : gestureDetectors) {
            gd.unlink();
        }
        gestureDetectors.clear();
    }

    public final void setUpGrid(MeasurementCellConfig cellConfig) {
        // Rebuilds the whole grid from the given config.
        if (cellConfig == null) {
            System.out.println("Data fragment created with null config.");
            return;
        }

        // detect whether view has been destroyed
        if (getView() == null) {
            return;
        }

        // Old views, location keys and detectors are dropped so a repeated call starts from an
        // empty grid.
        cellViews.clear();
        cellViewsByLocation.clear();
        gestureDetectors.clear();

        grid = getView().findViewById(R.id.recordingDataGrid);
        grid.removeAllViews();

        // The first row is added before the loop, so an empty config still leaves one empty row.
        LinearLayout row = addNewRow();
        ArrayList<MeasurementCellModel> cells = cellConfig.cells();
        int count = cells.size();
        int maxColumns = maxColumns(cells.size());

        int row_index = 0;
        int col_index = 0;
        for (int j = 0; j < count; j++) {
            MeasurementCellModel cellModel = cells.get(j);
            MeasurementCellView cellView = makeCellView(cellModel, maxColumns);
            setInitialValueAsync(cellModel, cellView);

            // The location key also becomes the view's tag and location, which tap handling reads
            // back.
            String loc = String.format("%s-%d", displayLocation, j);
            cellViews.put(cellModel.measurementId(), CellViewWrapper.create(cellView, cellModel));
            cellViewsByLocation.put(loc, cellView);

            addCellToRow(cellView, row, row_index, col_index, maxColumns);
            cellView.setTag(loc);
            cellView.setLocation(loc);

            addToGestureDetectors(cellView, cellModel, loc);


            // update row and col index
            col_index++;
            // A new row starts only after a full row and only if more cells follow, so no empty
            // row trails. With 4 cells in 2 columns, a row is added after the second cell but not
            // after the fourth.
            if ((col_index % maxColumns == 0) && ((j + 1) < count)) {
                row = addNewRow();
                row_index++;
                col_index = 0;
            }
        }

        grid.forceLayout();
    }

    /**
     * Pairs a cell view with its model so that onChange can apply the model's units rule.
     */
    public static class CellViewWrapper {
        public MeasurementCellView cellView;
        public MeasurementCellModel cellModel;

        public static CellViewWrapper create(MeasurementCellView cellView, MeasurementCellModel cellModel) {
            CellViewWrapper w = new CellViewWrapper();
            w.cellView = cellView;
            w.cellModel = cellModel;
            return w;
        }
    }

    public final void addToGestureDetectors(MeasurementCellView v, MeasurementCellModel cellModel, String loc) {
        // event type 1 is a tap, 2 is a swipe
        GestureDetector gd = new GestureDetector(v, (evtType, swipeDirection, swipeView) -> {
            // A tap reports the location stored on the tapped cell view, falling back to the
            // captured loc when the reported view is not a MeasurementCellView; taps are dropped
            // while no listener is set.
            if (evtType == 1) {
                if (listener != null) {
                    String tapLoc = loc;
                    if (swipeView instanceof MeasurementCellView) {
                        MeasurementCellView cellView = (MeasurementCellView) swipeView;
                        tapLoc = cellView.location();
                    }
                    listener.didTapMeasurement(cellModel, tapLoc);
                }
            } else if (evtType == 2) {
                onSwipe(swipeDirection, swipeView);
            }
        });
        gd.setHandlesSwipes(true);
        gestureDetectors.add(gd);
    }

    public void onSwipe(int swipeDirection, View swipeView) {
        // Swipes are passed on to the hosting activity as event type 2 when it implements
        // GestureDetector.Listener, and ignored otherwise.
        Activity a = getActivity();

        if (a instanceof GestureDetector.Listener) {

            GestureDetector.Listener l = (GestureDetector.Listener) a;
            l.onGestureEvent(2, swipeDirection, swipeView);
        }

    }

    @Override
    public void onChange(Measurement m) {
        if (getActivity() == null) {
            // App was destroyed or stopped
            return;
        }

        // Value and units are read on the calling thread, which need not be the UI thread; only
        // the view changes are posted.
        final String measurementID = m.id();
        final String value = m.getDisplayData();

        final String units = m.getUnit();

        runOnUiThread(() -> {
            CellViewWrapper cw = cellViews.get(measurementID);
            if (cw == null) return;
            MeasurementCellView cellView = cw.cellView;
            if (cellView instanceof MeasurementCellWidgetView) {
                ((MeasurementCellWidgetView) cellView).update();
            } else  if (cellView instanceof MeasurementCellDataView) {
                MeasurementCellDataView cv = (MeasurementCellDataView) cellView;
                cv.updateValue(value);

                if (Measurements.shouldShowUnits(cw.cellModel, displayLocation)) {
                    cv.updateUnits(units);
                }
            }
        });
    }

    public void updateValues() {

        // Refreshes every configured cell from the current measurement values by running onChange
        // for each one.
        MeasurementCellConfig cellConfig = this.cellConfig;
        if (cellConfig == null) return;
        if (cellViews == null) return;

        for (MeasurementCellModel c : cellConfig.cells()) {
            String id = c.measurementId();
            Measurement m = MainService.instance().getMeasurement(id);
            if (m != null) {
                onChange(m);
            }
        }
    }

    @Override
    public void didSelect() {
        // Selection turns listening back on only when shouldUpdateData allows it; deselection
        // below turns it off.
        listenForMeasurementChanges(this.shouldUpdateData);
    }

    @Override
    public void didDeselect() {
        listenForMeasurementChanges(false);
    }
}
