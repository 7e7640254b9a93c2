/*
 * Process-wide holder of the signed-in user's JSON, created lazily by getInstance and filled from
 * the stored "userInfoJSON" setting. setUserJson is the one path that replaces the JSON: it
 * publishes the data to AppSettings, copies power, weight and sport parameters into fields, picks
 * the profile index and refreshes the feature flag. Readers take fields from the JSON on each call
 * and return defaults instead of throwing when fields are missing.
 */
package user;

import analytics.AnalyticsEvent;
import app.fragment.callbacks.ResponseHandler;
import app.home.ui.MultiTask;
import app.recording.display.RecordingDisplayConfig;
import app.model.ModelHolder;
import org.json.JSONArray;
import org.json.JSONObject;
import route.tracking.AppSettings;
import singleton.StringResources;

import java.util.ArrayList;

public final class UserSession {

    public static UserSession instance;
    public static final String[] riderTypeNames = {"Power Sprinter", "Road Sprinter", "Pursuiter", "Puncheur", "Breakaway Specialist", "Rouleur", "GC Specialist", "Climber", "Sprint Time-Triallist", "Time-Triallist", "Endurance"};
    public static final String[] sprinterTypeNames = {"Sprinter", "Long Sprinter", "Short Middle Distance", "Long Middle Distance", "Long Distance", "Marathon"};
    public static final String[] powerLabels = {"10 Sec Power", "2 Min Power", "3 Min Power", "4 Min Power", "5 Min Power", "6 Min Power", "8 Min Power", "10 Min Power", "20 Min Power", "1 Hr Power", "2 Hr Power", "3+ Hr Power"};
    public static final String[] shortPowerLabels = {"15 Sec Power", "1 Min Power", "5 Min Power", "15 Min Power", "30 Min Power", "3 Hour Power"};
    public static final int[] durationSeconds = {70, 150, 210, 270, 330, 420, 540, 900, 2400, 5400};
    public static final int[] powerDurationSeconds = {38, 180, 600, 1800, 7250};
    /**
     * Defaults to 200 until "parameters.ftp" is read in setUserJson.
     */
    public double ftp;
    public ModelHolder store;
    /**
     * Both this and ftpHeadroom are set from the same "pp" parameter, defaulting to 1000.
     */
    public double powerThreshold;
    /**
     * Zero means unknown; toWattsPerKg then loads "athleteWeight" from settings and caches it
     * here.
     */
    public double weight;
    /** The athlete's peak power, to which the workout graph's y axis reaches (plus 100 W). */
    public double ftpHeadroom;
    public JSONObject userJson;
    public String sport;
    /**
     * Index into the list from getProfiles; setUserJson resets it to 0 before matching the saved
     * profile id.
     */
    public int profileIndex;
    public final ArrayList profileCache;
    public boolean specialUser;

    public UserSession() {
        this.ftp = 200.0;
        this.powerThreshold = 1000.0;
        this.ftpHeadroom = 1000.0;
        this.weight = 0.0;
        this.sport = "Cycling";
        this.profileIndex = 0;
        this.specialUser = false;
        this.profileCache = new ArrayList();
        this.store = new ModelHolder();

        // Any failure reading or parsing the stored JSON is swallowed, leaving the defaults above
        // and a null userJson.
        try {
            ResponseHandler dataManager = AppSettings.getInstance().getSettings();
            String jsonStr = dataManager.getString("userInfoJSON");
            if (jsonStr != null && jsonStr.length() > 0) {
                this.setUserJson(new JSONObject(jsonStr));
            }
        } catch (Exception _ex) {}
    }

    public static UserSession getInstance() {
        if (UserSession.instance == null) {
            UserSession.instance = new UserSession();
        }
        return UserSession.instance;
    }

    public static boolean isImperialUnits() {
        ResponseHandler settings = AppSettings.getInstance().getSettings();
        String unit_system = settings.getString("displayUnits");
        return "imperial".equalsIgnoreCase(unit_system);
    }

    public final String getUserId() {
        try {
            // A null userJson or a missing "user_id" both end in the catch and yield an empty
            // string.
            return userJson.getString("user_id");
        } catch (Exception _ex) {
            return "";
        }
    }

    public final boolean hasFeature(String featureName) {
        if (StringResources.isNullOrEmpty(featureName)) return false;
        if (this.userJson != null && this.userJson.length() != 0 && this.userJson.has("features")) {
            try {
                JSONObject features = this.userJson.getJSONObject("features");
                // Only a present key readable as boolean true passes; a missing or non-object
                // features entry, a missing key or an unreadable value all give false.
                if (features != null && features.has(featureName) && features.getBoolean(featureName)) {
                    return true;
                }
            } catch (Exception _ex) {}
            return false;
        }
        return false;
    }

    public final boolean isSuccess() {
        return this.userJson != null && this.userJson.optBoolean("success", false);
    }

    public final boolean isInternalUser() {
        String username;
        try {
            username = this.userJson.getString("username");
        } catch (Exception _ex) {
            username = "";
        }
        // A missing username or a null userJson becomes an empty string, which does not match.
        return username.equalsIgnoreCase("sample_user");
    }

    public final RecordingDisplayConfig addUserHeaders(RecordingDisplayConfig config) {
        // The profile header is only sent when the user has more than one profile
        int displayConfig;
        if (this.getProfiles().size() > 1) {
            displayConfig = 1;
        } else {
            displayConfig = 0;
        }
        if (displayConfig != 0) {
            String userId = this.getUserId();
            // Both branches send X-User-Id, and X-Profile carries the id of the profile at
            // profileIndex. The same config object is changed and returned.
            config.putValue("X-User-Id", userId);

            Profile profile = this.getCurrentProfile();
            config.putValue("X-Profile", profile.getId());
        } else {
            config.putValue("X-User-Id", this.getUserId());
        }
        return config;
    }

    public final ArrayList getProfiles() {
        // A new list and new Profile objects are built on each call from the current JSON.
        ArrayList result = new ArrayList();

        if (this.userJson != null) {
            JSONArray profiles = this.userJson.optJSONArray("profiles");
            if (profiles != null) {
                for (int i = 0; i < profiles.length(); ++i) {
                    // optJSONObject yields null for entries that are not objects, so an array like
                    // [obj, 5, obj] gives two profiles.
                    JSONObject profileJson = profiles.optJSONObject(i);
                    if (profileJson != null) {
                        Profile newProfile = new Profile(profileJson);
                        result.add(newProfile);
                    }
                }
            }
        }

        // Without stored profiles, build a primary profile from the top-level user data
        if (result.size() == 0 && this.userJson != null) {
            // Runs only when userJson exists but lists no object profiles, so the result is empty
            // only while userJson is null. The profile built here takes its sport from the sport
            // field and has no "_id" entry.
            ResponseHandler params = new ResponseHandler(19);
            params.putBoolean("primary", true);
            params.putString(this.sport, "sport");

            double trainingStatus = this.userJson.optDouble("training_status", 0.0);
            String freshness = this.userJson.optString("freshness", "");
            params.putDouble(trainingStatus, "training_status");
            params.putString(freshness, "freshness");

            String athleteType = this.userJson.optString("athlete_type");
            params.putString(athleteType, "athlete");

            JSONObject signature = this.userJson.optJSONObject("signature");
            try {
                ((JSONObject) params.target).put("signature", signature);
            } catch (Exception _ex) {}

            Profile profile = new Profile((JSONObject) params.target);
            result.add(profile);
        }
        return result;
    }

    /**
     * profileIndex must lie within getProfiles; with no userJson the list is empty and get throws
     * IndexOutOfBoundsException.
     */
    public final Profile getCurrentProfile() {
        return (Profile) getProfiles().get(profileIndex);
    }

    public final void setUserJson(JSONObject json) {
        this.userJson = json;
        this.specialUser = false;
        // json must be non-null, because its string form is taken at once; that string is
        // published as an AnalyticsEvent and reparsed below.
        String jsonStr = json.toString();

        if (jsonStr != null && jsonStr.length() > 0) {
            AnalyticsEvent event = new AnalyticsEvent(jsonStr, 6);
            AppSettings.getInstance().replaceSettings(event, null);
        }

        try {
            this.userJson = new JSONObject(jsonStr);
            String firstName = this.userJson.getString("first_name");
            String lastName = this.userJson.getString("last_name");
            // getString throws when first_name, last_name or display_units is absent, which skips
            // the MultiTask update and the rest of this block.
            String displayUnits = this.userJson.getString("display_units");

            MultiTask multiTask = new MultiTask(firstName, lastName, displayUnits, 9);
            AppSettings.getInstance().replaceSettings(multiTask, null);

            if (this.userJson.has("parameters")) {
                JSONObject params = this.userJson.getJSONObject("parameters");
                if (params != null && params.length() > 0 && params.has("carb_bias")) {
                    params.getDouble("carb_bias");
                }
            }
        } catch (Exception _ex) {}

        if (this.userJson != null && this.userJson.has("parameters")) {
            try {
                // A "parameters" value that is not an object makes params null, and the resulting
                // exception is caught before any field changes.
                JSONObject params = this.userJson.optJSONObject("parameters");
                this.ftp = params.optDouble("ftp", 200.0);
                this.powerThreshold = params.optDouble("pp", 1000.0);
                this.ftpHeadroom = params.optDouble("pp", 1000.0);
                this.weight = params.optDouble("weight", 0.0);
                this.sport = params.optString("sport", "Cycling");

                // Sent only after all the fields are assigned, so listeners see a consistent set.
                AppSettings.getInstance().replaceSettings(new UserSettingsUpdate(0, this), null);
            } catch (Exception _ex2) {}
        }

        ArrayList profiles = this.getProfiles();
        ResponseHandler settings = AppSettings.getInstance().getSettings();
        String defaultProfile = this.userJson.optString("default_profile");
        // The saved "profileId" setting wins; when it is absent the JSON's "default_profile" is
        // used.
        String profileId = ((JSONObject) settings.target).optString("profileId", defaultProfile);

        this.profileIndex = 0;
        if (profileId != null) {
            // The loop keeps the last match and compares ids case-sensitively; with no match
            // profileIndex stays 0. Example: ids [a, b, c] and profileId b give index 1.
            for (int i = 0; i < profiles.size(); ++i) {
                Profile profile = (Profile) profiles.get(i);
                if (profile.getId().equals(profileId)) {
                    this.profileIndex = i;
                }
            }
        }

        // Computed last, so it reflects the final userJson.
        this.specialUser = this.hasFeature("specialUser");
    }

    public final double toWattsPerKg(double watts) {
        if (watts == 0.0) return 0.0;
        if (this.weight == 0.0) {
            ResponseHandler settings = AppSettings.getInstance().getSettings();
            this.weight = settings.getDouble("athleteWeight");
        }
        // A weight still zero after the settings lookup means none is known, so 0 is returned
        // instead of dividing. Example: 300 W at 75 kg gives 4.0.
        if (this.weight == 0.0) return 0.0;
        return watts / this.weight;
    }
}
