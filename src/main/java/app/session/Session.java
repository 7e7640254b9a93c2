/*
 * Declares the queries that DefaultSession and JsonSession answer (timing, venue, activity type,
 * owner, members, workout, route), together with shared constants: setting keys read from
 * AppSettings, activity-type names and venue names.
 */
package app.session;

import app.head2head.AthleteSource;
import owner.Owner;
import app.ride.SessionListener;
import route.tracking.AppSettings;
import user.User;

import java.util.List;

/** @noinspection unused*/
public interface Session {
    /**
     * Keys into the AppSettings settings: the location key supplies the venue fallback, and the
     * sport key supplies DefaultSession's sport.
     */
    public static final String SETTING_ACTIVITY_LOCATION = "activityLocation";
    public static final String SETTING_ACTIVITY_SPORT = "activitySport";
    /**
     * Each type is accepted in two spellings; isRide in DefaultSession and JsonSession matches
     * "ride" or "cycling", ignoring case.
     */
    public static final String ACTIVITY_TYPE_CYCLING = "cycling";
    public static final String ACTIVITY_TYPE_SWIMMING = "swimming";
    public static final String ACTIVITY_TYPE_RUNNING = "running";
    public static final String ACTIVITY_TYPE_RUN = "run";
    public static final String ACTIVITY_TYPE_RIDE = "ride";
    public static final String ACTIVITY_TYPE_SWIM = "swim";
    /**
     * Venues are compared ignoring case; an empty venue falls back to indoor in DefaultSession and
     * JsonSession.
     */
    public static final String LOCATION_OUTDOOR = "outdoor";
    public static final String LOCATION_INDOOR = "indoor";

    boolean hasWorkout();
    String getWorkoutName();
    String getVenue();
    boolean isIndoor();
    boolean isOutdoor();

    /** @return the activity type */
    String getActivityType();

    boolean isRun();

    boolean isRide();

    /**
     * DefaultSession and JsonSession return -1 when there is no start time.
     */
    long getTimeUntilStart();

    boolean isGroupSession();

    boolean isScheduled();

    boolean isCompleted();

    double getDifficulty();

    double getXss();

    Owner getOwner();

    boolean isStartingSoon();

    boolean isJoined();

    boolean isInProgress();

    boolean isRunningLate();

    boolean isTimed();

    String getFocus();

    boolean hasRoute();

    AppSettings getRoute();

    String getWorkoutId();

    void loadWorkout(SessionListener callback);

    void setVenue(String value);

    String getThumbnailUrl();

    String getOwnerName();

    String getOwnerPhotoUrl();

    String getRouteTitle();

    String getSessionId();

    String getDescription();

    void setRoute(AppSettings route);

    long getStartDate();

    long getDuration();

    AthleteSource getAthleteSource();

    /**
     * A raw List; JsonSession fills it with User objects.
     */
    List getMembers();

    User findMember(String assignedTo);

    String getTitle();

    String getLabel();

    int getIconResId();

    String getClubName();

    String prepareText(String input);

    boolean isOwnedBy(User other);

    boolean isSwim();

    boolean isEnded();

    boolean hasStartTime();

    void resetAthletes();

    boolean isDeletable();

    boolean isPinned();

    boolean isSolo();
}
