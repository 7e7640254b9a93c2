/*
 * A FrameLayout that shows one live Measurement as title, value, unit and subtitle. The
 * constructor reads styled attributes and inflates the layout. It then resolves a measurement
 * reference, where a choice stored per uuid in RealmDataCellReference overrides the attribute
 * default, and gets the Measurement from MainService through MyApplication. Binding happens only
 * while attached: it colors the labels, registers this view as change and replace listener, and
 * sets connectedToMeasurement until detach. Detach unregisters the listeners and disposes the
 * service subscription. Each change posts a refresh, and a long click on a cell with a uuid offers
 * a sorted measurement picker whose choice is stored.
 */
package com.velvono.xertebc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.velvono.libxert.ICallback;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.pro.R;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Component for displaying real time data
 */
public class DataCell extends FrameLayout implements Measurement.OnChangeListener, Measurement.OnReplaceListener, View.OnLongClickListener {
    /**
     * Kept for the view's lifetime because onAttachedToWindow passes it to measurementInit again.
     */
    public TypedArray attrs;
    @Nullable
    public Measurement measurement;
    /**
     * Read from attribute index 0. When set outside edit mode, it keys the stored measurement
     * choice and enables the long-click picker.
     */
    public String uuid;
    /**
     * The attribute reference recorded the first time measurementInit runs. It is offered as the
     * "Default" entry in the picker.
     */
    public String measurementReferenceDefault;
    public String measurementReference;
    /**
     * The subscription to the service stream. It is disposed on each new
     * connectMeasurement(String) call and on detach.
     */
    public @Nullable Disposable serviceDisposable;

    /**
     * Sizes are in sp. Attributes override them in init, and rescaleText applies them.
     */
    public float titleSize = 14;
    public float dataSize = 40;
    /**
     * The subtitle is drawn at the title size times this value. dataScaleMultiplier shrinks the
     * data text whenever a subtitle is present.
     */
    public float subtitleMultiplier = 0.6f;
    public float dataScaleMultiplier = 0.8f;

    public int dataColor;
    public int titleColor;
    public String dataTypeface;

    public boolean hidesSubtitle = false;
    public boolean titleOverride = false;

    // reactive model status flags
    public boolean connectedToMeasurement = false;

    public DataCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        storeAttrs(attrs);
        init();
    }

    public final void storeAttrs(AttributeSet attributeSet) {
        this.attrs = getContext().getTheme().obtainStyledAttributes(attributeSet, com.velvono.xertebc.R.styleable.DataCell, 0, 0);
    }

    public final void measurementInit(TypedArray attrs) {
        // Index 0 holds the uuid and index 5 the default measurement reference.
        this.uuid = attrs.getString(0);
        String initialMeasurementReference = attrs.getString(5);
        if(this.measurementReferenceDefault == null) {
            this.measurementReferenceDefault = initialMeasurementReference;
        }
        // Outside edit mode, a cell with a uuid uses the reference stored for it, falling back to
        // the attribute value, and gets the long-click picker.
        if((this.uuid != null) && !isInEditMode()) {
            initialMeasurementReference = RealmDataCellReference.get(this.uuid, initialMeasurementReference);
            this.setOnLongClickListener(this);
        }
        // Calls the String overload, which records the reference at once and binds the Measurement
        // asynchronously.
        connectMeasurement(initialMeasurementReference);
    }
    /**
     * gives the value frame an inset look so the cell looks clickable
     */
    public void enableButtonVisual() {
        // The foreground overlay is added only on versions above M.
        findViewById(R.id.value_frame).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.data_cell_inset_bg, null));
        // enable foreground
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            findViewById(R.id.value_frame).setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.data_cell_inset_fg, null));
        }
    }
    public final void init() {
        // The layout is inflated before measurementInit so the label lookups in later binding find
        // their views.
        LayoutInflater.from(this.getContext()).inflate(R.layout.data_cell_view, this, true);
        measurementInit(this.attrs);
        setBackgroundColor(Util.resolveColor(getContext(), R.color.data_background_day));
        // In the constructor the view is not attached yet, so binding has not set this flag and
        // the attribute styling below is read.
        if(!connectedToMeasurement) {
            TextView titleText = (TextView) findViewById(R.id.data_cell_title);
            // Index 7 is a fixed title. It sets titleOverride so setTitle ignores measurement
            // titles, and the value "***" hides the title.
            if (this.attrs.hasValue(7)) {
                String title = this.attrs.getString(7);
                titleText.setText(title);
                titleOverride = true;
                // hide the title text if it should be empty
                if ("***".equals(title)) {
                    titleText.setVisibility(View.GONE);
                }
            } else {
                // Without a fixed title, the reference name set by measurementInit serves as a
                // placeholder title.
                if (measurementReference != null) {
                    titleText.setText(measurementReference);
                }
            }
            // Both colors are applied to the labels only when a measurement is bound.
            dataColor = Util.resolveColor(getContext(), R.color.colorPrimaryDark);
            titleColor = Util.resolveColor(getContext(), R.color.colorPrimaryDark);
            dataTypeface = this.attrs.getString(2);
            // getDimension gives px; setTextSize takes sp, so the sizes are kept in sp.
            final float scale = getResources().getDisplayMetrics().scaledDensity;
            // For example, with scaledDensity 2 and no attribute, 14 sp becomes 28 px and back to
            // 14 sp. An attribute of 20 px gives 10 sp.
            titleSize = this.attrs.getDimension(8, titleSize * scale) / scale;
            dataSize = this.attrs.getDimension(3, dataSize * scale) / scale;
            hidesSubtitle = this.attrs.getBoolean(4, hidesSubtitle);
        }
        // Tags the view with the reference chosen in measurementInit.
        this.setTag(measurementReference);
    }

    /**
     * Records the reference, drops any earlier subscription, then subscribes to MainService. Each
     * MainService emitted resolves the reference and binds the result through the Measurement
     * overload.
     */
    public void connectMeasurement(final String measurementReference) {
        this.measurementReference = measurementReference;
        // Disposing first keeps an earlier subscription from binding a stale reference after a new
        // pick.
        if(serviceDisposable != null) {
            serviceDisposable.dispose();
            serviceDisposable = null;
        }
        MyApplication.request(getContext(), new ICallback<MyApplication>() {
            @Override
            public void onResult(Exception e, MyApplication app) {
                serviceDisposable = app.mainService.subscribe(new Consumer<MainService>() {
                    @Override
                    public void accept(MainService mainService) throws Throwable {
                        connectMeasurement(mainService.getMeasurement(measurementReference));
                    }
                });
            }
        });
    }
    /**
     * Unregisters the previous measurement's change listener before swapping. A null measurement
     * leaves the cell unbound. The full binding runs only while attached; otherwise
     * onAttachedToWindow retries it.
     */
    public void connectMeasurement(@Nullable Measurement measurement) {
        if(this.measurement != null) {
            this.measurement.unregister((Measurement.OnChangeListener)this);
        }
        this.measurement = measurement;
        if(measurement == null) {
            return;
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so the click follows any later measurement swap.
                if(DataCell.this.measurement != null) {
                    DataCell.this.measurement.onClick(v);
                }
            }
        });
        // attempts to connect, when the measurement is ready
        if(this.isAttachedToWindow()) {
            TextView dataLabel = dataLabel();
            dataLabel.setTextColor(this.dataColor);
            if(dataTypeface != null) {
                dataLabel.setTypeface(Util.getTypeface(this.dataTypeface, getContext()));
            }
            titleLabel().setTextColor(this.titleColor);
            subtitleLabel().setTextColor(this.titleColor);
            unitLabel().setTextColor(this.titleColor);
            String titleText = this.measurement.getTitle();
            if (titleText != null) {
                setTitle(titleText.toUpperCase());
            }
            showOrHideUnit(this.measurement);
            showOrHideSubtitle(this.measurement);
            updateDataFormattingAndColors(this.measurement);
            this.measurement.register((Measurement.OnChangeListener) this);
            this.measurement.setOnReplaceListener((Measurement.OnReplaceListener) this);
            if(this.measurement.isButton()) {
                this.enableButtonVisual();
            }
            // Runs after the subtitle is shown or hidden, because rescaleText shrinks the data
            // text when a subtitle exists.
            rescaleText(titleSize, getDataSize());
            // Undoes the transparency set in onAttachedToWindow while the cell waited to bind.
            setAlpha(1);
            // Set until detach, so repeated attaches meanwhile skip rebinding.
            connectedToMeasurement = true;
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Already bound: nothing to do. Measurement known but not bound: bind it now. Neither:
        // resolve the reference, the cell transparent until it binds.
        if(this.connectedToMeasurement) {
            //move on
            return;
        } else if(this.measurement != null) {
            // Rebinding re-registers the listeners that onDetachedFromWindow removed.
            connectMeasurement(this.measurement);
        } else {
            setAlpha(0);
            // Rereads the attributes and stored reference, so a choice saved while detached is
            // picked up.
            measurementInit(this.attrs);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops service emissions from rebinding a detached view.
        if(this.serviceDisposable != null) {
            this.serviceDisposable.dispose();
            this.serviceDisposable = null;
        }
        if(measurement != null) {
            measurement.unregister((Measurement.OnChangeListener)this);
            measurement.setOnReplaceListener(null);
        }
        // Clearing the flag makes the next attach bind again.
        connectedToMeasurement = false;
    }

    /**
     * Does nothing when the layout fixes the title. "***" hides the title, and any other value
     * makes it visible.
     */
    private void setTitle(CharSequence title) {
        // do a manual override when this is set
        if(!titleOverride) {
            TextView titleText = (TextView) findViewById(R.id.data_cell_title);
            titleText.setText(title);
            if (titleText.getVisibility() != View.VISIBLE) {
                if (!"***".equals(title)) {
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.GONE);
                }
            } else {
                if ("***".equals(title)) {
                    titleText.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void showOrHideUnit(Measurement measurement) {
        TextView unitLabel = unitLabel();
        String unit = measurement.getUnit();
        // The unit label is shown only when the measurement has a unit.
        if(unit != null) {
            unitLabel.setVisibility(View.VISIBLE);
            unitLabel.setText(unit);
        } else {
            unitLabel.setVisibility(View.GONE);
        }

    }

    public final void showOrHideSubtitle(Measurement measurement) {
        TextView subtitleLabel = subtitleLabel();
        String subtitle = measurement.getSubtitle();
        // The subtitle is shown only when it is non-null and the hidesSubtitle attribute is false.
        if(subtitle != null && !hidesSubtitle) {
            subtitleLabel.setVisibility(View.VISIBLE);
            subtitleLabel.setText(subtitle);
        } else {
            subtitleLabel.setVisibility(View.GONE);
        }
    }

    public final void updateDataFormattingAndColors(Measurement measurement) {
        TextView titleLabel = titleLabel();
        TextView dataLabel = dataLabel();
        TextView unitLabel = unitLabel();
        String units = measurement.getUnit();
        // format returns true when the measurement styled the data label itself. Then only the
        // unit takes the title's current color; otherwise default text and colors are applied.
        if(measurement.format(dataLabel)) {
            // Data label has been formatted.
            // Adjust the unit label if units are used
            if(units != null) {
                TextView unitLabel1 = unitLabel();
                unitLabel1.setTextColor(titleLabel.getCurrentTextColor());
            }
        } else {
            // Custom formatting function hasn't changed the data label.
            // Use defaults, derived from attributes
            dataLabel.setText(measurement.getDisplayData());
            dataLabel.setTextColor(this.dataColor);

            // Only color the unit if units are used
            if(units != null) {
                unitLabel.setTextColor(this.titleColor);
            }
        }
    }

    @Override
    public void onChange(final Measurement m) {
        // post runs the refresh on the view's UI thread, so onChange can be called from any
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (m.getTitle() != null) {
                    DataCell.this.setTitle(m.getTitle().toUpperCase());
                }
                showOrHideUnit(m);
                showOrHideSubtitle(m);
                updateDataFormattingAndColors(m);
                rescaleText(titleSize, getDataSize());
            }
        });

    }

    public TextView dataLabel() {
        return (TextView) findViewById(R.id.data_cell_data);
    }

    public TextView subtitleLabel() {
        return (TextView) findViewById(R.id.data_cell_subtitle);
    }

    public TextView titleLabel() {
        return (TextView) findViewById(R.id.data_cell_title);
    }

    public final TextView unitLabel() {
        return (TextView) findViewById(R.id.data_cell_unit);
    }

    public float getDataSize() {
        return dataSize;
    }

    public void rescaleText(float titleTextSize, float dataTextSize) {
        TextView titleLabel = titleLabel();
        titleLabel.setTextSize(titleTextSize);
        // For example, a title of 14 sp gives a subtitle of (int)(14 × 0.6) = 8 sp.
        subtitleLabel().setTextSize((int) (titleTextSize * subtitleMultiplier));
        // pull down text size if subtitle exists.
        float dataMod = (measurement != null && measurement.getSubtitle() != null) ? dataTextSize * this.dataScaleMultiplier : dataTextSize;
        float oldSize = dataLabel().getTextSize();
        dataLabel().setTextSize(dataMod);
        // The unit size comes from the dataSize field, not the parameter, so 40 gives 10 sp with
        // or without a subtitle.
        unitLabel().setTextSize(dataSize / 4);
    }

    /**
     * Override onLongClick to show a popup window and offer a menu to adjust the measurement
     */
    @Override
    public boolean onLongClick(View v) {
        // Builds the picker from MainService: labels are "title - unit", or just the title when
        // there is no unit.
        MyApplication.requestService(getContext(), new ICallback<MainService>() {
            @Override
            public void onResult(Exception e, MainService mainService) {
                String[] refs = mainService.getMeasurementReferenceArray();
                Util.MapToString<Measurement> mapper = new Util.MapToString<Measurement>() {
                    @Override
                    public String map(Measurement measurement) {
                        return measurement.getUnit() != null ? measurement.getTitleText() + " - " + measurement.getUnit() : "" + measurement.getTitleText();
                    }
                };
                // Labels are paired with refs by index, so the sort below reorders indices rather
                // than either array.
                String[] itemsOrig = Util.mapString(mainService.getMeasurementArray(), mapper);
                int length = refs.length;
                Integer[] indices = new Integer[length];
                for(int i = 0; i < length; i++) {
                    indices[i] = (Integer) i;
                }
                // Sorts indices by label text. A null label compares equal to anything, so it
                // stays near its original position.
                Arrays.sort(indices, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        int result;
                        if(itemsOrig[lhs] != null && itemsOrig[rhs] != null) {
                            result = itemsOrig[lhs].compareTo(itemsOrig[rhs]);
                        } else {
                            result = 0;
                        }
                        return result;
                    }
                });

                // Slot 0 holds the default reference, and the sorted entries fill slots 1 through
                // length.
                String[] measurementReferences = new String[length+1];
                String[] items = new String[length+1];
                measurementReferences[0] = measurementReferenceDefault;
                items[0] = "Default: " + mapper.map(mainService.getMeasurement(measurementReferenceDefault));
                int measurementRef = 1;
                for(int i : indices) {
                    measurementReferences[measurementRef] = refs[i];
                    items[measurementRef] = itemsOrig[i];
                    measurementRef++;
                }
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
                mBuilder.setTitle("Select Measurement");
                mBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stores the choice under this cell's uuid, so measurementInit restores it
                        // after recreation.
                        RealmDataCellReference.set(DataCell.this.uuid, measurementReferences[i]);
                        DataCell.this.measurementReference = measurementReferences[i];
                        DataCell.this.connectMeasurement(measurementReferences[i]);
                    }
                });
                mBuilder.show();
            }
        });
        // Returning true consumes the long click, so the normal click does not also fire.
        return true;
    }

    @Override
    public void onReplace(String measurementReference) {
        // A measurement that announces a replacement reference makes the cell resolve and bind
        // that reference instead.
        connectMeasurement(measurementReference);
    }


}
