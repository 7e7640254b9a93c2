package requests;

import android.content.Context;

import com.velvono.xertebc.MainService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.WeakHashMap;

import app.home.ui.MultiCallback;
import app.ride.data.RealmMigration;
import app.sync2.AuthClient;
import app.sync2.AuthToken;
import app.trainer.WorkoutPlan;
import io.realm.Q_2;
import io.realm.s0_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the athlete's workouts with the stored token (run through AuthClient.withStoredKey) and
 * hands callback the list of workouts (empty when not signed in or on failure). A request made
 * while an earlier one for the same context still runs (parent) waits for nothing: each answers
 * on its own, and fromContext gives the latest one made for a context.
 */
public final class KeyRequest implements RealmMigration {
    private static final WeakHashMap<Context, KeyRequest> latest = new WeakHashMap<>();

    public AuthClient client;
    public MultiCallback callback;
    public KeyRequest parent;
    public Context context;

    /** The latest request made for context, or null. */
    public static synchronized KeyRequest fromContext(Context context) {
        return context == null ? null : latest.get(context);
    }

    @Override
    public void migrate(Q_2 realm, s0_2 object) {
        synchronized (KeyRequest.class) {
            if (context != null) {
                latest.put(context, this);
            }
        }
        AuthToken token = (AuthToken) object;
        if (token == null || token.getAccessToken() == null) {
            callback.onResult(new ArrayList());
            return;
        }
        Request request = new Request.Builder()
                .url(client.buildUrl("oauth/workouts"))
                .header("Authorization", "Bearer " + token.getAccessToken())
                .build();
        AuthClient.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(new ArrayList());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    callback.onResult(new ArrayList());
                    return;
                } finally {
                    response.close();
                }
                callback.onResult(parseWorkouts(AuthClient.parseJson(body)));
            }
        });
    }

    /** The workouts of a list answer ({"workouts": [{path, workout, ...}]}). */
    private static ArrayList parseWorkouts(JSONObject json) {
        ArrayList list = new ArrayList();
        JSONArray items = json == null ? null : json.optJSONArray("workouts");
        MainService service = MainService.getInstance();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                list.add(new WorkoutPlan(service != null ? service.dispatcher : null, item.optString("path"), item.optString("workout"), item));
            }
        }
        return list;
    }
}
