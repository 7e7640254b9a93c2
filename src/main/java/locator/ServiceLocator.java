package locator;

import app.sync2.AuthClient;

/**
 * The app's shared services: the one AuthClient every request goes through.
 */
public class ServiceLocator {

    public final AuthClient authClient = new AuthClient();

    protected ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return services.ServiceLocator.getInstance();
    }
}
