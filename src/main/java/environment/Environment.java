package environment;

/**
 * The environment the app talks to: the build's default server.
 */
public final class Environment {

    public static final Environment instance = new Environment("https://www.service.example");

    public final String defaultServerUrl;

    private Environment(String defaultServerUrl) {
        this.defaultServerUrl = defaultServerUrl;
    }
}
