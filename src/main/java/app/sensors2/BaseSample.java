/*
 * Common base for timestamped sensor readings. The constructor stamps the wall-clock time, and
 * subclasses supply getValue and may override nextSample and publish to emit a stored data point
 * or notify a listener pool. publishTo and publishWeak resolve the application object from a
 * Context and pass the sample to its dispatchEvent. Both then call publish whether or not an
 * application object was found.
 */
package app.sensors2;

import android.content.Context;

import com.velvono.xertebc.XertApp;

import app.sync2.RealmDataPoint;
import app.sync2.SampleSource;

import java.lang.ref.WeakReference;

public abstract class BaseSample implements SampleSource {
    /**
     * Epoch milliseconds taken when the object is built; not final, so it can be reassigned later.
     */
    public long timestamp;

    public long getTimestamp() {
        return this.timestamp;
    }

    public abstract double getValue();

    public BaseSample() {
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public RealmDataPoint nextSample() {
        // The default null means no storable point; subclasses that produce one override this.
        return null;
    }

    public void publish() {
    }

    public void register(XertApp app) {
        app.dispatchEvent(this);
    }

    public final void publishTo(Context context) {
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof XertApp) {
                register((XertApp) applicationContext);
            }
        }
        publish();
    }

    public final void publishWeak(WeakReference weakService) {
        XertApp application;
        Context service = (Context) weakService.get();
        if (service != null) {
            Context applicationContext = service.getApplicationContext();
            if (applicationContext instanceof XertApp) {
                application = (XertApp) applicationContext;
                register(application);
            }
        }
        publish();
    }

    @Override
    public String toString() {
        return "" + getValue();
    }
}
