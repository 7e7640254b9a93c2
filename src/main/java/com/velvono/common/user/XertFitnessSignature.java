/*
 * Wraps a fitness signature JSON object. It exposes the timestamp and the power values, falling
 * back to fixed defaults for absent fields, and serializes back to JSON text.
 */
package com.velvono.common.user;

import com.velvono.common.util.Time;
import com.velvono.common.util.XertJSONObject;

import java.util.Date;

import org.json.JSONObject;

public class XertFitnessSignature {

    public XertJSONObject json;

    /**
     * Builds an empty signature marked isDefault, so each power getter returns its fallback value.
     */
    public XertFitnessSignature() {
        this(new JSONObject());
        setIsDefault(true);
    }

    public XertFitnessSignature(JSONObject json) {
        super();
        this.json = new XertJSONObject(json);
    }

    public void setTimestamp(long timestamp) { json.setLong(timestamp, "timestamp"); }
    public long timestamp() { return json.getLong("timestamp"); }

    public double pp() {
        return json.getDouble("pp", 1000.0);
    }

    public double ftp() {
        return json.getDouble("ftp", 250);
    }

    public double atc() {
        return json.getDouble("atc", 24000);
    }

    public double ltp() {
        return json.getDouble("ltp", 192);
    }

    public void setIsDefault(boolean isDefault) {
        json.setBoolean(isDefault, "isDefault");
    }

    @Override
    public String toString() {
        // Passes timestamp to Date, so it is treated as milliseconds since the epoch.
        return "XERT: signature: ftp=" + ftp() + ",ltp=" + ltp() + ",pp=" + pp() + ",time=" + Time.activityDate(new Date(timestamp()));
    }

    public String toJSONString() { return json.toJSONString(); }
}
