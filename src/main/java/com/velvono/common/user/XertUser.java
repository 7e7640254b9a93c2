/*
 * Holds the signed-in user's profile as a process-wide singleton, built from the server's user
 * JSON. setInfo stores the raw JSON and the name, unit and tag fields in XertStore and reads
 * carb_bias. getAdditionalParameters then copies power, weight, sport, training status and
 * freshness into fields and into defaultParameters. Names, units and the specialUser flag are read
 * back from XertStore. Tags, id, profiles and the power fields come from in-memory state, so they
 * stay at their defaults until setInfo runs.
 */
package com.velvono.common.user;

import com.velvono.common.store.XertStore;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.DefaultParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class XertUser {

    /**
     * Created on the first call to instance().
     */
    public static XertUser Instance = null;

    public static XertUser instance() {
        if (Instance == null) {
            Instance = new XertUser();
        }

        return Instance;
    }

    public String primarySport;
    /**
     * These are the values used until setInfo supplies parameters. A weight of 0 means unknown,
     * and wattsPerKgAtPower then returns 0.
     */
    public double peakPower = 1000.0;
    public double weightInKg = 0;
    public double trainingStatus = 0;
    public double carbBias = 1.5;
    public String freshness = "";
    public ArrayList<String> tags = new ArrayList<>();

    public JSONObject json = new JSONObject();
    public DefaultParameters defaultParameters = new DefaultParameters();

    public XertUser() {
        primarySport = "Cycling";
    }

    /**
     * Saves the raw JSON to XertStore first, then parses it again. If first_name, last_name or
     * display_units is missing, getString throws and the rest of the block is skipped, carb_bias
     * included; tags may be missing (the web service's answer has none), which leaves specialUser.
     */
    public void setInfo(JSONObject info) {
        json = info;

        String jsonString = json.toString();
        if (jsonString != null && jsonString.length() > 0) {
            final String js = jsonString;
            XertStore.instance().modifyXertInfo(object -> {
                object.setString(js, "userInfoJSON");
            });
        }

        try {
            // Parsing the text again gives json an object separate from the caller's. If anything
            // below throws, json stays the caller's object, as assigned above.
            json = new JSONObject(jsonString);
            String firstName = json.getString("first_name");
            String lastName = json.getString("last_name");
            String displayUnits = json.getString("display_units");
            // optJSONArray gives null when tags is absent or not an array. That leaves the
            // in-memory tags untouched, while an empty array clears them but leaves specialUser as
            // stored.
            JSONArray tags = json.optJSONArray("tags");

            XertStore.instance().modifyXertInfo(xertInfo -> {
                if (firstName != null) {
                    xertInfo.setString(firstName, "userFirstName");
                }
                if (lastName != null) {
                    xertInfo.setString(lastName, "userLastName");
                }
                // Any value containing imperial, in any letter case, is saved as imperial;
                // everything else is saved as metric.
                if (displayUnits != null && displayUnits.toLowerCase().contains("imperial")) {
                    xertInfo.setString("imperial", "displayUnits");
                } else {
                    xertInfo.setString("metric", "displayUnits");
                }
                if (tags != null) {
                    this.tags.clear();
                }
                if (tags != null && tags.length() > 0) {
                    // Matches specialUser while ignoring case, whereas hasTag below compares
                    // exactly.
                    xertInfo.setBoolean(XertUser.includesTag("specialUser", tags), "specialUser");

                    for (int ii = 0; ii < tags.length(); ii++) {
                        try {
                            Object tag = tags.get(ii);
                            // Non-string entries in the array are skipped.
                            if (tag instanceof String) {
                                this.tags.add((String)tag);
                            }
                        } catch (Exception e) {}
                    }
                }
            });

            if (json.has("parameters")) {
                JSONObject parameters = json.getJSONObject("parameters");
                if (parameters != null && parameters.length() > 0) {
                    // A carb_bias that is present but not numeric throws, which leaves carbBias
                    // unchanged.
                    if (parameters.has("carb_bias")) {
                        carbBias = parameters.getDouble("carb_bias");
                    }
                }
            }
        } catch (Exception exc) {
        }

        // Runs even when parsing above failed, and then reads whatever json holds at that point.
        getAdditionalParameters();
    }

    public void setDefaultParameters(DefaultParameters defaultParameters) {
        this.defaultParameters = defaultParameters;
    }

    public DefaultParameters defaultParameters() {
        return defaultParameters;
    }

    /**
     * Without parameters, every field keeps its previous value. Keys missing inside parameters
     * fall back to defaults, for example ftp 200 and sport Cycling.
     */
    public final void getAdditionalParameters() {
        if (json == null) {
            return;
        }

        if (!json.has("parameters")) {
            return;
        }

        try {
            // If parameters is not an object, this gives null and the next line throws into the
            // empty catch. Nothing is changed in that case.
            JSONObject parameters = json.optJSONObject("parameters");

            double ftp = parameters.optDouble("ftp", 200);
            double atc = parameters.optDouble("atc", 15.0);
            peakPower = parameters.optDouble("pp", 1000);
            weightInKg = parameters.optDouble("weight", 0);

            primarySport = parameters.optString("sport", "Cycling");
            trainingStatus = parameters.optDouble("training_status", 0.0);
            freshness = parameters.optString("freshness", "");

            // The settings pages show the server's threshold power, peak power and weight (0 is
            // no weight known).
            defaultParameters.mAthleteParameters.CriticalPower.setValue(ftp);
            defaultParameters.mAthleteParameters.Pmax.setValue(peakPower);
            if (weightInKg > 0) {
                defaultParameters.mAthleteParameters.BodyMass.setValue(weightInKg);
            }
        } catch (Exception exc) {
        }
    }

    /**
     * Case-insensitive search over string entries, where a null or empty array gives false; for
     * example, specialuser matches SpecialUser.
     */
    public static boolean includesTag(String tag, JSONArray tags) {
        if (tags == null || tags.length() == 0) {
            return false;
        }

        try {
            for(int ii = 0; ii < tags.length(); ii++) {
                Object t = tags.get(ii);
                if (t instanceof String && ((String)t).equalsIgnoreCase(tag)) {
                    return true;
                }
            }
        } catch (Exception e) {}

        return false;
    }

    /**
     * Reads the flag that setInfo saved in XertStore, not the in-memory tags.
     */
    public boolean isSpecialUser() { return XertStore.instance().xertInfo().getBoolean("specialUser"); }
    public boolean hasTag(String tag) { return tags.contains(tag); }
    /**
     * Special users count as beta users even without the betaFeatures tag.
     */
    public boolean isBetaFeaturesUser() { return hasTag("betaFeatures") || isSpecialUser(); }
    public boolean verboseANTLogging() { return hasTag("verboseAntLogging"); }

    public String firstName() { return XertStore.instance().xertInfo().getString("userFirstName"); }
    public String lastName() { return XertStore.instance().xertInfo().getString("userLastName"); }
    /**
     * Reads user_id from the in-memory json, and gives an empty string when it is absent or
     * unreadable.
     */
    public String id() {
        try {
            return json.getString("user_id");
        } catch(Exception exc) {
        }

        return "";
    }

    /**
     * First name plus the upper-cased first letter of the last name, so first A and last bc give
     * "A B". The space is added only when a first name exists and the last name is not null.
     */
    public String firstAndInitial() {
        StringBuffer buffer = new StringBuffer();
        String firstName = firstName();
        String lastName = lastName();

        buffer.append(firstName == null ? "" : firstName);
        if (lastName != null && buffer.length() > 0) {
            buffer.append(" ");
        }

        buffer.append(lastName == null || lastName.length() == 0 ? "" : lastName.substring(0, 1).toUpperCase());

        return buffer.toString();
    }

    /**
     * Same joining rules as firstAndInitial, but with the whole last name.
     */
    public String fullName() {
        StringBuffer buffer = new StringBuffer();
        String firstName = firstName();
        String lastName = lastName();

        buffer.append(firstName == null ? "" : firstName);
        if (lastName != null && buffer.length() > 0) {
            buffer.append(" ");
        }

        buffer.append(lastName == null ? "" : lastName);

        return buffer.toString();
    }

    /**
     * Returns 0 when weight is unknown or power is 0; for example, 300 W at 75 kg gives 4.0.
     */
    public double wattsPerKgAtPower(double power) {
        if (weightInKg == 0 || power == 0) {
            return 0;
        }

        return power / weightInKg;
    }

    public boolean showsMetric() {
        return !showsImperial();
    }

    /**
     * Reads the unit that setInfo saved, so an unset value counts as metric.
     */
    public boolean showsImperial() {
        String displayUnits = XertStore.instance().xertInfo().getString("displayUnits");
        return "imperial".equalsIgnoreCase(displayUnits);
    }

    public double peakPower() {
        return peakPower;
    }

    public double carbBias() {
        return carbBias;
    }

    /**
     * Builds a single primary profile from the fields that getAdditionalParameters filled. It
     * carries no id.
     */
    public final XertSportProfile defaultProfile() {
        XertJSONObject o = new XertJSONObject();
        o.setBoolean(true, "primary");
        o.setString(primarySport, "sport");
        o.setDouble(trainingStatus, "training_status");
        o.setString(freshness, "freshness");

        return new XertSportProfile(o.json());
    }

    /**
     * Falls back to one default profile when profiles is missing, empty or fails to parse. A
     * failure partway through keeps the profiles parsed before it.
     */
    public ArrayList<XertSportProfile> profiles() {
        ArrayList<XertSportProfile> profiles = new ArrayList<>();

        try {
            if (!json.has("profiles")) {
                profiles.add(defaultProfile());
                return profiles;
            }

            JSONArray jsonProfiles = json.getJSONArray("profiles");
            if (jsonProfiles != null) {
                for(int ii = 0; ii < jsonProfiles.length(); ii++) {
                    JSONObject profile = jsonProfiles.getJSONObject(ii);
                    XertSportProfile sportProfile = new XertSportProfile(profile);
                    profiles.add(sportProfile);
                }
            }
        } catch (Exception exc) {}

        if (profiles.size() == 0) {
            profiles.add(defaultProfile());
        }

        return profiles;
    }

    public boolean hasMultipleProfiles() {
        return profiles().size() > 1;
    }

    public void setSelectedProfile(XertSportProfile profile) {
        ArrayList<XertSportProfile> profiles = profiles();
        int idx = profiles.indexOf(profile);
    }
}
