package host;

import java.net.InetAddress;

import app.fragment.callbacks.ResponseHandler;
import okhttp3.mockwebserver.MockWebServer;
import route.tracking.AppSettings;

/** The web service for the tests: a MockWebServer on loopback, named by the "serverPath" setting. */
public final class LocalServer {

    private LocalServer() {
    }

    public static void start(MockWebServer server) throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String base = server.url("").toString();
        AppSettings.getInstance().replaceSettings(
                settings -> ((ResponseHandler) settings).putString(base.substring(0, base.length() - 1), "serverPath"), null);
    }
}
