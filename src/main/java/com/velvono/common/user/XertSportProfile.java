/*
 * Wraps one sport profile JSON object, built from the object's string form. It reads id, training
 * status, freshness and the nested fitness signature.
 */
package com.velvono.common.user;

import com.velvono.common.util.XertJSONObject;

import org.json.JSONObject;

public class XertSportProfile {
    public XertJSONObject json;

    public XertSportProfile() {
        this(new JSONObject());
    }

    public XertSportProfile(JSONObject json) {
        this.json = new XertJSONObject(json.toString());
    }

    public String id() { return json.getString("id"); }
    public double trainingStatus() { return json.getDouble("training_status", 0.0); }
    public String freshness() {
        return json.getString("freshness");
    }

    /**
     * Returns the nested signature when it is present and readable. A missing or malformed one
     * gives a new default signature flagged isDefault, so the result is never null.
     */
    public XertFitnessSignature fitnessSignature() {
        JSONObject signature = json.json();

        try {
            if (signature.has("signature")) {
                JSONObject sig = signature.getJSONObject("signature");
                return new XertFitnessSignature(sig);
            }
        } catch (Exception e) {}

        return new XertFitnessSignature();
    }

    /**
     * Profiles are equal when their ids match, ignoring case. This is what indexOf compares in
     * XertUser.setSelectedProfile.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof XertSportProfile) {
            return ((XertSportProfile)obj).id().equalsIgnoreCase(id());
        }

        return false;
    }
}
