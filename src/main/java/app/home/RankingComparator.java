/*
 * Orders users for a session in one of two modes. Mode 0 sorts by the "behind" value in each
 * user's head-to-head row, smallest first, and any other mode puts the session owner before other
 * users.
 */
package app.home;

import app.head2head.Head2HeadRow;
import app.session.Session;
import user.User;

import java.util.Comparator;

import org.json.JSONObject;

public final class RankingComparator implements Comparator {

    public final int mode;

    public final  Session session;

    public RankingComparator(Session session, int mode) {
        this.mode = mode;
        this.session = session;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Session session = this.session;
                User user = (User) obj;
                User user2 = (User) obj2;
                Head2HeadRow row = session.getAthleteSource().findRow(user.getId());
                Head2HeadRow row2 = session.getAthleteSource().findRow(user2.getId());
                // A user with no row sorts after every user that has one, through
                // Double.MAX_VALUE; a row lacking "behind" counts as 0.
                return Double.compare(row != null ? ((JSONObject) row.data.target).optDouble("behind", 0.0) : Double.MAX_VALUE, row2 != null ? ((JSONObject) row2.data.target).optDouble("behind", 0.0) : Double.MAX_VALUE);
            default:
                Session session2 = this.session;
                User user3 = (User) obj;
                User user4 = (User) obj2;
                if (session2.isOwnedBy(user3)) {
                    return -1;
                }
                // Pairs in which neither user owns the session compare as equal.
                return session2.isOwnedBy(user4) ? 1 : 0;
        }
    }
}
