/*
 * Forwards each uncaught exception, with its thread, unchanged to the handler held in the app's
 * defaultHandler field.
 */
package app.ui2;

import com.velvono.xertebc.XertApp;

public final class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final XertApp app;

    public AppExceptionHandler(XertApp app) {
        this.app = app;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable ex) {
        this.app.defaultHandler.uncaughtException(t, ex);
    }
}
