/*
 * Wraps one session object received as JSON and answers Session queries by reading its fields
 * through a ResponseHandler, with fallbacks when fields are missing. Timing queries all derive
 * from start_date and duration compared with DateFormats.now(). hasStartTime gates them,
 * getEndTime adds the two, and isInProgress, isEnded, isStartingSoon and isRunningLate build on
 * those. Routes are kept in a field rather than in the JSON. The athlete source is a static shared
 * by every instance, chosen by a preference when the class loads and again on resetAthletes.
 */
package app.session;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.R;

import app.fragment.callbacks.ResponseHandler;
import date.DateFormats;
import handler.SessionHelper;
import app.head2head.AthleteSource;
import app.head2head.Head2HeadParser;
import app.head2head.Head2HeadTask;
import owner.Owner;
import prefs.PreferenceStore;
import app.ride.SessionListener;
import route.tracking.AppSettings;
import singleton.StringResources;
import app.trainer.WorkoutPlan;
import user.User;
import user.UserSession;
import workout.RideHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonSession implements Session {
    /**
     * Wraps the session object passed to the constructor; setVenue writes into it, so later reads
     * see the change.
     */
    public final ResponseHandler json;
    public AppSettings route;
    public static final String[] locations = { LOCATION_INDOOR, LOCATION_OUTDOOR };
    /**
     * Chosen once when the class loads: the useFakeSessionData preference picks a Head2HeadTask,
     * otherwise a Head2HeadParser is used.
     */
    public static AthleteSource athletes = PreferenceStore.getBoolean(
        "useFakeSessionData") ? new Head2HeadTask(0) : new Head2HeadParser();

    public JsonSession(JSONObject session) {
        json = new ResponseHandler(session);

        // json must already be assigned here, because isOutdoor reads the venue from it. putString
        // below takes the value first and the key second, as in setVenue, so getRouteTitle later
        // returns "Sample Route".
        if(PreferenceStore.getBoolean("useVirtualRoute") && !isOutdoor()) {
            String url = "https://routes.example/routes/1.gpx?sub_format=track";
            route = new AppSettings(url);
            route.settings.putString("Sample Route", "title");
            route.settings.putBoolean("virtual", true);
        }
    }

    @Override
    public final long getTimeUntilStart() {
        // Without a start time this returns -1; otherwise the difference turns negative once the
        // start has passed, so start 1000 and now 1200 give -200.
        long time = -1L;

        if(hasStartTime()) {
            long start = getStartDate();
            long current = DateFormats.now();
            time = start - current;
        }

        return time;
    }

    @Override
    public final boolean hasStartTime() {
        // A start_date of 0 marks a session with no start time.
        return getStartDate() != 0L;
    }

    @Override
    public final User findMember(String assignedTo) {
        return SessionHelper.findMember(this, assignedTo);
    }

    @Override
    public final String getVenue() {
        // Falls back in order: the session's venue field, then the app's activityLocation setting,
        // then indoor. With no venue field and an empty setting, the result is "indoor".
        String value = json.getString("venue");

        if (value.length() == 0) {
            value = AppSettings.getInstance().getSettings().getString(Session.SETTING_ACTIVITY_LOCATION);
        }

        value = value.length() == 0 ? Session.LOCATION_INDOOR : value;
        return value;
    }

    @Override
    public final void setVenue(String v) {
        json.putString(v, "venue");
    }

    @Override
    public final boolean isOutdoor() {
        return LOCATION_OUTDOOR.equalsIgnoreCase(getVenue());
    }

    @Override
    public final String getSessionId() {
        String id = json.getString("session_id");
        return id;
    }

    @Override
    public final String getTitle() {
        String value = json.getString("name");
        return value;
    }

    @Override
    public final int getIconResId() {
        String type = getActivityType();
        // An exact, case-sensitive match on the lowercase constants; any other value gets the ride
        // icon, so "Run" shows the ride icon even though isRun returns true.
        return ACTIVITY_TYPE_RIDE.equals(type) ? R.drawable.ic_dir_ride_inactive : ACTIVITY_TYPE_RUN.equals(type) ? R.drawable.ic_dir_run_inactive : ACTIVITY_TYPE_SWIM.equals(type) ? R.drawable.ic_dir_swim_inactive : R.drawable.ic_dir_ride_inactive;
    }

    @Override
    public final boolean hasWorkout() {
        String workoutId = getWorkoutId();
        return workoutId != null && workoutId.length() > 0;
    }

    @Override
    public final String getWorkoutName() {
        // The name is read only when a workout id exists; a null or empty name becomes "".
        String workout = hasWorkout() ? json.getString("workout_name") : null;
        return workout != null && workout.length() > 0 ? workout : "";
    }

    @Override
    public final String getWorkoutId() {
        String json = this.json.getString("workout_id");
        return json;
    }

    @Override
    public final double getDifficulty() {
        return json.getDouble("difficulty");
    }

    @Override
    public final long getDuration() {
        return (long) json.getInt("duration");
    }

    @Override
    public final long getStartDate() {
        return json.getLong("start_date");
    }

    @Override
    public final String getRouteTitle() {
        AppSettings settings = getRoute();
        String title = settings != null ? settings.getString("title") : "";
        return title != null ? title : "";
    }

    @Override
    public final String getDescription() {
        return SessionHelper.getDescription(this);
    }

    @Override
    public final String getLabel() {
        return SessionHelper.getLabel(this);
    }

    @Override
    public final boolean isIndoor() {
        return LOCATION_INDOOR.equalsIgnoreCase(getVenue());
    }

    @Override
    public final boolean isRide() {
        String type = getActivityType();
        return type.equalsIgnoreCase(ACTIVITY_TYPE_RIDE) || type.equalsIgnoreCase(ACTIVITY_TYPE_CYCLING);
    }

    @Override
    public final boolean isRun() {
        String type = getActivityType();
        return type.equalsIgnoreCase(ACTIVITY_TYPE_RUN) || type.equalsIgnoreCase(ACTIVITY_TYPE_RUNNING);
    }

    @Override
    public final boolean isSwim() {
        String type = getActivityType();
        return type.equalsIgnoreCase(ACTIVITY_TYPE_SWIM) || type.equalsIgnoreCase(ACTIVITY_TYPE_SWIMMING);
    }

    @Override
    public final String getOwnerName() {
        String name = "";
        JSONObject json = this.json.getJSONObject("owner");

        if(json != null) {
            Owner owner = new Owner(json);
            String fullName = owner.getFullName();
            name = fullName;
        }

        return name;
    }

    @Override
    public final String getOwnerPhotoUrl() {
        String url = "";
        JSONObject owner = json.getJSONObject("owner");

        if (owner != null) {
            ResponseHandler json = new ResponseHandler(owner);
            String photo = json.getString("profile_photo");
            url = photo;
        }

        return url;
    }

    @Override
    public final void loadWorkout(SessionListener listener) {
        // When the session has no workout id, nothing happens and the listener is never called.
        String workoutId = getWorkoutId();

        if(workoutId != null && workoutId.length() != 0) {
            JSONObject json = this.json.getJSONObject("workout");
            WorkoutPlan activity = null;

            if(json != null && json.length() > 0) {
                RideHolder.getInstance();

                if (json.length() != 0) {
                    ResponseHandler data = new ResponseHandler(json);
                    String path = data.getString("path");
                    String workout = data.getString("workout");

                    // only build the workout locally when both parts are present
                    if (!StringResources.isBlank(path) && !StringResources.isBlank(workout)) {
                        MainService service;
                        // The dispatcher is passed as null when MainService has no instance.
                        activity = new WorkoutPlan((service = MainService.getInstance()) != null ? service.dispatcher : null, path, workout, null);
                    }
                }
            }

            // A workout built from the inline JSON reaches the listener straight away; otherwise
            // RideHolder fetches it by id and the listener is called from the fetch callback.
            if(activity != null) {
                listener.onSessionChanged(activity);
            } else {
                RideHolder.getInstance().fetchWorkout(workoutId, loaded -> listener.onSessionChanged(loaded));
            }
        }
    }

    @Override
    public final boolean isJoined() {
        // A blank user id returns false before owner or members are examined. The owner is checked
        // first, and getOwner never returns null here; after that, members are matched by id.
        String userId = UserSession.getInstance().getUserId();

        if (StringResources.isBlank(userId)) {
            return false;
        }
        if (Objects.equals(userId, getOwner().getId())) {
            return true;
        }

        Iterator<User> it = getMembers().iterator();

        while (it.hasNext()) {
            User next = it.next();
            if (Objects.equals(userId, next.getId())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final AppSettings getRoute() {
        return this.route;
    }

    @Override
    public final void setRoute(AppSettings route) {
        this.route = route;
    }

    @Override
    public final double getXss() {
        // Reads the raw JSONObject so that a missing xss yields 0.0.
        double xss = ((JSONObject) json.target).optDouble("xss", 0.0);
        return xss;
    }

    @Override
    public final Owner getOwner() {
        JSONObject json = this.json.getJSONObject("owner");
        // A missing owner object yields an Owner built from an empty JSON object, so callers can
        // use the result without a null check.
        Owner owner = json != null ? new Owner(json) : new Owner(new JSONObject());
        return owner;
    }

    public final long getEndTime() {
        // Start and duration are added directly, so both must share the unit of DateFormats.now();
        // start 1000 with duration 3600 ends at 4600.
        long startTime = getStartDate();
        long duration = getDuration();
        return duration + startTime;
    }

    @Override
    public final boolean isStartingSoon() {
        boolean starting = false;

        if (!isEnded()) {
            // remainingTime stays 0 when there is no start time, so such a session counts as
            // starting soon. Before the start it is the time until the start: with start 1000 and
            // now 500, 500 <= 600 gives true. While in progress it is the time until the end (the
            // ride list tells lobby from meeting by it): with end 4600 and now 4100, 500 <= 600.
            long remainingTime = 0L;

            if (hasStartTime()) {
                long time = DateFormats.now();
                remainingTime = (isInProgress() ? getEndTime() : getStartDate()) - time;
            }

            long duration = remainingTime;
            starting = duration <= 600L;
        }

        return starting;
    }

    @Override
    public final boolean isInProgress() {
        boolean progress = false;

        // Without a start time a session is never in progress. The window includes the start and
        // excludes the end, so with an end of 4600 a session is no longer in progress at now 4600.
        if (hasStartTime()) {
            long now = DateFormats.now();
            progress = now >= getStartDate() && now < getEndTime();
        }

        return progress;
    }

    @Override
    public final boolean isRunningLate() {
        // Late means in progress and more than 30 units past the start; with a start of 1000, now
        // 1030 is not late and now 1031 is.
        return isInProgress() && (DateFormats.now() - getStartDate() > 30L);
    }

    @Override
    public final ArrayList getMembers() {

        // Builds a new list on each call. A missing members array gives an empty list, and entries
        // whose parsing throws are skipped, so the list can be shorter than the array.
        ArrayList members = new ArrayList();
        JSONArray array = json.getJSONArray("members");

        if (array != null) {
            int length = array.length();

            for(int i = 0; i < length; i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    User user = new User(object);
                    members.add(user);
                } catch(Exception e) {
                }
            }
        }

        return members;
    }

    @Override
    public final boolean hasRoute() {
        return getRoute() != null;
    }

    @Override
    public final boolean isScheduled() {
        return SessionHelper.isScheduled(this);
    }

    /**
     * Without a start time a session never ends; with one, it ends only once now is strictly past
     * start plus duration.
     */
    @Override
    public final boolean isEnded() { return hasStartTime() && DateFormats.now() > getEndTime(); }

    @Override
    public final boolean isTimed() { return SessionHelper.isTimed(this); }

    @Override
    public final boolean isCompleted() { return SessionHelper.isCompleted(this); }

    @Override
    public final String getFocus() {
        String focus = json.getString("focus");
        return focus;
    }

    @Override
    public final String getThumbnailUrl() {
        String url = json.getString("workout_thumb");
        return url;
    }

    @Override
    public final boolean isGroupSession() {
        return json.getBoolean2("is_group_session");
    }

    @Override
    public final boolean isOwnedBy(User user) {
        // A null user is compared as an empty id, and a missing owner object leaves ownerId empty,
        // so a null user matches a session that has no owner.
        String userId = user != null ? user.getId() : "";
        String ownerId = "";
        JSONObject ownerJson = json.getJSONObject("owner");

        if(ownerJson != null) {
            ResponseHandler owner = new ResponseHandler(ownerJson);
            ownerId = owner.getString("id");
        }

        return ownerId.equals(userId);
    }

    @Override
    public final String getActivityType() {
        // A missing or empty activity_type defaults to ride.
        String type = json.getString("activity_type");

        if(type == null || type.length() == 0) {
            type = ACTIVITY_TYPE_RIDE;
        }

        return type;
    }

    @Override
    public final String toString() {
        String title = getTitle();
        return "session: ".concat(title);
    }

    @Override
    public final String getClubName() {
        AppSettings json = null;
        // Returns the club's display_name, or an empty string when there is no club object or the
        // display name is null.
        JSONObject object = this.json.getJSONObject("club");

        if (object != null) {
            json = new AppSettings(2);
            json.settings = new ResponseHandler(19);
            json.settings = new ResponseHandler(object);
        }

        String name = "";
        if(json != null) {
            String displayName = json.settings.getString("display_name");
            if (displayName != null) {
                name = displayName;
            }
        }

        return name;
    }

    @Override
    public final String prepareText(String text) {
        return SessionHelper.normalizeText(this, text);
    }

    @Override
    public final void resetAthletes() {
        // Re-reads the preference, so a change to useFakeSessionData takes effect here; the new
        // source replaces the static for every instance.
        JsonSession.athletes = PreferenceStore.getBoolean("useFakeSessionData") ? new Head2HeadTask(0) : new Head2HeadParser();
    }

    @Override
    public final AthleteSource getAthleteSource() {
        return JsonSession.athletes;
    }

    @Override
    public final boolean isSolo() {
        // A session is solo exactly when isGroupSession returns false.
        return !isGroupSession();
    }

    @Override
    public final boolean isPinned() {
        return false;
    }

    @Override
    public final boolean isDeletable() {
        return false;
    }
}
