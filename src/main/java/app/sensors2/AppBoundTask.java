/*
 * Base class for samples that publish through the application object. The constructor takes a weak
 * reference from XertApp.appRef. publish hands the sample to the app's eventHandler, or does
 * nothing once the app has been collected, and register is empty.
 */
package app.sensors2;

import android.content.Context;

import com.velvono.xertebc.XertApp;

import java.lang.ref.WeakReference;

public abstract class AppBoundTask extends BaseSample {
    public final WeakReference<XertApp> appRef;

    public AppBoundTask(Context context) {
        super();
        this.appRef = XertApp.appRef(context);
    }

    @Override
    public final void publish() {
        XertApp app = this.appRef.get();
        if (app == null) {
            return;
        }
        app.eventHandler.dispatch(this);
    }

    @Override
    public final void register(XertApp xertApp) {
    }
}
