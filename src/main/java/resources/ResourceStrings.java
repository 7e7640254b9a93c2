package resources;

import com.velvono.xertebc.XertApp;

/**
 * Strings from the app's resources, for code that has no context at hand.
 */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    public static String get(int resId) {
        return XertApp.getInstance().getString(resId);
    }
}
