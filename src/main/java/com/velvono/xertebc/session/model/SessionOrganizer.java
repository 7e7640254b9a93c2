/*
 * An athlete who organizes a session, built from its JSON, or from an empty JSON object when no
 * argument is given.
 */
package com.velvono.xertebc.session.model;

import com.velvono.common.user.XertAthlete;

import org.json.JSONObject;

public class SessionOrganizer extends XertAthlete {
    public SessionOrganizer() {
        super(new JSONObject());
    }
    public SessionOrganizer(JSONObject json) {
        super(json);
    }
}
