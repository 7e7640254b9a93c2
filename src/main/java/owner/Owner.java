package owner;

import org.json.JSONObject;

import user.User;

/**
 * The user who owns a session, as the session's JSON describes them.
 */
public class Owner extends User {

    public Owner(JSONObject json) {
        super(json);
    }
}
