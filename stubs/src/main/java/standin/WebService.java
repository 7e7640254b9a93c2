// Stand-in for the app's web service (the "serverPath" setting, by default
// https://www.service.example): its oauth/* paths, with accounts, workouts, group sessions and
// weather from the data files and the rides, logs and telemetry sent to it kept in memory.
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.garmin.fit.Decode;
import com.garmin.fit.MesgNum;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;

import okhttp3.HttpUrl;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the web service's paths. oauth/token checks the password (or the refresh token) and
 * issues tokens that expire after {@link #EXPIRES_IN} seconds; every other path needs a live
 * bearer token and answers 401 without one. All state belongs to this object.
 */
public final class WebService {
    /** Seconds a token lives, sent as expires_in. */
    public static final long EXPIRES_IN = 3600;

    private final LiveMessages live;
    public final JSONArray accounts;
    public final JSONArray sessions;
    private final JSONArray workouts;
    private final JSONObject selected;
    private final JSONArray places;
    /** access token -> {account, expires (ms)}; refresh token -> account. */
    private final Map<String, Object[]> access = new HashMap<>();
    private final Map<String, JSONObject> refresh = new HashMap<>();
    /** user_id -> what that user sent. */
    public final Map<String, List<JSONObject>> rides = new HashMap<>();
    public final Map<String, List<Object>> logs = new HashMap<>();
    public final Map<String, List<Object>> telemetry = new HashMap<>();

    public WebService(LiveMessages live) throws IOException {
        this.live = live;
        try {
            accounts = new JSONArray(StandIn.data("accounts.json"));
            workouts = new JSONObject(StandIn.data("workouts.json")).getJSONArray("workouts");
            selected = new JSONObject(StandIn.data("selected_workout.json"));
            places = new JSONArray(StandIn.data("weather.json"));
            // A session starts the given seconds after the service does.
            sessions = new JSONArray(StandIn.data("sessions.json"));
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < sessions.length(); i++) {
                JSONObject session = sessions.getJSONObject(i);
                session.put("start_date", now + session.optLong("starts_in"));
                session.remove("starts_in");
            }
        } catch (JSONException e) {
            throw new IOException("bad data file", e);
        }
    }

    public synchronized MockResponse answer(RecordedRequest request) throws Exception {
        HttpUrl url = HttpUrl.get("https://" + StandIn.SERVICE + request.getPath());
        String path = url.encodedPath();
        if (path.equals("/oauth/token")) {
            return token(form(request.getBody().clone().readUtf8()));
        }
        JSONObject account = bearer(request.getHeader("Authorization"));
        if (account == null) {
            return json(401, new JSONObject().put("error", "invalid_token"));
        }
        JSONObject profile = account.getJSONObject("profile");
        String user = profile.getString("user_id");
        String method = request.getMethod();
        Matcher leave = Pattern.compile("/oauth/session/([^/]+)/leave").matcher(path);
        if (method.equals("POST") && leave.matches()) {
            return leave(leave.group(1), user);
        }
        if (method.equals("POST") && path.equals("/oauth/upload")) {
            return upload(request, user);
        }
        if (method.equals("POST") && (path.equals("/oauth/logs") || path.equals("/oauth/telemetry"))) {
            Object sent = body(request);
            List<Object> kept = path.equals("/oauth/logs") ? logs.computeIfAbsent(user, k -> new ArrayList<>())
                    : telemetry.computeIfAbsent(user, k -> new ArrayList<>());
            kept.add(sent);
            JSONObject answer = new JSONObject().put("success", true).put("count", kept.size());
            // A rider in a group session gets back what the other members posted last; one who
            // shares her ride alone, what the riders near her (Local) or of her club (Squad) did.
            String head2head = path.equals("/oauth/telemetry") ? ((JSONObject) sent).optString("head2head") : "";
            if (head2head.equals("session") || head2head.equals("solo")) {
                answer.put("head2head", new JSONObject().put("data", head2head(user, account, (JSONObject) sent)));
            }
            return json(200, answer);
        }
        if (path.startsWith("/oauth/activity/")) {
            JSONObject ride = ride(user, path.substring("/oauth/activity/".length()));
            return ride == null ? json(404, new JSONObject().put("success", false).put("error", "no such activity"))
                    : json(200, new JSONObject().put("success", true).put("summary", ride));
        }
        switch (path) {
            case "/oauth/parameters":
                return json(200, new JSONObject(profile.toString()).put("success", true));
            case "/oauth/sessions":
                return json(200, new JSONObject().put("success", true).put("sessions", sessionsOf(user)));
            case "/oauth/workouts":
                return json(200, new JSONObject().put("success", true).put("workouts", workouts));
            case "/oauth/selected_workout":
                return json(200, selectedWorkout());
            case "/oauth/activity":
                if (url.queryParameter("paths") != null) {
                    return json(200, summaries(user, profile, url.queryParameter("paths").split(",")));
                }
                return json(200, new JSONObject().put("success", true)
                        .put("activities", activities(user, number(url, "from", 0), Long.MAX_VALUE)));
            case "/oauth/period_statistics":
                return json(200, periodStatistics(user, account, number(url, "period", 0),
                        number(url, "before", Long.MAX_VALUE)));
            case "/oauth/weather/current":
                return json(200, weather(number(url, "lat", Double.NaN), number(url, "lon", Double.NaN)));
            case "/oauth/weather":
                return json(200, weather(number(url, "lat", Double.NaN), number(url, "lng", Double.NaN)));
            default:
                return json(404, new JSONObject().put("success", false).put("error", "no such path"));
        }
    }

    // ---- tokens ----

    private MockResponse token(HttpUrl form) throws JSONException {
        JSONObject account = null;
        if ("password".equals(form.queryParameter("grant_type"))) {
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject a = accounts.getJSONObject(i);
                if (a.getString("username").equalsIgnoreCase(String.valueOf(form.queryParameter("username")))
                        && a.getString("password").equals(form.queryParameter("password"))) {
                    account = a;
                }
            }
        } else if ("refresh_token".equals(form.queryParameter("grant_type"))) {
            account = refresh.remove(String.valueOf(form.queryParameter("refresh_token")));
        }
        if (account == null) {
            return json(400, new JSONObject().put("error", "invalid_grant")
                    .put("error_description", "The user credentials were incorrect."));
        }
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        access.put(accessToken, new Object[]{account, System.currentTimeMillis() + EXPIRES_IN * 1000});
        refresh.put(refreshToken, account);
        return json(200, new JSONObject().put("access_token", accessToken).put("token_type", "Bearer")
                .put("expires_in", EXPIRES_IN).put("refresh_token", refreshToken));
    }

    private JSONObject bearer(String header) {
        Object[] token = header == null || !header.startsWith("Bearer ") ? null : access.get(header.substring(7));
        return token != null && (Long) token[1] > System.currentTimeMillis() ? (JSONObject) token[0] : null;
    }

    // ---- sessions and workouts ----

    private MockResponse leave(String id, String user) throws JSONException {
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject session = sessions.getJSONObject(i);
            if (id.equals(session.optString("session_id"))) {
                JSONArray members = session.optJSONArray("members");
                for (int m = members == null ? -1 : members.length() - 1; m >= 0; m--) {
                    if (user.equals(members.getJSONObject(m).optString("id"))) {
                        members.remove(m);
                    }
                }
                live.publish("all_sessions", "sessions", new JSONObject().put("session", session));
                return json(200, new JSONObject().put("success", true));
            }
        }
        return json(404, new JSONObject().put("success", false).put("error", "no such session"));
    }

    /** The sessions the user owns or is a member of. */
    private JSONArray sessionsOf(String user) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < sessions.length(); i++) {
            if (people(sessions.getJSONObject(i)).containsKey(user)) {
                found.put(sessions.getJSONObject(i));
            }
        }
        return found;
    }

    /** A session's owner and members by id. */
    private static Map<String, JSONObject> people(JSONObject session) throws JSONException {
        Map<String, JSONObject> people = new HashMap<>();
        JSONObject owner = session.optJSONObject("owner");
        if (owner != null) {
            people.put(owner.optString("id"), owner);
        }
        JSONArray members = session.optJSONArray("members");
        for (int m = 0; members != null && m < members.length(); m++) {
            people.put(members.getJSONObject(m).optString("id"), members.getJSONObject(m));
        }
        return people;
    }

    /**
     * Head-to-head rows: for each other person who has posted telemetry, the last post's values
     * under the names a row has (pwr is power, nspd speed, ndist distance). The people are those of
     * the user's sessions (head2head=session); sharing alone (head2head=solo), with a radius (km)
     * the riders whose last posted position lies within it of the user's, else (club) the accounts
     * of the user's club.
     */
    private JSONArray head2head(String user, JSONObject account, JSONObject sent) throws JSONException {
        Map<String, JSONObject> others = new HashMap<>();
        boolean solo = sent.optString("head2head").equals("solo");
        JSONArray mine = solo ? new JSONArray() : sessionsOf(user);
        for (int i = 0; i < mine.length(); i++) {
            others.putAll(people(mine.getJSONObject(i)));
        }
        double[] here = position(user);
        for (int i = 0; solo && i < accounts.length(); i++) {
            JSONObject profile = accounts.getJSONObject(i).getJSONObject("profile");
            double[] there = position(profile.getString("user_id"));
            boolean near = sent.has("radius") && here != null && there != null
                    && kilometres(here, there) <= sent.optDouble("radius");
            boolean clubmate = !sent.has("radius") && sent.has("club") && account.has("club")
                    && account.getString("club").equals(accounts.getJSONObject(i).optString("club"));
            if (near || clubmate) {
                others.put(profile.getString("user_id"), profile);
            }
        }
        others.remove(user);
        String[][] names = {{"power", "pwr"}, {"speed", "nspd"}, {"distance", "ndist"}, {"mpa", "mpa"}, {"hr", "hr"},
                {"pp", "pp"}, {"tp", "tp"}, {"ltp", "ltp"}, {"hie", "hie"}, {"lat", "lat"}, {"lon", "lon"}, {"timestamp", "timestamp"}};
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, JSONObject> other : others.entrySet()) {
            List<Object> posts = telemetry.get(other.getKey());
            if (posts == null || posts.isEmpty()) {
                continue;
            }
            JSONObject last = (JSONObject) posts.get(posts.size() - 1);
            JSONObject person = other.getValue();
            JSONObject row = new JSONObject().put("user", new JSONObject().put("id", other.getKey())
                    .put("name", (person.optString("first_name") + " " + person.optString("last_name")).trim())
                    .put("first_name", person.optString("first_name")).put("last_name", person.optString("last_name"))
                    .put("avatar", person.optString("profile_photo")));
            for (String[] name : names) {
                if (last.has(name[1])) {
                    row.put(name[0], last.get(name[1]));
                }
            }
            rows.put(row);
        }
        return rows;
    }

    /** The user's last posted position (lat, lon), or null when none of her posts had one. */
    private double[] position(String user) {
        List<Object> posts = telemetry.getOrDefault(user, new ArrayList<>());
        for (int i = posts.size() - 1; i >= 0; i--) {
            JSONObject post = (JSONObject) posts.get(i);
            if (post.has("lat") && post.has("lon")) {
                return new double[]{post.optDouble("lat"), post.optDouble("lon")};
            }
        }
        return null;
    }

    /** Great-circle distance between two positions (lat, lon in degrees), in km. */
    private static double kilometres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /** The chosen workout with its details, starting the given seconds after now; {} when none. */
    private JSONObject selectedWorkout() throws JSONException {
        for (int i = 0; i < workouts.length(); i++) {
            JSONObject workout = workouts.getJSONObject(i);
            if (workout.getString("path").equals(selected.optString("workout_id"))) {
                JSONObject answer = new JSONObject(workout.toString()).put("success", true);
                for (Iterator<String> keys = selected.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    answer.put(key, selected.get(key));
                }
                answer.remove("starts_in");
                return answer.put("start_date", System.currentTimeMillis() / 1000 + selected.optLong("starts_in"));
            }
        }
        return new JSONObject().put("success", true);
    }

    // ---- rides ----

    /** Stores an uploaded FIT file under its name with what the FIT SDK reads from it. */
    private MockResponse upload(RecordedRequest request, String user) throws Exception {
        String type = String.valueOf(request.getHeader("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!boundary.find()) {
            return json(400, new JSONObject().put("success", false).put("error", "multipart expected"));
        }
        Map<String, byte[]> parts = new HashMap<>();
        try (MultipartReader reader = new MultipartReader(request.getBody().clone(), boundary.group(1))) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(String.valueOf(part.headers().get("Content-Disposition")));
                if (name.find()) {
                    parts.put(name.group(1), part.body().readByteArray());
                }
            }
        }
        byte[] fit = parts.get("file");
        JSONObject ride = fit == null ? null : readFit(fit);
        if (ride == null) {
            return json(400, new JSONObject().put("success", false).put("error", "no valid FIT file"));
        }
        String name = parts.containsKey("name") ? new String(parts.get("name"), "UTF-8") : "Ride";
        ride.put("path", UUID.randomUUID().toString()).put("name", name).put("description", "")
                .put("autoPause", parts.containsKey("autoPause") && "true".equals(new String(parts.get("autoPause"), "UTF-8")))
                .put("fitSize", fit.length);
        rides.computeIfAbsent(user, k -> new ArrayList<>()).add(ride);
        return json(200, new JSONObject().put("success", true).put("path", ride.getString("path")));
    }

    /**
     * Start (epoch s), duration (s), distance (km) and climb (total_elevation_gain, m) of a FIT
     * activity, with its session's sport and figures: from its session message, else from its
     * first and last records; null when the file is no valid FIT file.
     */
    static JSONObject readFit(byte[] fit) throws JSONException {
        final SessionMesg[] session = {null};
        final List<RecordMesg> records = new ArrayList<>();
        try {
            if (!new Decode().checkFileIntegrity(new ByteArrayInputStream(fit))) {
                return null;
            }
            new Decode().read(new ByteArrayInputStream(fit), mesg -> {
                if (mesg.getNum() == MesgNum.SESSION && session[0] == null) {
                    session[0] = new SessionMesg(mesg);
                } else if (mesg.getNum() == MesgNum.RECORD) {
                    records.add(new RecordMesg(mesg));
                }
            });
        } catch (RuntimeException e) {
            return null;
        }
        JSONObject ride = new JSONObject();
        if (session[0] != null && session[0].getStartTime() != null) {
            ride.put("date", session[0].getStartTime().getDate().getTime() / 1000);
            Float elapsed = session[0].getTotalElapsedTime();
            ride.put("duration", elapsed != null ? elapsed : session[0].getTotalTimerTime());
            ride.put("distance", session[0].getTotalDistance() != null ? session[0].getTotalDistance() / 1000.0 : 0);
            ride.put("total_elevation_gain", session[0].getTotalAscent() != null ? session[0].getTotalAscent() : 0);
            ride.put("session", session(session[0]));
        } else if (!records.isEmpty() && records.get(0).getTimestamp() != null) {
            RecordMesg first = records.get(0);
            RecordMesg last = records.get(records.size() - 1);
            ride.put("date", first.getTimestamp().getDate().getTime() / 1000);
            ride.put("duration", last.getTimestamp().getTimestamp() - first.getTimestamp().getTimestamp());
            ride.put("distance", last.getDistance() != null ? last.getDistance() / 1000.0 : 0);
        } else {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS000", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return ride.put("start_date", new JSONObject().put("timezone", "UTC")
                .put("date", format.format(ride.getLong("date") * 1000)));
    }

    /** A FIT session's sport and figures as a summary's session: speeds in km/h. */
    private static JSONObject session(SessionMesg mesg) throws JSONException {
        String sport = mesg.getSport() != null ? mesg.getSport().name() : "CYCLING";
        JSONObject session = new JSONObject().put("sport", sport.charAt(0) + sport.substring(1).toLowerCase(Locale.US))
                .put("total_elevation_gain", mesg.getTotalAscent() != null ? mesg.getTotalAscent() : 0);
        session.putOpt("avg_power", mesg.getAvgPower()).putOpt("max_power", mesg.getMaxPower())
                .putOpt("avg_heart_rate", mesg.getAvgHeartRate()).putOpt("max_heart_rate", mesg.getMaxHeartRate())
                .putOpt("total_calories", mesg.getTotalCalories());
        if (mesg.getAvgSpeed() != null) {
            session.put("avg_speed", mesg.getAvgSpeed() * 3.6);
        }
        if (mesg.getMaxSpeed() != null) {
            session.put("max_speed", mesg.getMaxSpeed() * 3.6);
        }
        return session;
    }

    /**
     * The summaries of the user's rides named by paths, keyed by path: the ride's session, start,
     * distance, duration and climb, and the athlete's signature (sig). Unknown paths are left out.
     */
    private JSONObject summaries(String user, JSONObject profile, String[] paths) throws JSONException {
        JSONObject found = new JSONObject();
        for (String path : paths) {
            JSONObject ride = ride(user, path);
            if (ride != null) {
                JSONObject summary = new JSONObject().put("session", ride.optJSONObject("session"))
                        .put("start_date", ride.get("start_date")).put("distance", ride.optDouble("distance"))
                        .put("duration", ride.optDouble("duration"))
                        .put("activity_type", "Cycling").put("sig", profile.optJSONObject("signature"));
                found.put(path, new JSONObject().put("summary", summary));
            }
        }
        return new JSONObject().put("success", true).put("activities", found);
    }

    private JSONObject ride(String user, String path) {
        for (JSONObject ride : rides.getOrDefault(user, new ArrayList<>())) {
            if (ride.optString("path").equals(path)) {
                return ride;
            }
        }
        return null;
    }

    /** The user's rides started in [from, before), newest first. */
    private JSONArray activities(String user, long from, long before) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject ride : rides.getOrDefault(user, new ArrayList<>())) {
            if (ride.optLong("date") >= from && ride.optLong("date") < before) {
                found.add(ride);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        return new JSONArray(found);
    }

    /**
     * Count, distance and time of the rides in the period, with the athlete's signature and the
     * account's training load (its training_load figures, as the data file gives them).
     */
    private JSONObject periodStatistics(String user, JSONObject account, long from, long before) throws JSONException {
        JSONObject profile = account.getJSONObject("profile");
        JSONArray found = activities(user, from, before);
        double distance = 0;
        double duration = 0;
        for (int i = 0; i < found.length(); i++) {
            distance += found.getJSONObject(i).optDouble("distance");
            duration += found.getJSONObject(i).optDouble("duration");
        }
        JSONObject stats = new JSONObject().put("count", found.length()).put("distance", distance).put("duration", duration);
        JSONObject signature = profile.optJSONObject("signature");
        // HIE in J, as the app takes it: the signature's atc (its hie is in kJ).
        for (String[] key : new String[][]{{"ftp", "ftp"}, {"pp", "pp"}, {"hie", "atc"}, {"ltp", "ltp"}}) {
            if (signature != null && signature.has(key[1])) {
                stats.put("start_" + key[0], signature.get(key[1])).put("end_" + key[0], signature.get(key[1]));
            }
        }
        JSONObject load = account.optJSONObject("training_load");
        for (Iterator<String> keys = load == null ? null : load.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            stats.put(key, load.get(key));
        }
        return new JSONObject().put("success", true).put("activity_statistics", stats);
    }

    // ---- weather ----

    /** The weather of the place nearest the point, observed now. */
    private JSONObject weather(double lat, double lon) throws JSONException {
        if (Double.isNaN(lat) || Double.isNaN(lon) || places.length() == 0) {
            return new JSONObject().put("success", false).put("error", "lat and lon expected");
        }
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            double dLat = Math.toRadians(place.getDouble("lat") - lat);
            double dLon = Math.toRadians(place.getDouble("lon") - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(place.getDouble("lat"))) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < best) {
                best = a;
                nearest = place;
            }
        }
        JSONObject answer = new JSONObject(nearest.toString()).put("success", true)
                .put("time", System.currentTimeMillis() / 1000);
        // Sunrise and sunset are kept as UTC clock times ("06:12") and sent for today.
        long midnight = System.currentTimeMillis() / 86400000L * 86400L;
        for (String key : new String[]{"sunrise", "sunset"}) {
            String[] clock = nearest.getString(key).split(":");
            answer.put(key, midnight + Integer.parseInt(clock[0]) * 3600L + Integer.parseInt(clock[1]) * 60L);
        }
        answer.remove("lat");
        answer.remove("lon");
        return answer;
    }

    // ---- plumbing ----

    private static HttpUrl form(String body) {
        return HttpUrl.get("https://" + StandIn.SERVICE + "/?" + body);
    }

    /** A posted body: a JSON value, or the form's names and values as an object. */
    private static Object body(RecordedRequest request) throws JSONException {
        String text = request.getBody().clone().readUtf8();
        if (String.valueOf(request.getHeader("Content-Type")).startsWith("application/json")) {
            return new JSONObject(text);
        }
        HttpUrl form = form(text);
        JSONObject values = new JSONObject();
        for (String name : form.queryParameterNames()) {
            values.put(name, form.queryParameter(name));
        }
        return values;
    }

    private static long number(HttpUrl url, String name, long otherwise) {
        try {
            return Long.parseLong(url.queryParameter(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static double number(HttpUrl url, String name, double otherwise) {
        try {
            return Double.parseDouble(url.queryParameter(name));
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    private static MockResponse json(int code, JSONObject body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(body.toString());
    }
}
