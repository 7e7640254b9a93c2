/*
 * Group-info model (type 10) for a session. The organizer's name and avatar are read from the
 * session, while the athlete list passed in is stored and handed out only as a copy.
 */
package com.velvono.xertebc.session.model;

import com.velvono.common.user.XertAthlete;
import com.velvono.xertebc.session.XertSession;

import java.util.ArrayList;

public class SessionGroupInfoModel extends BaseSessionModel {

    public ArrayList<XertAthlete> athletes = new ArrayList<>();

    public SessionGroupInfoModel(XertSession session, String organizerName, ArrayList<XertAthlete> athletes) {
        super(session, 10);
        this.athletes = athletes;
    }

    public String organizerName() { return session.organizerName();}
    public String organizerAvatar() {return session.organizerAvatar();}

    public ArrayList<XertAthlete> athletes() {
        // Returns a new list so callers cannot add to, remove from or reorder the stored one; the
        // athlete objects themselves are shared.
        return new ArrayList<>(athletes);
    }

    public ArrayList<XertAthlete> athletesWithOrganizerAtTop() {
        // Built from the session, not from the stored list: it takes the athletes without the
        // organizer and inserts the organizer at index 0, so [B, C] becomes [Org, B, C].
        ArrayList<XertAthlete> list = session.athletesWithoutOrganizer();
        list.add(0, session.organizer());
        return list;
    }
}
