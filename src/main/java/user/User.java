/*
 * Wraps a user's JSON fields in a ResponseHandler and answers id and name questions, treating a
 * user as current when its stored "id" equals UserSession's user id.
 */
package user;

import app.fragment.callbacks.ResponseHandler;
import app.ui2.TextItem;
import com.velvono.xertebc.R;
import org.json.JSONObject;
import route.tracking.AppSettings;
import singleton.StringResources;
import text.TextFormat;

public class User {
    public ResponseHandler values;

    public User(JSONObject json) {
        values = new ResponseHandler(json);
    }

    /**
     * Builds the User from session and settings data rather than from JSON. The id comes from
     * UserSession, the photo from the store's TextItem text or an empty string when there is none,
     * and the names from the userFirstName and userLastName settings. putString takes the value
     * first and the key second.
     */
    public static User currentUser() {
        UserSession uiManager = UserSession.getInstance();
        ResponseHandler params = new ResponseHandler(19);
        String uuid = uiManager.getUserId();
        params.putString(uuid,"id");

        TextItem title = (TextItem) uiManager.store.value;
        String photoUrl = title != null ? title.text : "";
        params.putString(photoUrl,"profile_photo");

        params.putString(AppSettings.getInstance().getSettings().getString("userFirstName"),"first_name");
        params.putString(AppSettings.getInstance().getSettings().getString("userLastName"),"last_name");
        User user = new User();
        user.values = params;
        return user;
    }

    public final String getFirstName() {
        // For the current user the app string resource is returned instead of the stored first
        // name. A User from currentUser carries the session id, so it takes this path whenever
        // that id is non-empty.
        if(this.isCurrentUser()) {
            return StringResources.getAppString(R.string.all);
        }
        return values.getString("first_name");
    }

    public final String getFullName() {
        if(this.isCurrentUser()) {
            return this.getFirstName();
        }
        String firstName = this.getFirstName();
        String separator = " ";
        String lastName = values.getString("last_name");
        return TextFormat.join(firstName, separator, lastName);
    }

    public final String getId() {
        return values.getString("id");
    }

    public final boolean isCurrentUser() {
        String id = this.getId();
        // A null or empty id never counts as the current user, even when the session id is also
        // empty.
        if(StringResources.isNullOrEmpty(id)) {
            return false;
        }
        String currentId = UserSession.getInstance().getUserId();
        return id.equals(currentId);
    }

    @Override  // java.lang.Object
    public final boolean equals(Object other) {
        if((other instanceof User)) {
            String user_id = ((User)other).getId();
            return this.getId().equals(user_id);
        }
        return false;
    }

    public User() {}
}
