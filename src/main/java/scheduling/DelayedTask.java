package scheduling;

import java.io.IOException;

import app.ride.data.RealmMigration;
import app.sync2.AuthClient;
import app.sync2.AuthToken;
import io.realm.Q_2;
import io.realm.s0_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the athlete's activity list with the stored token (run through AuthClient.withStoredKey):
 * the activities of the last window ms (all of them for 0). The answer is read as the activity
 * list dispatcher reads it and handed to callback as a task result (status 1 with the items,
 * 2 when not signed in or the token was refused, 3 on any other failure).
 */
public final class DelayedTask implements RealmMigration {
    public final AuthClient client;
    public final long window;
    public final Object callback;

    public DelayedTask(AuthClient client, long window, Object callback) {
        this.client = client;
        this.window = window;
        this.callback = callback;
    }

    @Override
    public void migrate(Q_2 realm, s0_2 object) {
        AuthToken token = (AuthToken) object;
        if (token == null || token.getAccessToken() == null) {
            deliver(new app.callbacks.TaskResult(2, null));
            return;
        }
        String url = client.buildUrl("oauth/activity");
        if (window > 0) {
            url = url + "?from=" + (System.currentTimeMillis() - window) / 1000L;
        }
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token.getAccessToken())
                .build();
        final app.sync2.TaskDispatcher reader = new app.sync2.TaskDispatcher((app.callbacks.ResultCallback) this::deliver, 1, null);
        AuthClient.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reader.onFailure(new network.HttpCall(call), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                reader.onHttpResponse(new app.http.ResultValue(response.code(),
                        response.body() == null ? null : new http.ResponseBody(response.body())));
            }
        });
    }

    /** Hands result to the callback, whichever of the result interfaces it has. */
    private void deliver(Object result) {
        if (callback instanceof callback.ResultCallback) {
            ((callback.ResultCallback) callback).onResult(result);
        } else if (callback instanceof callbacks.TaskCallback) {
            ((callbacks.TaskCallback) callback).onResult(result);
        }
    }
}
