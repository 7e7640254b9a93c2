package ui.datafield;

import android.content.Context;

import app.metric.MetricKey;
import app.util2.ListenerRegistration;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * A value shown on the ride screens (power, speed, elapsed time...). Subclasses say how it is
 * displayed (getDisplay, getAltUnit) and where its values come from (createTimer registers for
 * them while the field is started); displays listen for changes.
 */
public abstract class DataField implements app.core.Component, display.DisplayItem, config.ConfigurationView {
    public final WeakReference<Context> contextRef;
    /** The title the field is registered under. */
    public String name;
    /** Identifies this instance in update messages addressed to one field. */
    public final String id = UUID.randomUUID().toString();
    public final List<DataFieldListener> listeners = new ArrayList<>();
    public ListenerRegistration registration;
    public Timer timer;
    public boolean started = false;
    /** How often, in milliseconds, a running field redraws on its own; 0 for never. */
    public int refreshPeriod;

    public DataField(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /** The current value as a number (0 for fields that only show text). */
    public double getValue() {
        return 0.0d;
    }

    /** The field this one derives from (an average from its live value...); itself otherwise. */
    public DataField getParent() {
        return this;
    }

    /** A field shown in this one's place whose parent is this one; the field itself by default. */
    public DataField createField() {
        return this;
    }

    /** The value shown for a metric of this field; the plain display by default. */
    public String getDisplayValue(MetricKey key) {
        return getDisplay();
    }

    public String getUnitFor(MetricKey key) {
        return getAltUnit();
    }

    /** The value as shown. */
    public String getDisplay() {
        return "--";
    }

    /** The unit shown beside the value. */
    public String getAltUnit() {
        return "";
    }

    public String getUnit() {
        return getAltUnit();
    }

    public DecimalFormat getFormat() {
        return new DecimalFormat("0");
    }

    /** The text for a number the field can be set to (the number dialog's labels). */
    public String formatValue(int value) {
        return getFormat().format(value);
    }

    /** The grid column the field prefers (0 for none). */
    public int getColumn() {
        return 0;
    }

    public int getSpan() {
        return 1;
    }

    public int getPrecision() {
        return 0;
    }

    public int getMinValue() {
        return 0;
    }

    public int getMaxValue() {
        return 100;
    }

    /** The id that update messages and the cells showing this field match it by. */
    public String getTag() {
        return id;
    }

    public String getShortName() {
        return getClass().getSimpleName();
    }

    public String getLongName() {
        return getShortName();
    }

    public String getSubtitle() {
        return "";
    }

    /** Whether the field's history can be charted. */
    public boolean isAnalysable() {
        return false;
    }

    public boolean isVisible() {
        return true;
    }

    /** Clears what the field has accumulated. */
    public void reset() {
        notifyListeners();
    }

    /** Registers for the field's source of values; null for fields that only compute. */
    public ListenerRegistration createTimer() {
        return null;
    }

    /** Starts again after the service was recreated. */
    public void resume() {
        start();
    }

    public void start() {
        if (started) return;
        started = true;
        registration = createTimer();
        if (refreshPeriod > 0) {
            scheduleTask(refreshPeriod, this::notifyListeners);
        }
    }

    /** Unregisters from the source and cancels any scheduled task. */
    public void stop() {
        if (!started) return;
        started = false;
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        onStop();
    }

    /** Called once the field has stopped. */
    public void onStop() {
    }

    /** Runs the task every period milliseconds until the field stops. */
    public void scheduleTask(int period, final Runnable task) {
        if (timer == null) timer = new Timer(getTag(), true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, period, period);
    }

    public void addListener(DataFieldListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void removeListener(DataFieldListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        List<DataFieldListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (DataFieldListener l : copy) {
            l.onDataChanged(this);
        }
    }

    /** The value has changed: displays update. */
    public void refresh() {
        notifyListeners();
    }
}
