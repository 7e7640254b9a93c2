// Stand-in for the servers the app calls but cannot reach here: its web service
// (www.service.example), the update file (www.app-server.example), the route site
// (ridewithgps.com) and the live-message socket (ws-mt1.pusher.com), all on one port.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * One HTTPS server on port 443 of a loopback address (the "standin.address" property, default
 * 127.0.0.1) that answers each of the four host names by the request's Host header. Its
 * certificate is made when it starts and names all four; whoever runs it trusts that certificate
 * and maps the names to the address. State lives in {@link WebService} and {@link LiveMessages};
 * data files are the class-path resources under standin/.
 */
public final class StandIn extends Dispatcher {
    public static final String SERVICE = "www.service.example";
    public static final String UPDATES = "www.app-server.example";
    public static final String ROUTES = "ridewithgps.com";
    public static final String LIVE = "ws-mt1.pusher.com";

    public final HeldCertificate certificate;
    public final MockWebServer server = new MockWebServer();
    public final LiveMessages live = new LiveMessages();
    public WebService service;

    private StandIn(String address) throws IOException {
        HeldCertificate.Builder builder = new HeldCertificate.Builder().commonName("stand-in")
                .addSubjectAlternativeName("localhost").addSubjectAlternativeName(address);
        for (String host : new String[]{SERVICE, UPDATES, ROUTES, LIVE}) {
            builder.addSubjectAlternativeName(host);
        }
        certificate = builder.build();
        reset();
        server.setDispatcher(this);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), false);
        server.start(InetAddress.getByName(address), 443);
    }

    /** Starts the servers on the address the run names. */
    public static StandIn start() throws IOException {
        return new StandIn(System.getProperty("standin.address", "127.0.0.1"));
    }

    /** Forgets all kept state and the requests recorded, and starts again from the data files. */
    public void reset() throws IOException {
        service = new WebService(live);
        try {
            while (server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) != null) {
                // dropped
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The text of a data file, or null when there is none. */
    public static String data(String name) throws IOException {
        try (InputStream in = StandIn.class.getResourceAsStream("/standin/" + name)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = request.getHeader("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = request.getPath();
        try {
            switch (host) {
                case SERVICE:
                    return service.answer(request);
                case UPDATES:
                    return file("/app/version.json".equals(path) ? "version.json" : null, "application/json");
                case ROUTES:
                    // A route link as the app builds it: /routes/<id>.gpx?sub_format=track
                    String route = path.replaceFirst("\\?.*", "");
                    return file(route.matches("/routes/\\d+\\.gpx") ? route.substring(1) : null, "application/gpx+xml");
                case LIVE:
                    return path.startsWith("/app/") ? new MockResponse().withWebSocketUpgrade(live.connection())
                            : new MockResponse().setResponseCode(404);
                default:
                    return new MockResponse().setResponseCode(421).setBody("unknown host " + host);
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static MockResponse file(String name, String type) throws IOException {
        String text = name == null ? null : data(name);
        return text == null ? new MockResponse().setResponseCode(404).setBody("not found")
                : new MockResponse().setHeader("Content-Type", type).setBody(text);
    }
}
