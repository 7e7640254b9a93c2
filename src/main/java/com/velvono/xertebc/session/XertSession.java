/*
 * Wraps a session's JSON object with typed accessors over its keys, plus a route held outside the
 * JSON. The timing methods derive state from start_date and duration (both in seconds) against
 * Time.nowSeconds(), so they read the clock again on every call. The venue falls back from the
 * session's own value to the stored activityLocation and then to indoor. Toggling the venue writes
 * both the JSON and the store and, while an activity is active, switches the speed source. The
 * members and owner entries are parsed into new athlete and organizer objects on each call.
 */
package com.velvono.xertebc.session;

import com.velvono.common.sensors.ExternalDevicesManager;
import com.velvono.common.store.XertStore;
import com.velvono.common.user.XertAthlete;
import com.velvono.common.user.XertCommunity;
import com.velvono.common.user.XertUser;
import com.velvono.common.util.Strings;
import com.velvono.common.util.Time;
import com.velvono.common.util.XertJSONObject;
import com.velvono.common.workout.Workout;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.routes.XertRoute;
import com.velvono.xertebc.session.model.SessionOrganizer;
import com.velvono.xertebc.workout.WorkoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class XertSession {
    /**
     * Backing data for every getter; the keys are read at call time, so changes made through
     * setString show up immediately.
     */
    public XertJSONObject JSON;
    public XertRoute route;
    /**
     * toggleVenue cycles only through these two entries, in this order.
     */
    public static String[] VenueChoices = {"indoor", "outdoor"};

    public XertSession() {
        this( defaultSessionJSON() );
    }

    public XertSession( JSONObject inJSON) {
        JSON = new XertJSONObject( inJSON );
        // Every venue except outdoor, including track or the indoor fallback, gets the default
        // virtual route when the feature is on.
        if( Features.useVirtualRoute() && !isOutdoor() )
            setRoute( XertRoute.defaultVirtual() );
    }

    public static JSONObject defaultSessionJSON(){
        JSONObject json = new JSONObject();

        // A new default session starts at the venue last saved by toggleVenue, or indoor if none
        // was saved.
        String venue = XertStore.instance().xertInfo().getString("activityLocation");
        if( venue == null || venue.isEmpty() )
            venue = "indoor";

        // put can throw JSONException, which is swallowed here, so a partly filled object may be
        // returned.
        try {
            // isDefault recognises a session by this id, case-insensitively.
            json.put("session_id" , "defaultSessionId");
            json.put("venue" , venue );
            json.put( "name" , SessionManager.str( R.string.soloRide ));
            json.put( "activity_type", "ride" );
        }
        catch( Exception e ){}

        return json;
    }

    public String title() {
        return JSON.getString( "name" );
    }

    public String activityTypeString() {
        String t = JSON.getString( "activity_type" );
        // A missing or empty activity type counts as a ride.
        return (t==null || t.length()==0) ? "ride" : t;
    }

    public boolean isDefault() {
        String sessionId = JSON.getString("session_id");
        return "defaultSessionId".equalsIgnoreCase( sessionId );
    }

    public boolean isGroupActivity() {
        return JSON.getBoolean( "is_group_session" );
    }

    public boolean isRide() {
        // Accepts both short and long forms in any letter case, unlike activityIcon, which matches
        // exact lowercase short forms only.
        return activityTypeString().equalsIgnoreCase( "ride" ) || activityTypeString().equalsIgnoreCase( "cycling" );
    }

    public boolean isRun() {
        return activityTypeString().equalsIgnoreCase( "run" ) || activityTypeString().equalsIgnoreCase( "running" );
    }

    public boolean isSwim() {
        return activityTypeString().equalsIgnoreCase( "swim" ) || activityTypeString().equalsIgnoreCase( "swimming" );
    }

    public long startTime() {
        return JSON.getLong( "start_date" );
    }

    public long endTime() {
        // Example: a start of 1000 and a duration of 3600 give an end of 4600.
        return startTime() + sessionLengthInSeconds();
    }

    public boolean isInProgress() {
        if( !hasStartTime() ) return false;
        long now = Time.nowSeconds();
        long start = startTime();
        long end = endTime();
        // The start is inclusive and the end exclusive. At exactly the end second neither this nor
        // hasEnded is true, because hasEnded needs now > end.
        return now >= start && now < end;
    }

    public boolean endingSoon() {
        if( !isInProgress() )
            return false;
        long sec = secondsUntilEnd();
        // True during the last ten minutes, inclusive, of a running session.
        return sec <= 600;
    }

    public boolean lateForSession() {
        if( !isInProgress() ) return false;
        long now = Time.nowSeconds();
        long start = startTime();
        // Late means more than 30 seconds past the start while the session is still running.
        return now - start > 30;
    }

    public long sessionLengthInSeconds(){
        return JSON.getInt( "duration" );
    }

    public boolean hasEnded() {
        if( !hasStartTime() ) return false;
        long end = endTime();
        long now = Time.nowSeconds();
        return now > end;
    }

    public boolean hasStartTime() {
        // A zero start_date means unscheduled, and the timing methods below return false, 0 or -1
        // in that case.
        return startTime() != 0;
    }

    public long secondsUntilStart() {
        if (hasStartTime()) {
            return startTime() - Time.nowSeconds();
        } else {
            // -1 marks "no start time", which keeps it apart from real countdown values.
            return -1;
        }
    }

    public long secondsUntilEnd() {
        if (!hasStartTime()) return 0;
        if (isInProgress()) {
            return endTime() - Time.nowSeconds();
        }
        return 0;
    }

    public boolean isImminent() {
        if (!hasStartTime()) return false;
        if (hasEnded()) return false;
        if (isInProgress()) return false;
        long t = secondsUntilStart();
        // True within 30 minutes of the start. For a zero-length session at its start second, t is
        // 0 and this still returns true.
        return t <= 1800;
    }

    public boolean isInCountdownMode(){
        if (!hasStartTime()) return false;
        if (isInProgress()) return false;
        if (hasEnded()) return false;
        long t = startTime()-Time.nowSeconds();
        // Unlike isImminent, this requires the start to be strictly in the future, up to 1800 s
        // away.
        return t > 0 && t <= 1800;
    }

    public boolean isToday() {
        if (!hasStartTime()) return false;
        // Negative values pass as well, so this is also true for sessions that have already
        // started or ended.
        return secondsUntilStart() < 86400;
    }

    public boolean isPending() {
        if (!hasStartTime()) return false;
        if (hasEnded() || isInProgress() || isInCountdownMode()) return false;
        long t = startTime()-Time.nowSeconds();
        // Because countdown mode is excluded above, this is true only for 1800 < t <= 7200,
        // meaning between 30 minutes and two hours before the start.
        return t > 0 && t <= 7200;
    }

    public String id() {
        return JSON.getString( "session_id" );
    }

    public String workoutId() {
        return JSON.getString( "workout_id" );
    }

    public String imageUrl() {
        return JSON.getString("workout_thumb");
    }

    public XertCommunity community() {
        JSONObject community = JSON.getJSONObject( "club" );
        // Builds a new community object on each call, or returns null when there is no club entry.
        return community != null ? new XertCommunity(community) : null;
    }

    public String communityName() {
        XertCommunity community = community();
        return community != null ? community.displayName() : "";
    }

    public String organizerName() {
        JSONObject organizer = JSON.getJSONObject( "owner" );
        return organizer != null ? new SessionOrganizer( organizer ).fullName() : "";
    }

    public String organizerAvatar() {
        JSONObject organizer = JSON.getJSONObject( "owner" );
        return organizer != null ? new SessionOrganizer( organizer ).imageUrl() : "";    }

    public String organizerId() {
        JSONObject organizer = JSON.getJSONObject( "owner" );
        return organizer != null ? new SessionOrganizer( organizer ).id() : "";
    }

    public SessionOrganizer organizer(){
        JSONObject organizer = JSON.getJSONObject( "owner" );
        // Never returns null; an empty organizer stands in when there is no owner entry.
        return organizer != null ? new SessionOrganizer( organizer ) : new SessionOrganizer();
    }

    public boolean isOrganizer( XertAthlete activityUser ) {
        // A null user is compared as an empty id, so the result is true when there is no owner
        // entry, because organizerId is then empty too.
        String userId = activityUser != null ? activityUser.id() : "";
        String orgId = organizerId();
        return orgId.equals( userId );
    }

    public boolean isUserIncludedInSession(){
        String userId = XertUser.instance().id();
        // With no logged-in user id, the method returns false without scanning the members.
        if( Strings.empty( userId ) ){
            return false;
        }
        ArrayList<XertAthlete> users = athletes();
        for( XertAthlete user : users ){
            String athleteUserId = user.id();
            if( userId.equals( athleteUserId) ){
                return true;
            }
        }
        return false;
    }

    public ArrayList<XertAthlete> athletes() {
        ArrayList<XertAthlete> athletes = new ArrayList<>();
        JSONArray members = JSON.getJSONArray( "members" );
        if( members != null ) {
            for( int i=0; i<members.length(); i++ ){
                // Entries that are not objects or fail to parse are skipped silently, so the list
                // can be shorter than the members array.
                try {
                    JSONObject member = members.getJSONObject(i);
                    XertAthlete athlete = new XertAthlete(member);
                    athletes.add(athlete);
                }
                catch( Exception e ){}
            }
        }
        return athletes;
    }

    public ArrayList<XertAthlete> athletesWithoutOrganizer(){
        ArrayList<XertAthlete> athletes = new ArrayList<>();
        JSONArray members = JSON.getJSONArray( "members" );
        String organizerId = organizer().id();
        if( members != null ) {
            for( int i=0; i<members.length(); i++ ){
                try {
                    JSONObject member = members.getJSONObject(i);
                    XertAthlete athlete = new XertAthlete(member);
                    // A member is skipped only when both ids are non-empty and equal, so members
                    // without an id are always kept.
                    if( !Strings.empty( organizerId ) && !Strings.empty( athlete.id() ) ){
                        if( athlete.id().equals( organizerId ) ){
                            continue;
                        }
                    }
                    athletes.add(athlete);
                }
                catch( Exception e ){}
            }
        }
        return athletes;
    }

    public int activityIcon() {
        String activity = activityTypeString();
        // Only exact lowercase ride, run and swim map to their own icons; values such as running
        // or Ride fall back to the bike icon.
        if ("ride".equals(activity)) {
            return R.drawable.ic_bike;
        } else if ("run".equals(activity)) {
            return R.drawable.ic_run;
        } else if ("swim".equals(activity)) {
            return R.drawable.ic_swim;
        }
        return R.drawable.ic_bike;
    }

    public String venue() {
        // The fallback chain is the session's own venue, then the stored activityLocation, then
        // indoor.
        String v = getString("venue");
        if( v == null || v.isEmpty() )
            v = XertStore.instance().xertInfo().getString("activityLocation");
        if( v == null || v.isEmpty() )
            v = "indoor";
        return v;
    }

    public String venueTitle(){
        return venueTitle( venue() );
    }

    public static String venueTitle(String venue){
        if ("indoor".equalsIgnoreCase( venue )) {
            return SessionManager.str( R.string.indoor );
        } else if ("outdoor".equalsIgnoreCase( venue )) {
            return SessionManager.str( R.string.outdoor );
        } else if ("track".equalsIgnoreCase( venue )) {
            return SessionManager.str( R.string.track );
        } else {
            // Venues other than indoor, outdoor and track get an empty title.
            return "";
        }
    }

    public boolean canChangeVenue(){
        // Group sessions keep the venue set by the session, so only solo sessions may change it.
        return !isGroupActivity();
    }

    public String toggleVenue(){
        String venue = venue();

        //cycle through the venue types
        int i = Util.indexOfString( venue, VenueChoices );
        // The index after the last entry wraps to 0, so with two choices indoor goes to outdoor
        // and outdoor goes back to indoor.
        String newVenue = VenueChoices[ (i<VenueChoices.length-1) ? i+1 : 0];

        setString( "venue", newVenue );
        String finalNewVenue = newVenue;
        // Saves the choice so that new default sessions and the venue() fallback pick it up.
        XertStore.instance().modifyXertInfo(jsonObject -> {
            jsonObject.setString( finalNewVenue, "activityLocation" );
        });

        // Applies only while an activity is recording: outdoor takes speed from GPS, and any other
        // venue derives speed from power.
        if( XertActivityManager.instance().isActive() ){
            if( "outdoor".equalsIgnoreCase( newVenue ) ){
                ExternalDevicesManager.instance().enableSpeedFromPower( false );
                ExternalDevicesManager.instance().enableSpeedFromGPS( true );
            }
            else{
                ExternalDevicesManager.instance().enableSpeedFromPower( true );
                ExternalDevicesManager.instance().enableSpeedFromGPS( false );
            }
        }

        return newVenue;
    }

    public void loadWorkout(WorkoutManager.LoadWorkoutListener listener) {
        String workoutId = workoutId();
        // Without a workout id the listener is never called.
        if( workoutId == null || workoutId.length() == 0 )
            return;

        Workout workout = null;
        JSONObject workoutJSON = JSON.getJSONObject( "workout" );
        // Embedded workout details avoid a lookup. If they are absent or do not load, the method
        // falls back to fetching by id, which reports through a callback.
        if( workoutJSON != null && workoutJSON.length() > 0 ){
            workout = WorkoutManager.instance().loadWorkoutFromDetailsJSON( workoutJSON );
        }
        if( workout != null ){
            listener.didLoadWorkout(workout);
            return;
        }

        WorkoutManager.instance().getWorkoutWithId(workoutId, workout1 -> listener.didLoadWorkout( workout1 ) );
    }

    public boolean isIndoor() {
        return "indoor".equalsIgnoreCase( venue() );
    }

    public boolean isOutdoor() {
        return "outdoor".equalsIgnoreCase( venue() );
    }

    public String workoutName() {
        // A workout name is reported only when there is a workout id, even if workout_name is
        // present.
        if( !hasWorkout() ){
            return "";
        }
        String name = JSON.getString( "workout_name" );
        if( name != null && name.length() > 0 )
            return name;
        else
            return "";
    }

    public boolean hasWorkout() {
        String workoutId = workoutId();
        return workoutId != null && workoutId.length() > 0;
    }

    public String routeName() {
        if( route != null )
            return route.title();
        else
            return "";
    }

    public boolean isRouteSet() {
        return route != null;
    }

    public XertRoute route() {
        return route;
    }

    public void setRoute(XertRoute inRoute) {
        route = inRoute;
    }

    // XertJSONObject.setString takes the value first, then the key
    public final void setString( String key, String s ) {
        JSON.setString( s, key );
    }

    public final String getString( String key ) {
        return JSON.getString( key );
    }

    @Override
    public String toString( ) {
        return "session: " + title();
    }

    public double xss() {
        // Defaults to 0 when the key is missing, and SessionViewModel.xssString treats 0 as no
        // value.
        return JSON.getDouble( "xss", 0.0 );
    }

    public long focusDuration() {
        // SessionViewModel.focusDurationString reads this value as seconds.
        return JSON.getLong( "sfd" );
    }

    public String focusType() {
        return JSON.getString( "focus" );
    }

    public double difficulty() {
        return JSON.getDouble( "difficulty" );
    }

    public String spotifyLink() {
        return JSON.getString( "spotify_url" );
    }

    public String chatLink() {
        return JSON.getString( "chat_url" );
    }

    public String zoomLink() {
        return JSON.getString( "zoom_url" );
    }
}
