package app.power;

import com.velvono.xertebc.XertApp;

/** The application object, as the context to publish app-wide broadcasts with. */
public final class AppContextHolder {
    public static Object get() {
        return XertApp.getInstance();
    }
}
