package com.velvono.xertebc.web_api_interface;

import android.content.Context;

import com.velvono.common.workout.Workout;
import com.velvono.libxert.ICallback;
import com.velvono.libxert.NetworkResult;
import com.velvono.xertebc.DefaultParameters;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Model.MyFitness;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sync2.AuthClient;
import app.sync2.AuthToken;
import app.sync2.TokenWriter;

import io.realm.Realm;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the training server's OAuth API. The bearer token is the one the sign-in stores (the
 * AuthToken row of AuthClient's stored key) and is refreshed with its refresh token once expired.
 * Every call answers through its callback on OkHttp's thread; a 401 is reported as an
 * authentication error.
 */
public class XertAuthHelper {
    public static final String AUTH_KEY = "serverUser";
    public static OkHttpClient httpClient = new OkHttpClient();

    public interface PostLogsListener {
        void success();

        void failure(String errorMessage);
    }

    /** Thrown into callbacks for HTTP failures; code 401 means the login is no longer valid. */
    public static class HttpException extends IOException {
        public final int code;

        public HttpException(int code, String message) {
            super("HTTP " + code + ": " + message);
            this.code = code;
        }
    }

    public final String server;

    /** The server named by the "serverPath" setting, as AuthClient reads it; else the default. */
    public XertAuthHelper() {
        this(new app.sync2.AuthClient().serverUrl);
    }

    public XertAuthHelper(String server) {
        this.server = server.endsWith("/") ? server : server + "/";
    }

    public String getServer() {
        return server;
    }

    /** Parses a response body; empty or malformed text gives an empty object. */
    public static JSONObject json(String body) {
        try {
            return body == null || body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    // ---- token ----

    /** The signed-in user's token row, or null before any sign-in. */
    public static AuthToken storedAuth(Realm realm) {
        String key = AuthClient.currentHash();
        return key == null ? null : realm.where(AuthToken.class).equalTo("key", key).findFirst();
    }

    /**
     * Stores the token of a token response ({access_token, refresh_token, expires_in in seconds})
     * in the signed-in user's row; a missing refresh token keeps the stored one.
     */
    public static void storeToken(JSONObject token) {
        Realm realm = Realm.getDefaultInstance();
        AuthToken auth = storedAuth(realm);
        String refresh = auth != null ? auth.refreshToken : null;
        realm.close();
        AuthClient.withStoredKey(new TokenWriter(token.optString("access_token", null),
                token.optString("refresh_token", refresh),
                System.currentTimeMillis() + token.optLong("expires_in", 3600) * 1000, new AtomicBoolean()));
    }

    /** Forgets the login. */
    public void deleteAuth() {
        Realm realm = Realm.getDefaultInstance();
        AuthToken auth = storedAuth(realm);
        if (auth != null) {
            realm.beginTransaction();
            auth.deleteFromRealm();
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Hands over a valid access token: the stored one while unexpired, else a refreshed one.
     * Without a login the callback gets an HttpException 401.
     */
    public void getAccessToken(final ICallback<String> callback) {
        Realm realm = Realm.getDefaultInstance();
        AuthToken auth = storedAuth(realm);
        String token = auth != null ? auth.accessToken : null;
        String refresh = auth != null ? auth.refreshToken : null;
        long expiresAt = auth != null ? auth.expiresAt : 0;
        realm.close();

        if (token != null && expiresAt > System.currentTimeMillis() + 60000) {
            callback.onResult(null, token);
            return;
        }
        if (refresh == null) {
            callback.onResult(new HttpException(401, "not logged in"), null);
            return;
        }
        RequestBody body = new FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", refresh)
                .build();
        Request request = new Request.Builder().url(server + "oauth/token").post(body).build();
        enqueue(request, (e, result) -> {
            if (e != null || !result.has("access_token")) {
                callback.onResult(e != null ? e : new HttpException(401, "refresh refused"), null);
                return;
            }
            storeToken(result);
            callback.onResult(null, result.optString("access_token"));
        });
    }

    // ---- plumbing ----

    /** Runs the call; a successful body is parsed to JSON (an array comes wrapped as "data"). */
    public static void enqueue(Request request, final ICallback<JSONObject> callback) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(e, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                int code = response.code();
                try {
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    callback.onResult(e, null);
                    return;
                } finally {
                    response.close();
                }
                if (code < 200 || code >= 300) {
                    callback.onResult(new HttpException(code, text), null);
                } else if (text.trim().startsWith("[")) {
                    try {
                        callback.onResult(null, new JSONObject().put("data", new JSONArray(text)));
                    } catch (JSONException e) {
                        callback.onResult(e, null);
                    }
                } else {
                    callback.onResult(null, json(text));
                }
            }
        });
    }

    /** Sends the request built for the path with a bearer token added. */
    public void authorized(final String path, final RequestBuilder builder, final ICallback<JSONObject> callback) {
        getAccessToken((e, token) -> {
            if (e != null) {
                callback.onResult(e, null);
                return;
            }
            String url = path.startsWith("http") ? path : server + path;
            Request.Builder b = new Request.Builder().url(url).header("Authorization", "Bearer " + token);
            enqueue(builder.build(b).build(), callback);
        });
    }

    public interface RequestBuilder {
        Request.Builder build(Request.Builder builder);
    }

    public static <T> NetworkResult<T> failure(Exception e) {
        boolean auth = e instanceof HttpException && ((HttpException) e).code == 401;
        return new NetworkResult<>(auth ? NetworkResult.ResultCode.AUTHENICATION_ERROR
                : NetworkResult.ResultCode.SERVER_ERROR, null);
    }

    public void GET(String url, ICallback<JSONObject> callback) {
        authorized(url, Request.Builder::get, callback);
    }

    public void POST(String url, ICallback<JSONObject> callback) {
        authorized(url, b -> b.post(RequestBody.create(new byte[0], null)), callback);
    }

    public void postJson(String path, JSONObject body, ICallback<JSONObject> callback) {
        authorized(path, b -> b.post(RequestBody.create(body.toString(),
                MediaType.get("application/json; charset=utf-8"))), callback);
    }

    // ---- activities ----

    /**
     * Copies the JSON members onto the MyFitness fields of the same name; dates are epoch
     * seconds, and "path" is the identity.
     */
    public static MyFitness parseActivity(JSONObject o) {
        MyFitness item = new MyFitness();
        for (Field f : MyFitness.class.getFields()) {
            if (!o.has(f.getName()) || o.isNull(f.getName())) continue;
            try {
                Class<?> t = f.getType();
                if (t == String.class) f.set(item, o.getString(f.getName()));
                else if (t == Double.class) f.set(item, o.getDouble(f.getName()));
                else if (t == Integer.class) f.set(item, o.getInt(f.getName()));
                else if (t == boolean.class) f.set(item, o.getBoolean(f.getName()));
                else if (t == Date.class) f.set(item, new Date(o.getLong(f.getName()) * 1000L));
            } catch (JSONException | IllegalAccessException ignored) {
                // A member of the wrong type leaves the field unset.
            }
        }
        return item;
    }

    public static List<MyFitness> parseActivities(JSONObject result) {
        List<MyFitness> list = new ArrayList<>();
        JSONArray items = result.optJSONArray("activities");
        if (items == null) items = result.optJSONArray("data");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o != null) list.add(parseActivity(o));
        }
        return list;
    }

    public void getActivities(Context context, ICallback<NetworkResult<List<MyFitness>>> callback) {
        GET("oauth/activity", (e, result) -> callback.onResult(e, e != null ? failure(e)
                : new NetworkResult<>(NetworkResult.ResultCode.SUCESS, parseActivities(result))));
    }

    /** The activities since local midnight. */
    public void getTodaysActivities(Context context, ICallback<NetworkResult<List<MyFitness>>> callback) {
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        long from = midnight.getTimeInMillis() / 1000;
        GET("oauth/activity?from=" + from, (e, result) -> callback.onResult(e, e != null ? failure(e)
                : new NetworkResult<>(NetworkResult.ResultCode.SUCESS, parseActivities(result))));
    }

    /** Fills in the activity's details from the server and marks them loaded. */
    public void getActivityDetail(MyFitness activity, ICallback<NetworkResult<MyFitness>> callback) {
        GET("oauth/activity/" + activity.path, (e, result) -> {
            if (e != null) {
                callback.onResult(e, failure(e));
                return;
            }
            MyFitness detail = parseActivity(result.optJSONObject("summary") != null ? result.optJSONObject("summary") : result);
            for (Field f : MyFitness.class.getFields()) {
                try {
                    Object v = f.get(detail);
                    if (v != null && !f.getType().isPrimitive()) f.set(activity, v);
                } catch (IllegalAccessException ignored) {
                }
            }
            activity.activityDetailLoaded = true;
            callback.onResult(null, new NetworkResult<>(NetworkResult.ResultCode.SUCESS, activity));
        });
    }

    /** Uploads a FIT file as multipart "file" with the activity's name. */
    public void uploadFit(String name, File file, Context context, final OnProgressListener listener) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", name != null ? name : file.getName())
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")))
                .build();
        authorized("oauth/upload", b -> b.post(body), (e, result) -> {
            if (e != null) listener.onFail();
            else listener.onComplete();
        });
    }

    // ---- workouts ----

    /** Builds Workouts from a list response ({"workouts": [{path, workout, ...details}]}). */
    public static void buildWorkouts(Context context, final JSONArray items, final ICallback<List<Workout>> callback) {
        final boolean[] answered = {false};
        ShiftController.request(context, controller -> {
            List<Workout> workouts = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject o = items.optJSONObject(i);
                if (o == null) continue;
                workouts.add(new Workout(controller, o.optString("path"), o.optString("workout"), o));
            }
            answered[0] = true;
            callback.onResult(null, workouts);
        });
        if (!answered[0]) {
            callback.onResult(new IllegalStateException("no running service"), null);
        }
    }

    public void getWorkouts(Context context, ICallback<List<Workout>> callback) {
        getWorkouts(context, callback, true);
    }

    /**
     * The athlete's workouts. With useCache, a failed fetch falls back to the cached list; a
     * successful one refreshes the cache.
     */
    public void getWorkouts(final Context context, final ICallback<List<Workout>> callback, final boolean useCache) {
        final WorkoutCache cache = WorkoutCache.getDefault(context);
        GET("oauth/workouts", (e, result) -> {
            JSONArray items = null;
            if (e == null && result != null) {
                items = result.optJSONArray("workouts");
                if (items != null) cache.put(context, items);
            } else if (useCache) {
                items = cache.get(context);
            }
            if (items == null) {
                callback.onResult(e != null ? e : new IOException("no workouts"), new ArrayList<>());
            } else {
                buildWorkouts(context, items, callback);
            }
        });
    }

    /** The workout currently chosen for the athlete on the server, or null when none is. */
    public void getSelectedWorkout(Context context, ICallback<JSONObject> callback) {
        GET("oauth/selected_workout", (e, result) -> {
            if (e != null) callback.onResult(e, null);
            else callback.onResult(null, result.has("workout") ? result : null);
        });
    }

    // ---- misc ----

    /**
     * Fetches the athlete's signature and profile and stores them as the default parameters, so
     * DefaultParameters created afterwards carry them. Blocks until the answer is in.
     */
    public void updateSignature() throws InterruptedException {
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        GET("oauth/parameters", (e, result) -> {
            if (e == null && result != null) {
                DefaultParameters p = new DefaultParameters();
                JSONObject signature = result.optJSONObject("signature");
                if (signature != null) {
                    p.mAthleteParameters.Pmax.setValue(signature.optDouble("pp", p.mAthleteParameters.Pmax.doubleValue()));
                    p.mAthleteParameters.CriticalPower.setValue(signature.optDouble("ftp", p.mAthleteParameters.CriticalPower.doubleValue()));
                    p.mAthleteParameters.wPrime.setValue(signature.optDouble("hie", p.mAthleteParameters.wPrime.doubleValue() / 1000.0) * 1000.0);
                }
                if (result.has("weight")) p.mAthleteParameters.BodyMass.setValue(result.optDouble("weight"));
                p.firstName.setValue(result.optString("first_name", p.firstName.toString()));
                p.lastName.setValue(result.optString("last_name", p.lastName.toString()));
                p.athleteType.setValue(result.optString("athlete_type", p.athleteType.toString()));
                p.avatarUrl.setValue(result.optString("avatar", p.avatarUrl.toString()));
                p.subscription.setValue(result.optString("subscription", p.subscription.toString()));
                p.freshness.setValue(result.optString("freshness", p.freshness.toString()));
                p.unit.setValue(result.optString("unit", p.unit.toString()));
                p.pusherChannel.setValue(result.optString("pusher_channel", p.pusherChannel.toString()));
                p.trainingStatus.setValue(result.optDouble("training_status", p.trainingStatus.doubleValue()));
            }
            done.countDown();
        });
        done.await();
    }

    public void getCurrentWeather(Context context, double latitude, double longitude, ICallback<JSONObject> callback) {
        GET("oauth/weather?lat=" + latitude + "&lng=" + longitude, callback);
    }

    /** Sends the buffered telemetry values of a group ride to its channel; the answer is ignored. */
    public void postTelemetry(Map<String, String> telemetry, String channel) {
        JSONObject body = new JSONObject();
        try {
            body.put("channel", channel);
            body.put("data", new JSONObject(telemetry));
        } catch (JSONException e) {
            return;
        }
        postJson("oauth/telemetry", body, (e, result) -> { });
    }

    public void postLogs(JSONArray logs, final PostLogsListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("logs", logs);
        } catch (JSONException e) {
            listener.failure(e.getMessage());
            return;
        }
        postJson("oauth/logs", body, (e, result) -> {
            if (e != null) listener.failure(e.getMessage());
            else listener.success();
        });
    }

    /**
     * The last workout list the server sent, kept as a JSON file in the app's files so workouts
     * can be chosen offline.
     */
    public static class WorkoutCache {
        public final String fileName;
        public JSONArray items;

        public WorkoutCache(String fileName) {
            this.fileName = fileName;
        }

        /** The application's cache, or a standalone one when the application is not at hand. */
        public static WorkoutCache getDefault(Context context) {
            Context app = context != null ? context.getApplicationContext() : null;
            WorkoutCache cache = app instanceof MyApplication ? ((MyApplication) app).workoutCache
                    : new WorkoutCache("workouts.cache");
            cache.get(app);
            return cache;
        }

        public synchronized void put(Context context, JSONArray workouts) {
            items = workouts;
            if (context == null) return;
            try {
                Files.write(new File(context.getFilesDir(), fileName).toPath(),
                        workouts.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // Only the in-memory copy is kept.
            }
        }

        public synchronized JSONArray get(Context context) {
            if (items == null && context != null) {
                try {
                    File file = new File(context.getFilesDir(), fileName);
                    if (file.exists()) {
                        items = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    }
                } catch (IOException | JSONException ignored) {
                    items = null;
                }
            }
            return items;
        }

        /** The cached details of the workout (matched by path), or null. */
        public synchronized JSONObject getWorkoutDetails(Workout workout) {
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject o = items.optJSONObject(i);
                if (o != null && workout.path != null && workout.path.equals(o.optString("path"))) return o;
            }
            return null;
        }
    }
}
