/*
 * Wraps one profile's JSON in a ResponseHandler built from its string form, and all reads go
 * through that handler. Identity is the "_id" value, compared ignoring case.
 */
package user;

import app.fragment.callbacks.ResponseHandler;
import org.json.JSONObject;

public final class Profile {
    public final ResponseHandler values;

    public Profile(JSONObject jsonObject) {
        values = new ResponseHandler(jsonObject.toString());
    }

    public final int getSportIcon() {
        String sport = getSport();
        // Switches on the hash first and confirms with equals, so only an exact, case-sensitive
        // "Cycling", "Running" or "Swimming" gets its own value. Anything else, including a hash
        // collision, gets the shared fallback value. A profile without "sport" reads as "Cycling"
        // through getSport, so it gets the Cycling value.
        switch(sport.hashCode()) {
            case -1402885117: {
                if(sport.equals("Cycling")) {
                    return 2131231006;
                }
                return 2131230983;
            }
            case -1079530081: {
                if(sport.equals("Running")) {
                    return 2131231062;
                }
                return 2131230983;
            }
            case -26798339: {
                if(sport.equals("Swimming")) {
                    return 2131231069;
                }
                return 2131230983;
            }
            default: {
                return 2131230983;
            }
        }
    }

    public final String getId() {
        String id = values.getString("_id");
        return id;
    }

    public final String getSport() {
        String sport = ((JSONObject)values.target).optString("sport", "Cycling");
        return sport;
    }

    @Override
    public final boolean equals(Object other) {
        if(other instanceof Profile) {
            String otherId = ((Profile)other).getId();
            return otherId.equalsIgnoreCase(this.getId());
        }
        return false;
    }
}
