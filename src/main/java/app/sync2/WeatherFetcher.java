/*
 * Runs once a stored AuthToken has loaded and asks for current weather at a fixed latitude and
 * longitude. It builds the oauth/weather/current URL with lat and lon query parameters, adds radar
 * parameters when that feature applies, and sends a bearer-authorized GET on the shared
 * AuthClient.httpClient. The response goes to ResponseHandler code 9 with this fetcher. With no
 * token, no request is made.
 */
package app.sync2;

import app.tasks3.TaskDispatcher;
import app.recording.display.RecordingDisplayConfig;
import app.fragment.callbacks.ResponseHandler;
import app.ride.data.RealmLoadCallback;
import app.util2.PermissionHelper;

import c7.o_2;
import c7.p_2;
import c7.v_2;
import c7.x_2;

import io.realm.Q_2;
import io.realm.s0_2;
import kotlin.jvm.internal.Intrinsics;

public final class WeatherFetcher implements RealmLoadCallback {
	public final AuthClient client;
	public final TaskDispatcher weather;
	public final double lat;
	public final double lon;

	public WeatherFetcher(AuthClient client, TaskDispatcher weather, double lat, double lon) {
		this.client = client;
		this.weather = weather;
		this.lat = lat;
		this.lon = lon;
	}

	@Override
	public final void onLoaded(Q_2 realm, s0_2 item) {
		AuthToken token = (AuthToken) item;
		// A missing token is reported to the dispatcher as a null result.
		if (token == null) {
			weather.onResult(null);
		} else {
			String url = this.client.buildUrl("oauth/weather/current");
			Intrinsics.checkNotNullParameter(url, "<this>");
			p_2 baseUrl = null;

			// Stays null when the URL cannot be parsed.
			try {
				o_2 parser = new o_2();
				parser.e((p_2) null, url);
				baseUrl = parser.b();
			} catch (IllegalArgumentException ignored) {
			}

			o_2 httpUrl = baseUrl.f();
			httpUrl.a("lat", Double.toString(lat));
			httpUrl.a("lon", Double.toString(lon));
			// Radar, zoom 8 and radar_theme 4 are added only when isHammerhead is false and the
			// weatherRadar feature is on.
			if (!PermissionHelper.isHammerhead() && PermissionHelper.isFeatureEnabled("weatherRadar")) {
				httpUrl.a("radar", "true");
				httpUrl.a("zoom", String.valueOf(8));
				httpUrl.a("radar_theme", String.valueOf(4));
			}

			v_2 _client = AuthClient.httpClient;
			RecordingDisplayConfig requestConfig = new RecordingDisplayConfig(5);
			requestConfig.primaryGauges = httpUrl.b();
			// The header value is "Bearer " followed by the token's access token.
			requestConfig.putValue("Authorization", "Bearer " + token.getAccessToken());
			requestConfig.doGet();
			_client.a(new x_2(requestConfig)).d(new ResponseHandler(9, this));
		}
	}
}
