package services;

/**
 * The app's shared services, made on first use.
 */
public final class ServiceLocator extends locator.ServiceLocator {

    private static ServiceLocator instance;

    private ServiceLocator() {
    }

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }
}
