/*
 * A custom view that shows one measurement's live value along with its lap and session averages
 * and maxima. The constructor reads styled attributes, tries to look up the referenced measurement
 * through the application service, and inflates the layout; the views are only filled once the
 * cell is attached to a window. While connected, the cell is the measurement's change and replace
 * listener, redraws on each change through a posted runnable, and unregisters on detach. A long
 * click lets the user pick a different measurement from the service's list.
 */
package com.velvono.xertebc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvono.libxert.ICallback;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.pro.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class MeasurementCell extends FrameLayout implements Measurement.OnChangeListener, Measurement.OnReplaceListener, View.OnLongClickListener {

    public static final String TAG = MeasurementCell.class.getSimpleName();

    /**
     * True once the views have been filled and listeners registered while attached, until the
     * cell is detached; meanwhile onAttachedToWindow returns early.
     */
    public boolean          connectedToMeasurement;
    /**
     * Text sizes in scaled pixels, the unit setTextSize expects; init replaces these defaults when
     * the attributes supply sizes.
     */
    public float            titleSize;
    public float            dataSize;
    /**
     * Colours for the value views and the label views; white unless the attributes give one.
     */
    public int              dataColor;
    public int              titleColor;
    /**
     * Styled attributes kept for the view's lifetime, because onAttachedToWindow reads the
     * reference at index 5 again on each attach.
     */
    public TypedArray       attrs;

    /**
     * The connected measurement, or null when none was found; kept across detach so a later attach
     * reconnects the same object instead of looking it up again.
     */
    public Measurement.Basic measurement;

    /**
     * The default sizes must be set before init, which uses them as fallbacks, and storeAttrs must
     * run before init because init reads the attrs field. The view is not attached yet, so a
     * connect made from storeAttrs only sets the measurement field.
     */
    public MeasurementCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        titleSize = 20.0f;
        dataSize  = 40.0f;
        connectedToMeasurement = false;
        storeAttrs(attrs);
        init();
    }

    /**
     * Shows a list built from the service's measurements and references; the chosen row's index
     * selects from the reference array, so Util.stringArray must list items in that array's order.
     * Returning true consumes the long click.
     */
    @Override
    public boolean onLongClick(View view) {

        MyApplication.requestService(getContext(), new ICallback<MainService>() {
            @Override
            public void onResult(Exception e, final MainService service) {

                final Measurement measurements[] = service.getMeasurementArray();
                final String measurementReferences[] = service.getMeasurementReferenceArray();

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setTitle("Select Measurement");
                builder.setItems(Util.stringArray(measurements, measurementReferences), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Reconnecting by reference unregisters the current measurement first.
                        connectMeasurement(measurementReferences[which]);
                    }
                });
                builder.show();
            }
        });

        return true;
    }

    /**
     * Obtains the DataCell styled attributes from the theme and, when the referenced measurement
     * can be found, connects to it straight away.
     */
    public final void storeAttrs(AttributeSet attrs )
    {
        //
        // Save some local copies for use later.
        //
        this.attrs = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.DataCell, 0, 0);

        if (getContext() != null) {

            // index 5: measurement reference
            if (measurementInit(this.attrs)) {

                connectMeasurement(this.attrs.getString(5));
            }
        }
    }

    /**
     * Reports whether the service knows the reference at index 5. The flag is read right after
     * requestService returns, so the result is true only if the callback has already run and found
     * the measurement by then; an AtomicBoolean is used because the anonymous callback cannot
     * assign a local variable.
     */
    public final boolean measurementInit(TypedArray attrs)
    {
        final String measurementReference = attrs.getString(5);
        final AtomicBoolean out = new AtomicBoolean(false);

        MyApplication.requestService(getContext(), new ICallback<MainService>() {
            @Override
            public void onResult(Exception e, final MainService service) {
                Measurement measurement = service.getMeasurement(measurementReference);
                out.set(measurement != null);
            }
        });

        return out.get();
    }

    /**
     * Inflates the cell layout into this view and applies the attributes: index 7 gives the title
     * text, falling back to the reference, indices 1 and 6 give the value and title colours, and
     * indices 8 and 3 give the sizes. The tag is set to the reference.
     */
    public final void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.measurement_cell_view, this, true);

        final String reference = attrs.getString(5);
        final float scale = getResources().getDisplayMetrics().scaledDensity;

        TextView title = (TextView) findViewById(R.id.data_cell_title);

        if (attrs.hasValue(7)) {

            title.setText(attrs.getString(7));

        } else {

            title.setText(reference);
        }

        dataColor  = attrs.getColor(1, Color.WHITE);
        titleColor = attrs.getColor(6, Color.WHITE);
        // getDimension returns pixels, so dividing by scaledDensity gives back the sp unit
        // setTextSize uses; with scale 2.0 and no attribute, 20 * 2 = 40 pixels becomes 20 again,
        // while an attribute of 30sp gives 60 / 2 = 30.
        titleSize  = attrs.getDimension(8,  titleSize * scale) / scale;
        dataSize   = attrs.getDimension(3,   dataSize * scale) / scale;

        setTag(reference);
    }

    /**
     * Looks the reference up through the service and, when attached, colours every label and value
     * view, fills them if a measurement was found, registers as listener and applies the text
     * sizes. When detached it only updates the field, and onAttachedToWindow finishes the work
     * later. The view-filling part sees a measurement only if the service callback has run before
     * isAttachedToWindow is checked.
     */
    public void connectMeasurement(final String measurementReference)
    {
        if (measurement != null) {

            measurement.unregister(this);
        }

        // Cleared first, so without a service the old, unregistered measurement is not shown again.
        measurement = null;
        MyApplication.requestService(getContext(), new ICallback<MainService>() {
            @Override
            public void onResult(Exception e, final MainService service) {
                measurement = (Measurement.Basic) service.getMeasurement(measurementReference);
            }
        });

        if (isAttachedToWindow()) {

            TextView data_cell_data = (TextView) findViewById(R.id.data_cell_data);
            data_cell_data.setTextColor(dataColor);

            TextView data_cell_title = (TextView) findViewById(R.id.data_cell_title);
            data_cell_title.setTextColor(titleColor);

            TextView title = (TextView) findViewById(R.id.lap_title);
            title.setTextColor(titleColor);
            TextView data = (TextView) findViewById(R.id.lap_data);
            data.setTextColor(dataColor);

            title = (TextView) findViewById(R.id.lap_max_title);
            title.setTextColor(titleColor);
            data = (TextView) findViewById(R.id.lap_max_data);
            data.setTextColor(dataColor);

            title = (TextView) findViewById(R.id.session_title);
            title.setTextColor(titleColor);
            data = (TextView) findViewById(R.id.session_data);
            data.setTextColor(dataColor);

            title = (TextView) findViewById(R.id.session_max_title);
            title.setTextColor(titleColor);
            data = (TextView) findViewById(R.id.session_max_data);
            data.setTextColor(dataColor);

            if (measurement != null) {

                data_cell_title.setText(measurement.getTitle());

                ((TextView)findViewById(R.id.lap_title)).setText(this.measurement.getTitle() + " Lap Avg");
                ((TextView)findViewById(R.id.lap_data)).setText(this.measurement.getFormat().format(measurement.getLapAvg()));
                ((TextView)findViewById(R.id.lap_max_data)).setText(this.measurement.getFormat().format(measurement.getLapMax()));

                ((TextView)findViewById(R.id.session_title)).setText(this.measurement.getTitle() + " Avg");
                ((TextView)findViewById(R.id.session_data)).setText(this.measurement.getFormat().format(measurement.getSessionAvg()));
                ((TextView)findViewById(R.id.session_max_data)).setText(this.measurement.getFormat().format(measurement.getSessionMax()));

                // When format returns false, the plain display text and the configured value
                // colour are used instead.
                if (!measurement.format(data_cell_data)) {

                    data_cell_data.setText(measurement.getDisplayData());
                    data_cell_data.setTextColor(dataColor);
                }

                measurement.register(this);
                measurement.setOnReplaceListener(this);
            }
            rescaleText(titleSize, dataSize);

            // Set only when attached, so the next attach does not repeat this work; a detached
            // call leaves the flag false.
            connectedToMeasurement = true;
        }
    }

    /**
     * Same as the reference overload but with the object given directly, so the result does not
     * depend on the service. A null argument only disconnects, and when attached the views keep
     * their old text.
     */
    public void connectMeasurement(Measurement.Basic _measurement)
    {
        if (measurement != null) {

            measurement.unregister(this);
        }

        measurement = _measurement;

        if (isAttachedToWindow()) {

            TextView data_cell_data = (TextView) findViewById(R.id.data_cell_data);
            data_cell_data.setTextColor(dataColor);

            TextView data_cell_title = (TextView) findViewById(R.id.data_cell_title);
            data_cell_title.setTextColor(titleColor);

            TextView title = (TextView) findViewById(R.id.lap_title);
            title.setTextColor(titleColor);
            TextView data = (TextView) findViewById(R.id.lap_data);
            data.setTextColor(dataColor);

            title = (TextView) findViewById(R.id.lap_max_title);
            title.setTextColor(titleColor);
            data = (TextView) findViewById(R.id.lap_max_data);
            data.setTextColor(dataColor);

            title = (TextView) findViewById(R.id.session_title);
            title.setTextColor(titleColor);
            data = (TextView) findViewById(R.id.session_data);
            data.setTextColor(dataColor);

            title = (TextView) findViewById(R.id.session_max_title);
            title.setTextColor(titleColor);
            data = (TextView) findViewById(R.id.session_max_data);
            data.setTextColor(dataColor);

            if (measurement != null) {

                data_cell_title.setText(measurement.getTitle());

                ((TextView)findViewById(R.id.lap_title)).setText("Lap Avg");
                ((TextView)findViewById(R.id.lap_data)).setText(measurement.getFormat().format(measurement.getLapAvg()));
                ((TextView)findViewById(R.id.lap_max_data)).setText(measurement.getFormat().format(measurement.getLapMax()));

                ((TextView)findViewById(R.id.session_title)).setText("Avg");
                ((TextView)findViewById(R.id.session_data)).setText(measurement.getFormat().format(measurement.getSessionAvg()));
                ((TextView)findViewById(R.id.session_max_data)).setText(measurement.getFormat().format(measurement.getSessionMax()));

                if (!measurement.format(data_cell_data)) {

                    data_cell_data.setText(measurement.getDisplayData());
                    data_cell_data.setTextColor(dataColor);
                }

                measurement.register(this);
                measurement.setOnReplaceListener(this);
            }
            rescaleText(titleSize, dataSize);

            connectedToMeasurement = true;
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Already connected during this attachment, so there is nothing to redo.
        if (connectedToMeasurement)
            return;

        String mName = attrs.getString(5);

        String msg = "Connecting to measurement on window attached: " + mName;

        // Reuse the object kept from before detach; otherwise look the measurement up by the
        // reference attribute.
        if (measurement != null) {

            connectMeasurement(measurement);

        } else {
            connectMeasurement(attrs.getString(5));
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Clearing both listeners stops onChange and onReplace from reaching a detached view; the
        // field itself is kept for reattachment.
        if (measurement != null) {

            measurement.unregister(this);
            measurement.setOnReplaceListener(null);
        }
        // Reset so the next attach reconnects.
        connectedToMeasurement = false;
    }

    @Override
    public void onChange(Measurement measurement) {

        // post runs the update on the view's UI thread. The field is read again inside the
        // runnable because it may have been cleared or replaced by the time the runnable runs, and
        // the passed-in measurement is not used.
        MeasurementCell.this.post(new Runnable() {
            @Override
            public void run() {

                if (MeasurementCell.this.measurement == null)
                    return;

                TextView view = null;

                view = (TextView) MeasurementCell.this.findViewById(R.id.data_cell_title);
                view.setText(MeasurementCell.this.measurement.getTitle());

                view = (TextView) MeasurementCell.this.findViewById(R.id.data_cell_data);
                if (!MeasurementCell.this.measurement.format(view)) {

                    view.setText(MeasurementCell.this.measurement.getDisplayData());
                    view.setTextColor(MeasurementCell.this.dataColor);
                }

                view = (TextView) MeasurementCell.this.findViewById(R.id.lap_title);
                view.setText("Lap Avg");

                view = (TextView) MeasurementCell.this.findViewById(R.id.lap_data);
                view.setText(MeasurementCell.this.measurement.getFormat().format(MeasurementCell.this.measurement.getLapAvg()));

                view = (TextView) MeasurementCell.this.findViewById(R.id.lap_max_data);
                view.setText(MeasurementCell.this.measurement.getFormat().format(MeasurementCell.this.measurement.getLapMax()));

                view = (TextView) MeasurementCell.this.findViewById(R.id.session_title);
                view.setText("Avg");

                view = (TextView) MeasurementCell.this.findViewById(R.id.session_data);
                view.setText(MeasurementCell.this.measurement.getFormat().format(MeasurementCell.this.measurement.getSessionAvg()));

                view = (TextView) MeasurementCell.this.findViewById(R.id.session_max_data);
                view.setText(MeasurementCell.this.measurement.getFormat().format(MeasurementCell.this.measurement.getSessionMax()));
            }
        });
    }

    /**
     * Sets every label view to the title size and every value view to the data size, both in
     * scaled pixels.
     */
    public final void rescaleText(float titleSize, float dataSize)
    {
        ((TextView)findViewById(R.id.data_cell_title)).setTextSize(titleSize);
        ((TextView)findViewById(R.id.data_cell_data)).setTextSize(dataSize);

        ((TextView)findViewById(R.id.lap_title)).setTextSize(titleSize);
        ((TextView)findViewById(R.id.lap_data)).setTextSize(dataSize);
        ((TextView)findViewById(R.id.lap_max_title)).setTextSize(titleSize);
        ((TextView)findViewById(R.id.lap_max_data)).setTextSize(dataSize);

        ((TextView)findViewById(R.id.session_title)).setTextSize(titleSize);
        ((TextView)findViewById(R.id.session_data)).setTextSize(dataSize);
        ((TextView)findViewById(R.id.session_max_title)).setTextSize(titleSize);
        ((TextView)findViewById(R.id.session_max_data)).setTextSize(dataSize);
    }

    /**
     * Reconnects this cell to the measurement under the given reference.
     */
    @Override
    public void onReplace(String lastReference) {

        // The String overload unregisters the old measurement and looks the reference up again; if
        // the service finds nothing, the cell is left with no measurement.
        connectMeasurement(lastReference);
    }
}
