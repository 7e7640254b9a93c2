/*
 * Summary model (type 1) for a session header. It returns the title given at construction, a
 * status subtitle, the activity icon and the start-time timer text, and it reads the session again
 * on every call.
 */
package com.velvono.xertebc.session.model;

import com.velvono.common.util.Strings;
import com.velvono.common.util.Time;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.XertSession;

public class SessionSummaryModel extends BaseSessionModel {

    public String sessionTitle;

    public SessionSummaryModel(XertSession session, String sessionTitle) {
        super(session, 1);
        this.sessionTitle = sessionTitle;
    }

    public String name() { return sessionTitle; }
    /**
     * Non-group sessions get an empty subtitle. A group session in progress shows ending-soon or
     * in-progress. Any other group session shows its community name, or the organizer's name when
     * the community name is empty.
     */
    public String subtitle() {
        StringBuffer buf = new StringBuffer();
        if (session.isGroupActivity()) {
            if (session.isInProgress()) {
                if (session.endingSoon()) {
                    buf.append(Strings.get(R.string.endingSoon));
                } else {
                    buf.append(Strings.get(R.string.inProgress));
                }
            } else {
                if (!Strings.empty(session.communityName())) {
                    buf.append(session.communityName());
                } else {
                    buf.append(session.organizerName());
                }
            }
        }
        return buf.toString();
    }

    public int activityTypeIcon() { return session.activityIcon(); }

    /**
     * The timer shows only when a start time exists and the session is either counting down or
     * running.
     */
    public boolean shouldShowSessionTimer() { return session.hasStartTime() && (session.isInCountdownMode() || session.isInProgress()); }
    public String sessionTimerText() {
        // Without a start time the text stays empty, so callers get a blank string rather than a
        // time relative to nothing.
        String t = "";
        if (session.hasStartTime()) {
            t = Time.timeStringRelativeToAnchorTime(session.startTime());
        }
        return t;
    }
}
