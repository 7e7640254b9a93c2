/*
 * Session model holding a list of athletes; the protected constructor leaves the session null, the
 * type 0 and the athletes list null until it is assigned.
 */
package com.velvono.xertebc.session.model;

import com.velvono.common.user.XertAthlete;

import java.util.ArrayList;

public class SessionAthletesModel extends BaseSessionModel {
    public ArrayList<XertAthlete> athletes;

    public ArrayList<XertAthlete> athletes() {
        return this.athletes;
    }

    protected SessionAthletesModel() {
        super(null, 0);
    }
}
