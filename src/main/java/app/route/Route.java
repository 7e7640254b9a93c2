package app.route;

import app.fragment.callbacks.ResponseHandler;
import route.tracking.AppSettings;

/**
 * A route as settings (its URL under "routeUrl", loaded with downloadRoute). getInstance gives the
 * app's own settings in the same form.
 */
public final class Route {
    public final AppSettings settings;

    public Route(AppSettings settings) {
        this.settings = settings;
    }

    public static Route getInstance() {
        return new Route(AppSettings.getInstance());
    }

    public final ResponseHandler getSettings() {
        return this.settings.getSettings();
    }
}
