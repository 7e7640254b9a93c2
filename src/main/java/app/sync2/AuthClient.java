/*
 * Keeps OAuth tokens in Realm under a key that is the SHA-512 hash of a stored salt and title
 * pair, and asks the server for tokens and the user's parameters. initKey must run first to create
 * the pair and a token row; until then currentHash is null and withStoredKey hands its action a
 * null token. withStoredKey is the shared path: it opens the default Realm, finds the token for
 * the current hash, runs the action and closes the Realm. loadParameters writes the parameters
 * reply into a new ModelHolder and puts that model on the session.
 */
package app.sync2;

import android.util.Base64;

import app.fragment.callbacks.ResponseHandler;
import app.home.ui.TaskDispatcher;
import app.recording.display.RecordingDisplayConfig;
import app.ride.data.RealmMigration;
import app.ui2.BooleanParameter;
import app.ui2.PersistedSetting;
import app.ui2.PhysiologyDefaults;
import app.ui2.ScaledParameter;
import app.ui2.TextItem;
import app.ui2.UserRole;
import app.ui2.Utils;

import bytes.ByteData;
import callback.ResultCallback;
import callback.TaskCallback;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;

import estimation.AccuracyEstimator;
import http.FormData;
import http.HttpClient;
import http.HttpClientBuilder;
import http.HttpRequest;

import io.realm.Realm;
import io.realm.RealmQuery;

import j$.util.Objects;

import logging.Logger2;
import app.model.ModelHolder;
import route.tracking.AppSettings;
import singleton.StringResources;
import text.CharsetConstants;
import url.UrlEncoder;
import user.Profile;
import user.UserSession;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthClient {

    public static final HttpClient httpClient = new HttpClient(new HttpClientBuilder());

    /**
     * Number of random salt bytes in initKey; each becomes two hex characters, so the salt string
     * is 16 characters long.
     */
    public static final int keyLength = 8;

    public String serverUrl;

    public AuthClient() {
        // An unset or empty serverPath preference falls back to the built-in server; any other
        // value is used exactly as stored.
        String string = AppSettings.getInstance().getPreferences().getString("serverPath");
        this.serverUrl = (string == null || string.length() <= 0) ? "https://www.service.example" : string;
    }

    /**
     * Returns false for a null reply, one with an "error" field, or one lacking access_token,
     * refresh_token or expires_in, since getString and getLong throw JSONException on a missing
     * key. Otherwise the result is the flag TokenWriter leaves in atomicBoolean, read after
     * withStoredKey has run it and closed the Realm.
     */
    public static boolean saveTokens(AuthClient authClient, JSONObject jSONObject) {
        if (jSONObject == null) {
            return false;
        }
        jSONObject.toString();
        if (jSONObject.has("error")) {
            return false;
        }
        try {
            String accessToken = jSONObject.getString("access_token");
            String refreshToken = jSONObject.getString("refresh_token");
            long expiresIn = jSONObject.getLong("expires_in");
            // expires_in is in seconds, as the OAuth answer gives it; the expiry is kept in
            // milliseconds. For example, now 1,000,000 and expires_in 3600 give 4,600,000.
            long expiresAt = System.currentTimeMillis() + expiresIn * 1000;
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            withStoredKey(new TokenWriter(accessToken, refreshToken, expiresAt, atomicBoolean));
            return atomicBoolean.get();
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * A null reply, or one without a "success" field, counts as failure.
     */
    public static boolean isSuccess(JSONObject response) {
        return response != null && response.optBoolean("success");
    }

    /**
     * Runs an AccuracyEstimator built with 24 through withStoredKey, so it gets the open Realm and
     * the current token, or null before initKey has run.
     */
    public static void scheduleRefresh() {
        withStoredKey(new AccuracyEstimator(24));
    }

    /**
     * The callback runs before the Realm closes and gets the token's access token, or null when no
     * pair exists yet or no token matches the hash.
     */
    public static void getAccessToken(ResultCallback resultCallback) {
        Realm realm = Realm.getDefaultInstance();
        String hash = currentHash();
        if (hash == null) {
            resultCallback.onResult(null);
        } else {
            RealmQuery realmQuery = realm.where(AuthToken.class);
            realmQuery.c("key", hash);
            AuthToken authToken = (AuthToken) realmQuery.e();
            resultCallback.onResult(authToken != null ? authToken.getAccessToken() : null);
        }
        realm.close();
    }

    /**
     * Notes and title are copied out before close, because a Realm object can't be read once its
     * Realm is closed. With no stored pair it returns null, which callers here treat as having no
     * token.
     */
    public static String currentHash() {
        Realm realm = Realm.getDefaultInstance();
        RealmStringPair realmStringPair = realm.where(RealmStringPair.class).e();
        if (realmStringPair == null) {
            realm.close();
            return null;
        }
        String notes = realmStringPair.getNotes();
        String title = realmStringPair.getTitle();
        realm.close();
        return hashCredentials(notes, title);
    }

    /**
     * Hashes notes followed by title in the platform default charset and Base64-encodes the
     * 64-byte digest with flags 3, NO_PADDING plus NO_WRAP, giving one 86-character line. It
     * returns null only if SHA-512 is unavailable.
     */
    public static String hashCredentials(String notes, String title) {
        String encodeToString = null;
        try {
            String str = notes + title;
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            encodeToString = Base64.encodeToString(messageDigest.digest(str.getBytes()), 3);
            return encodeToString;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return encodeToString;
        }
    }

    /**
     * The action gets the open default Realm and the token keyed by the current hash, or null when
     * no token matches or no pair exists; the Realm closes right after, so the action must not
     * keep Realm objects for later.
     */
    public static void withStoredKey(RealmMigration action) {
        Realm realm = Realm.getDefaultInstance();
        String hash = currentHash();
        if (hash == null) {
            action.migrate(realm, null);
        } else {
            RealmQuery realmQuery = realm.where(AuthToken.class);
            realmQuery.c("key", hash);
            action.migrate(realm, (AuthToken) realmQuery.e());
        }
        realm.close();
    }

    /**
     * Logs in again with the stored key, as the head-unit extension does when the network comes
     * back; callback hears the outcome from the login task.
     */
    public final void withStoredKey(android.content.Context context, callbacks.TaskCallback callback) {
        withStoredKey(new app.tasks3.TaskDispatcher(this, callback, context));
    }

    /**
     * Bad JSON comes out as an IOException the signature doesn't declare; Java rejects a catch of
     * IOException around this call alone, so a caller must catch Exception or Throwable.
     */
    public static JSONObject parseJson(String str) {
        try {
            try {
                return new JSONObject(str);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } catch (Throwable thrown) {
            // rethrows the checked IOException without declaring it
            throw rethrow(thrown);
        }
    }

    /**
     * A first call stores a new random salt with title; later calls keep the stored pair, so their
     * title is not saved. Either way it then makes sure a token row exists for the pair's hash,
     * leaving an existing token as it is.
     */
    public static void initKey(String title) throws java.security.NoSuchAlgorithmException {
        Realm realm = Realm.getDefaultInstance();
        realm.b();
        RealmStringPair realmStringPair = realm.where(RealmStringPair.class).e();
        if (realmStringPair == null) {
            // new record: random salt written as hex
            int length = keyLength;
            byte[] salt = new byte[length];
            new SecureRandom().nextBytes(salt);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                // Masking before the shift drops the sign bits: byte 0xA7 is -89, an int with all
                // high bits set, and & 0xf0 leaves 0xA0, which shifts to 10; the low nibble, 7,
                // comes from & 15.
                int high = (salt[i] & 0xf0) >> 4;
                char[] table = Utils.HEX_DIGITS;
                sb.append(table[high]);
                sb.append(table[salt[i] & 15]);
            }
            String string = sb.toString();
            RealmStringPair newPair = (RealmStringPair) realm.I(RealmStringPair.class);
            newPair.setNotes(string);
            newPair.setTitle(title);
            realmStringPair = newPair;
        }
        String hash = hashCredentials(realmStringPair.getNotes(), realmStringPair.getTitle());
        RealmQuery realmQuery = realm.where(AuthToken.class);
        realmQuery.c("key", hash);
        AuthToken authToken = (AuthToken) realmQuery.e();
        if (authToken == null) {
            authToken = (AuthToken) realm.J(AuthToken.class, hash);
        }
        realm.q();
        authToken.toString();
        realm.close();
    }

    public final String buildUrl(String str) {
        return this.serverUrl + "/" + str;
    }

    /**
     * Takes name/value pairs in order, so ("a", "1", "b", "2") sends form fields a=1 and b=2; an
     * odd count throws before any request. Both are percent-encoded with the same character set,
     * then posted to oauth/token with a Basic Authorization header of the Base64 client
     * credentials; the reply goes to ResponseHandler with code 17 and taskCallback.
     */
    public final void requestToken(TaskCallback taskCallback, String... strArr) {
        if (strArr.length % 2 != 0) {
            throw new IllegalArgumentException("Must have even number of pair arguments.");
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i + 1 < strArr.length; i += 2) {
            String str = strArr[i];
            String str2 = strArr[i + 1];
            arrayList.add(UrlEncoder.encode(str, 0, 0, " !\"#$&'()+,/:;<=>?@[\\]^`{|}~", false, false, false, false, 91));
            arrayList2.add(UrlEncoder.encode(str2, 0, 0, " !\"#$&'()+,/:;<=>?@[\\]^`{|}~", false, false, false, false, 91));
        }
        RecordingDisplayConfig recordingDisplayConfig = new RecordingDisplayConfig(5);
        recordingDisplayConfig.setBaseUrl(buildUrl("oauth/token"));
        recordingDisplayConfig.setMethod("POST", new FormData(arrayList, arrayList2));
        Charset charset = CharsetConstants.defaultCharset;
        byte[] bytes = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(charset);
        recordingDisplayConfig.putValue("Authorization", "Basic ".concat(new ByteData(bytes).encodeBase64()));
        httpClient.prepare(new HttpRequest(recordingDisplayConfig)).send(new ResponseHandler(17, taskCallback));
    }

    /**
     * Returns true only when the reply's error is "invalid_token"; a successful load, a null reply
     * and any other failure return false. The reply reaches atomicReference through TaskDispatcher
     * and is read right after withStoredKey returns, so it is null if nothing was set by then.
     */
    public final boolean loadParameters() {
        String strBuildUrl = buildUrl("oauth/parameters");
        AtomicReference atomicReference = new AtomicReference(null);
        withStoredKey(new TaskDispatcher(strBuildUrl, 17, atomicReference));
        JSONObject jSONObject = (JSONObject) atomicReference.get();
        ModelHolder model = new ModelHolder();
        Objects.toString(jSONObject);
        // On success the reply is stamped with t0, the current time in milliseconds, before it
        // goes to the session and the user.
        if (isSuccess(jSONObject)) {
            try {
                jSONObject.put("t0", System.currentTimeMillis());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            UserSession.getInstance().setUserJson(jSONObject);
            // The user's name, features and values as the screens and switches read them.
            com.velvono.common.user.XertUser.instance().setInfo(jSONObject);
        }
        // The model is filled and stored only when the reply also has "parameters"; a success
        // without them leaves the session store as it was.
        if (jSONObject != null && isSuccess(jSONObject) && jSONObject.has("parameters")) {
            jSONObject.optBoolean("success");
            JSONObject parameters = jSONObject.optJSONObject("parameters");
            jSONObject.toString();
            Profile profile = UserSession.getInstance().getCurrentProfile();
            JSONObject signature = ((JSONObject) profile.values.target).optJSONObject("signature");
            AppSettings settings;
            // With no saved signature in the profile, an empty one marked isDefault is used, so
            // ftp, atc and pp all read as 0.0.
            if (signature != null) {
                settings = new AppSettings(signature);
            } else {
                settings = new AppSettings(new JSONObject());
                settings.settings.putBoolean("isDefault", true);
            }
            double ftp = ((JSONObject) settings.settings.target).optDouble("ftp", 0.0d);
            double atc = ((JSONObject) settings.settings.target).optDouble("atc", 0.0d);
            double pp = ((JSONObject) settings.settings.target).optDouble("pp", 0.0d);
            // A missing weight reads as 0.0 and a missing carb_bias as 1.5.
            double weight = parameters.optDouble("weight", 0.0d);
            double carbBias = parameters.optDouble("carb_bias", 1.5d);
            TextItem textItem = (TextItem) model.freshnessItem;
            ResponseHandler values = profile.values;
            String freshness = values.getString("freshness");
            textItem.updateText(freshness);
            ((PersistedSetting) model.ftpSetting).setValue(((JSONObject) values.target).optDouble("training_status", 0.0d));
            if (parameters.has("enable_carb_depletion")) {
                // grant the carb depletion tester role to the stored token
                UserRole[] roles = {UserRole.TESTER_CARB_DEPLETION};
                Realm realm = Realm.getDefaultInstance();
                RealmStringPair realmStringPair = realm.where(RealmStringPair.class).e();
                if (realmStringPair != null) {
                    RealmQuery realmQuery = realm.where(AuthToken.class);
                    realmQuery.c("key", hashCredentials(realmStringPair.getNotes(), realmStringPair.getTitle()));
                    AuthToken authToken = (AuthToken) realmQuery.e();
                    if (authToken != null) {
                        // The HashSet merges the new level with the bytes already stored and drops
                        // duplicates: payload {3, 5} with level 5 stays two bytes, with level 7
                        // becomes three. The set's iteration order, not the old order, decides the
                        // new array's order.
                        HashSet hashSet = new HashSet();
                        if (authToken.getPayload() != null) {
                            byte[] payload = authToken.getPayload();
                            for (byte b : payload) {
                                hashSet.add(Byte.valueOf(b));
                            }
                        }
                        hashSet.add(Byte.valueOf(roles[0].accessLevel));
                        byte[] newPayload = new byte[hashSet.size()];
                        Iterator it = hashSet.iterator();
                        int index = 0;
                        while (it.hasNext()) {
                            newPayload[index] = ((Byte) it.next()).byteValue();
                            index++;
                        }
                        realm.b();
                        authToken.setPayload(newPayload);
                        realm.q();
                    }
                }
                realm.close();
            }
            ((TextItem) model.subscription).updateText(jSONObject.optString("subscription"));
            ((ScaledParameter) ((PhysiologyDefaults) model.physiology).thresholdPower).setValue(ftp);
            ((ScaledParameter) ((PhysiologyDefaults) model.physiology).highIntensityEnergy).setValue(atc / 1000.0d);
            ((ScaledParameter) ((PhysiologyDefaults) model.physiology).peakPower).setValue(pp);
            ((PersistedSetting) ((PhysiologyDefaults) model.physiology).bodyMass).setValue(weight);
            ((PersistedSetting) ((PhysiologyDefaults) model.physiology).carbBias).setValue(carbBias);
            String pusherChannel = parameters.optString("pusher_channel");
            ((TextItem) model.pusherChannel).updateText(pusherChannel);
            // A non-empty pusher_channel starts a TaskDispatcher with code 18 for it; an empty or
            // missing one starts nothing.
            if (!StringResources.isEmpty(pusherChannel)) {
                withStoredKey(new TaskDispatcher(this, 18, pusherChannel));
            }
            // Carb depletion is 1.0 when the parameters contain enable_carb_depletion, whatever
            // its value, else 0.0.
            if (parameters.has("enable_carb_depletion")) {
                ((BooleanParameter) model.carbDepletion).setValue(1.0d);
            } else {
                ((BooleanParameter) model.carbDepletion).setValue(0.0d);
            }
            String avatar = jSONObject.optString("avatar");
            if (!avatar.isEmpty()) {
                ((TextItem) model.nameItem).updateText(avatar);
            }
            // The model becomes the session store only here, after every field above is set.
            UserSession.getInstance().store = model;
            Logger2.refresh();
            XertApp app = XertApp.getInstance();
            MainService mainService = app.serviceRef.get();
            // A session is started only when the main service exists, has a dispatcher and the app
            // reports an active session.
            if (mainService != null && mainService.dispatcher != null && app.isSessionActive()) {
                mainService.dispatcher.startSession(mainService, app.getActivityTag());
            }
        } else if (jSONObject != null && "invalid_token".equals(jSONObject.optString("error"))) {
            return true;
        }
        return false;
    }

    /**
     * Leaves serverUrl null, so buildUrl gives "null/" plus the path unless serverUrl is set
     * first.
     */
    public AuthClient(int ignored) {}

    /**
     * T lets the compiler treat any Throwable as unchecked, so the original exception is thrown
     * unchanged; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
