/*
 * Turns one XertSession into display-ready strings and an ordered list of section models for a
 * session screen. The constructor stores the session and builds the section list once: the summary
 * section gets the generated title, and the group section gets the community and organizer line
 * and the athlete list computed by other methods here. The countdown, timer, duration, XSS, focus
 * and difficulty strings read the session's getters on every call, so the time-based ones follow
 * the current clock. The Listener interface gives observers a callback that carries the updated
 * view model.
 */
package com.velvono.xertebc.session;

import com.velvono.common.user.XertAthlete;
import com.velvono.common.user.XertCommunity;
import com.velvono.common.util.Strings;
import com.velvono.common.util.Time;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.measurements.MeasurementFormatter;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.model.MediaLink;
import com.velvono.xertebc.session.model.SessionGroupInfoModel;
import com.velvono.xertebc.session.model.SessionModel;
import com.velvono.xertebc.session.model.SessionRouteModel;
import com.velvono.xertebc.session.model.SessionSensorsModel;
import com.velvono.xertebc.session.model.SessionSummaryModel;
import com.velvono.xertebc.session.model.SessionVenueModel;
import com.velvono.xertebc.session.model.SessionVirtualRouteModel;
import com.velvono.xertebc.session.model.SessionWeatherModel;
import com.velvono.xertebc.session.model.SessionWorkoutModel;

import java.util.ArrayList;
import java.util.Date;

public class SessionViewModel {
    public XertSession session;
    /**
     * Filled by buildModels, and the order of this list is the order in which the sections are
     * added.
     */
    public ArrayList<SessionModel> submodels = new ArrayList<>();
    public SessionSummaryModel summaryModel;
    public SessionSensorsModel sensorsModel;

    public interface Listener{
        void didUpdateSession( SessionViewModel sessionViewModel );
    }

    public SessionViewModel( XertSession inSession ){
        session = inSession;
        buildModels();
    }

    public XertSession session(){
        return session;
    }

    /**
     * Appends to submodels without clearing it, so each call adds another full set; the
     * constructor calls it once. Sections go summary, workout, group info, venue, weather, then at
     * most one route section. That route is virtual when SessionManager reports an indoor session
     * and the virtual-route feature is on, otherwise the normal route if routes are enabled.
     */
    public final void buildModels(){
        // Kept only in its own field and never added to submodels, so it does not appear as a list
        // section.
        sensorsModel = new SessionSensorsModel( session );

        summaryModel = new SessionSummaryModel( session, sessionTitle() );
        submodels.add( summaryModel );

        submodels.add( new SessionWorkoutModel( session ) );

        String communityAndOrganizer = communityAndOrganizer();
        // Group info is shown only when there is a community name or at least one member in the
        // session JSON.
        if( !Strings.empty( communityAndOrganizer ) || athleteCount() > 0 ){
            submodels.add( new SessionGroupInfoModel( session, communityAndOrganizer, athletes() ) );
        }

        submodels.add( new SessionVenueModel( session ) );
        submodels.add( new SessionWeatherModel( session ) );

        if( SessionManager.isIndoorSession() && Features.useVirtualRoute() ) {
            submodels.add(new SessionVirtualRouteModel(session));
        }
        else if( Features.routes() ) {
            submodels.add(new SessionRouteModel( session ));
        }
    }

    public SessionSensorsModel sensorsModel(){
        return sensorsModel;
    }

    /**
     * Resolves a string resource id through the SessionManager singleton, so that singleton must
     * exist before any text is built.
     */
    public static String string( int resource ){
        return SessionManager.instance().string( resource );
    }

    public String sessionDateString(){
        // start_date is stored in seconds, while Date expects milliseconds.
        Date date = new Date( Time.secondsToMillis( session.startTime() ) );
        return Time.activityDate( date );
    }

    public String sessionTitle(){
        String title = session.title();
        // A missing or empty name is replaced by a generated one. A group ride becomes the group
        // word, a space, and the ride word. An activity that is not a ride, run or swim gets only
        // the group or solo word.
        if( title == null || title.length() == 0 ){
            title = "";
            if( session.isGroupActivity() ){
                title += string( R.string.group );
            }
            else {
                title += string(R.string.solo);
            }
            if( session.isRide() )
                title += " " + string(R.string.ride);
            else if( session.isRun() )
                title += " " + string(R.string.run);
            else if( session.isSwim() )
                title += " " + string(R.string.swim);
        }
        return title;
    }

    public String sessionCountdownString(){
        // This value is negative once the start has passed and -1 when there is no start time.
        // Both fall through to the empty result unless the session is in progress or has ended.
        long sec = session.secondsUntilStart();

        if( session.isInProgress() ){
            return Strings.get( R.string.inProgress );
        }
        else if( session.hasEnded() ){
            return Strings.get( R.string.ended );
        }
        else if( sec > 0 ){
            StringBuffer sb = new StringBuffer();

            sb.append( SessionManager.instance().string( R.string.startingIn ) );
            sb.append( " " );

            // Example: 5400 s gives hours = 1, so the one-hour phrase and a comma come before the
            // minutes part, whose count comes from Time.minutesFromSeconds.
            long hours = sec / 3600;
            if( hours > 0 ){
                if( hours == 1 ) {
                    sb.append(SessionManager.instance().string(R.string.oneHour));
                    sb.append(", ");
                }
                else{
                    sb.append( String.format( SessionManager.instance().string( R.string.nHours ), hours ) );
                    sb.append(", ");
                }
            }

            long mins = Time.minutesFromSeconds( sec );
            // The less-than-a-minute phrase is used only when both the hour and the minute counts
            // are zero.
            if( mins == 0 && hours == 0 ){
                sb.append( SessionManager.str(R.string.lessThanAMinute ) );
            }
            else
                sb.append( String.format( SessionManager.instance().string( R.string.nMinutes ), mins ) );

            return sb.toString();
        }
        else{
            return "";
        }
    }

    public String sessionTimerString() {
        // A session without a start_date gets an empty timer string rather than a time relative to
        // zero.
        if (session.hasStartTime()) {
            return Time.timeStringRelativeToAnchorTime(session.startTime());
        } else {
            return "";
        }
    }

    public String imageUrl(){
        return session.imageUrl();
    }

    public String communityName(){
        return session.communityName();
    }

    /**
     * Returns empty whenever the community name is empty, even if an organizer exists. Otherwise
     * it returns the community name, followed by " - " and the organizer name when that name is
     * non-empty.
     */
    public String communityAndOrganizer(){
        StringBuffer sb = new StringBuffer();
        String cmnty = session.communityName();
        if( Strings.empty( cmnty ) ){
            return "";
        }
        sb.append( cmnty );

        String org = session.organizerName();

        if( !Strings.empty( org ) ) {
            if (sb.length() > 0) sb.append(" - ");
            sb.append( org );
        }

        return sb.toString();
    }

    public String workoutName(){
        return session.workoutName();
    }

    public boolean hasWorkout(){
        return session.hasWorkout();
    }

    public ArrayList<SessionModel> submodels(){
        return submodels;
    }

    public String durationString()
    {
        return Time.formatElapsedTime( session.sessionLengthInSeconds() );
    }

    public long sessionLengthInSeconds(){
        return session.sessionLengthInSeconds();
    }

    public String xssString(){
        double v = session.xss();
        // Zero or negative XSS yields an empty string, and durationAndXSS relies on that to leave
        // out its XSS part.
        if( v > 0 ){
            return MeasurementFormatter.integer( v );
        }
        return "";
    }

    public String xssStringWithTitle(){
        // When there is no XSS, the format is filled with an empty string, so the title appears
        // with no number.
        return String.format( Strings.get(R.string.xssTitleFmt), xssString());
    }

    public String durationAndXSS(){
        String duration = durationString();
        String xss = xssString();
        StringBuffer sb = new StringBuffer();
        sb.append( duration );
        // Example: a duration string plus an XSS of 85 gives the duration followed by " | XSS:
        // 85".
        if( xss != null && xss.length() > 0 ) {
            sb.append( " | XSS: " + xss);
        }
        return sb.toString();
    }

    public String focusDurationString(){
        // Only values from 3600 to 3659 seconds read as one hour. Every other value is shown as
        // whole minutes: 5400 s becomes 90 and 3660 s becomes 61.
        long sec = session.focusDuration();
        long min = sec % 60;
        long hr = sec / 3600;
        if( hr == 1 && sec % 3600 < 60 )
            return Strings.get( R.string.oneHour );
        else
            return String.format( Strings.get( R.string.nMinutes), sec/60 );
    }

    public String focusTypeString(){
        return session.focusType();
    }

    public String focusTypeAndDuration(){
        return String.format( "%s - %s", focusTypeString(), focusDurationString() );
    }

    public String difficultyStars(){
        // A non-positive difficulty yields an empty string instead of stars.
        double v = session.difficulty();
        if( v > 0 )
            return ShiftController.getDifficultyStar(v);
        else
            return "";
    }

    public boolean canChangeActivityType() {
        return true;
    }

    public ArrayList<MediaLink> links(){
        ArrayList<MediaLink> list = new ArrayList<>();

        // Links come out in a fixed order: chat, then zoom_url, then spotify_url, each only when
        // non-empty. A stored chat_url wins. Without one, a chat link is built from the
        // community's name when the session has a club.
        String link = session.chatLink();
        if( !Strings.empty( link ) ){
            list.add( new MediaLink( "Chat", link ) );
        }
        else{
            XertCommunity community = session.community();
            if( community != null ){
                String chatName = community.name();
                if( !Strings.empty( chatName ) ){
                    link = String.format( "https://chat.sessions.example/group/%s", chatName );
                    list.add( new MediaLink( "Chat", link ) );
                }
            }
        }

        link = session.zoomLink();
        if( !Strings.empty( link ) ){
            list.add( new MediaLink( "Zoom", link ) );
        }

        link = session.spotifyLink();
        if( !Strings.empty( link ) ){
            list.add( new MediaLink( "Playlist", link ) );
        }


        return list;
    }

    public ArrayList<XertAthlete> athletes(){
        return session.athletes();
    }

    public int athleteCount(){
        // Parses the full members array into athlete objects on every call just to count them.
        return athletes().size();
    }
}
