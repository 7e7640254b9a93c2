/*
 * Supplies a Session for an activity started from local app settings: sport, title and venue come
 * from the AppSettings singleton, and the member list comes from a static athlete task shared by
 * every instance. Most queries return fixed answers (solo, joined, pinned, no start or end, no
 * owner or workout). The rest delegate to SessionHelper, which receives this object back. A route
 * exists only after setRoute stores one, and resetAthletes swaps the shared task so all instances
 * see the new one.
 */
package app.session;

import com.velvono.xertebc.R;

import handler.SessionHelper;
import app.head2head.AthleteSource;
import app.head2head.Head2HeadTask;
import owner.Owner;
import app.ride.SessionListener;
import route.tracking.AppSettings;
import user.User;

import java.util.List;

import org.json.JSONObject;

/**
 * Session built only from app settings rather than server data. It is solo, pinned, deletable and
 * always joined, with no owner, schedule or workout; it has a route once one is set.
 */
public final class DefaultSession implements Session {
    /**
     * Static, so every DefaultSession reads the same task; getMembers and getAthleteSource both go
     * through it, and resetAthletes replaces it for all instances at once.
     */
    public static Head2HeadTask athletes = new Head2HeadTask(1);
    public AppSettings route;
    public String location;

    /**
     * The venue is read once here from the activityLocation setting, and an empty setting falls
     * back to indoor; later changes to the setting reach this object only through setVenue.
     */
    public DefaultSession() {
        String setting = AppSettings.getInstance().getSettings().getString("activityLocation");
        location = setting.length() == 0 ? LOCATION_INDOOR : setting;
    }

    @Override
    public final User findMember(String assignedTo) {
        return SessionHelper.findMember(this, assignedTo);
    }

    @Override
    public AthleteSource getAthleteSource() {
        return athletes;
    }

    @Override
    public boolean isSolo() {
        return true;
    }

    @Override
    public void loadWorkout(final SessionListener listener) {

    }

    @Override
    public double getXss() {
        return 0;
    }

    @Override
    public boolean isStartingSoon() {
        return true;
    }

    @Override
    public boolean isPinned() {
        return true;
    }

    @Override
    public String getWorkoutName() {
        return "";
    }

    @Override
    public String getFocus() {
        return "";
    }

    @Override
    public String getThumbnailUrl() {
        return "";
    }

    @Override
    public boolean isTimed() {
        return SessionHelper.isTimed(this);
    }

    @Override
    public String getRouteTitle() {
        // A null route and a route without a title both yield an empty string, so callers never
        // receive null.
        AppSettings settings = getRoute();
        String title = settings != null ? settings.getString("title") : "";
        return title != null ? title : "";
    }

    @Override
    public String getDescription() {
        return SessionHelper.getDescription(this);
    }

    @Override
    public boolean isDeletable() {
        return true;
    }

    @Override
    public boolean hasRoute() {
        return route != null;
    }

    @Override
    public boolean isEnded() { return false; }

    @Override
    public String getSessionId() {
        // Every DefaultSession reports this same fixed id.
        return "defaultSessionId";
    }

    @Override
    public AppSettings getRoute() {
        return route;
    }

    @Override
    public boolean isSwim() {
        String type = getActivityType();
        return type.equalsIgnoreCase(ACTIVITY_TYPE_SWIM) || type.equalsIgnoreCase(ACTIVITY_TYPE_SWIMMING);
    }

    @Override
    public boolean isOutdoor() {
        return LOCATION_OUTDOOR.equalsIgnoreCase(getVenue());
    }

    @Override
    public List getMembers() {
        // Returns whatever the shared task holds in its result field, cast to a raw List; a cast
        // makes no copy, so the list reflects the task at call time.
        List member = (List) athletes.result;
        return member;
    }

    @Override
    public boolean isRun() {
        String type = getActivityType();
        return type.equalsIgnoreCase(ACTIVITY_TYPE_RUN)|| type.equalsIgnoreCase(ACTIVITY_TYPE_RUNNING);
    }

    @Override
    public String getTitle() {
        // The sport is inserted into the localized title pattern, and that formatted text is only
        // the fallback: an activityName setting, when present, wins. With sport Run and no
        // activityName, the title is the pattern filled with Run.
        TextResources.getInstance();
        String pattern = TextResources.getString(R.string.activity_title);
        String sport = getSport();
        String defaultTitle = String.format(pattern, sport);
        AppSettings.getInstance();
        String title = ((JSONObject) AppSettings.getInstance().getSettings().target).optString("activityName", defaultTitle);
        return title;
    }

    public static String getSport() {
        // The sport comes from the activitySport setting and falls back to "Ride" when the setting
        // is missing; getActivityType, getTitle and getIconResId all depend on it.
        String name = "Ride";
        AppSettings.getInstance();
        String sport = ((JSONObject) AppSettings.getInstance().getSettings().target).optString(SETTING_ACTIVITY_SPORT, name);
        return sport;
    }

    @Override
    public boolean isIndoor() { return LOCATION_INDOOR.equalsIgnoreCase(getVenue()); }

    @Override
    public String getLabel() {
        return SessionHelper.getLabel(this);
    }

    @Override
    public String getOwnerName() {
        return null;
    }

    @Override
    public boolean isJoined() {
        return true;
    }

    @Override
    public void setRoute(AppSettings route) {
        this.route = route;
    }

    @Override
    public boolean isRide() {
        String type = getActivityType();
        return type.equalsIgnoreCase(ACTIVITY_TYPE_RIDE)|| type.equalsIgnoreCase(ACTIVITY_TYPE_CYCLING);
    }

    @Override
    public String getOwnerPhotoUrl() {
        return null;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public String getActivityType() {

        // isRide, isRun and isSwim compare this value ignoring case, so the default "Ride" counts
        // as a ride.
        return getSport();
    }

    @Override
    public void resetAthletes() {
        // Replaces the static task rather than clearing it, so code that still holds the old
        // reference keeps the old data.
        DefaultSession.athletes = new Head2HeadTask(1);
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    @Override
    public boolean isRunningLate() { return false; }

    @Override
    public boolean hasStartTime() {
        return false;
    }

    @Override
    public int getIconResId() {

        String sport = getSport();

        // The switch is case-sensitive, unlike isRide, isRun and isSwim: "Run" gets the run icon,
        // but "run" falls through to the numeric fallback below even though isRun returns true.
        switch(sport) {
            case "Run":
                return R.drawable.ic_dir_run_inactive;
            case "Swim":
                return R.drawable.ic_dir_swim_inactive;
            case "Ride":
                return R.drawable.ic_dir_ride_inactive;
        }

        return 2131230983;
    }

    @Override
    public String getClubName() {
        return "";
    }

    @Override
    public boolean hasWorkout() {
        return false;
    }

    @Override
    public String prepareText(String text) {
        return SessionHelper.normalizeText(this, text);
    }

    @Override
    public boolean isOwnedBy(User user) {
        return false;
    }

    @Override
    public boolean isGroupSession() {
        return false;
    }

    @Override
    public double getDifficulty() {
        return 0.0;
    }

    @Override
    public String getWorkoutId() {
        return null;
    }

    @Override
    public Owner getOwner() {
        return null;
    }

    @Override
    public long getTimeUntilStart() {
        // -1 stands for no start time, matching hasStartTime returning false.
        return -1L;
    }

    @Override
    public String getVenue() {
        return location;
    }

    @Override
    public void setVenue(String value) {
        location = value;
    }

    @Override
    public boolean isScheduled() {
        return SessionHelper.isScheduled(this);
    }

    @Override
    public boolean isCompleted() {
        return SessionHelper.isCompleted(this);
    }

    @Override
    public long getStartDate() {
        return 0;
    }
}
