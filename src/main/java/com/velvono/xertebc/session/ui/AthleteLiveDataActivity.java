/*
 * Shows a session member's live data next to the current user's own data. When the intent's
 * "source" is "session", onCreate looks up the member by the "id" extra in the current session and
 * fills items with the current user first and that member second. Only if the member is found are
 * both cells bound, the title set and the gesture listener attached; the back button is wired in
 * every case. onResume, onPause and onDestroy switch the session's athlete source on or off
 * through setLiveDataEnabled.
 */
package com.velvono.xertebc.session.ui;

import app.home.ui.GraphTouchListener;

import app.metric.EntryList;
import app.metric.MetricKey;

import app.session.Session;
import app.session.SessionManager;

import app.head2head.AthleteSource;
import app.head2head.ItemHolder;

import app.stats.sources.PowerStatsSource;
import app.stats.sources.PowerSource;

import fatigue.FatigueHistory;
import fatigue.FatigueSource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.xertebc.R;
import com.velvono.xertebc.UI.MyGestureOverlayView;

import java.util.ArrayList;
import java.util.List;

import user.User;

import app.ui3.AutoDimActivity;

import app.util2.PermissionHelper;

import app.home.LoggingExceptionHandler;
import app.home.DispatchRunnable;

import app.fitness.ui.AthleteLiveDataCell;

import singleton.StringResources;

public class AthleteLiveDataActivity extends AutoDimActivity implements ItemHolder {

    /**
     * Starts empty; in session mode it takes the "id" extra, which is null when that extra is
     * absent.
     */
    public String activityId = "";
    public Session dataManager;
    public User athlete;

    /**
     * Filled only in session mode, current user at index 0 and the athlete at index 1; getItems
     * returns this same list.
     */
    public final ArrayList<User> items = new ArrayList<>();

    @Override
    public View getContentView() {
        return findViewById(R.id.content_container);
    }

    /**
     * Does nothing unless onCreate set a session, an id and an athlete, so pausing or resuming a
     * screen opened any other way leaves every source untouched.
     */
    public void setLiveDataEnabled(boolean enabled) {
        if (dataManager != null && activityId != null && athlete != null) {
            AthleteSource src = dataManager.getAthleteSource();
            if (enabled)
                src.resume();
            else
                src.pause();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.orientation_transition, R.anim.orientation_transition_reverse);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // On an emulator this replaces the process-wide default handler for uncaught exceptions,
        // not one for this activity alone.
        if (PermissionHelper.isEmulator())
            Thread.setDefaultUncaughtExceptionHandler(new LoggingExceptionHandler());

        setContentView(R.layout.activity_athlete_livedata);

        Intent intent = getIntent();

        String intentSource = intent.getStringExtra("source");
        // Calling equals on the literal gives false rather than throwing when the "source" extra
        // is missing.
        boolean fromSession = "session".equals(intentSource);

        if (fromSession) {
            activityId = intent.getStringExtra("id");
            dataManager = SessionManager.getInstance().getCurrentSession();
            athlete = dataManager.findMember(activityId);
            items.add(User.currentUser());
            items.add(athlete);
        }

        // Everything up to the back button depends on the lookup having found the athlete;
        // otherwise the layout stays unbound.
        if (athlete != null) {
            User me = User.currentUser();

            LinearLayout containerTop = findViewById(R.id.containerTop);
            LinearLayout containerBottom = findViewById(R.id.containerBottom);
            // One list of three metric keys is shared by both cells, so both show the same
            // metrics.
            EntryList entries = new EntryList(0);
            entries.add(new MetricKey("Xert", 1, "Mpa"));
            entries.add(new MetricKey("Geo", 1, "Gap"));
            entries.add(new MetricKey("Speed", 1, "Current"));

            AthleteLiveDataCell top = new AthleteLiveDataCell(this);
            StringResources.attach(top, containerTop);
            AthleteSource source = dataManager.getAthleteSource();
            // The top cell's fatigue and power sources are bound to the athlete, each with a
            // one-element list that holds only that athlete.
            FatigueSource fatigueSrcTop = new FatigueSource();
            fatigueSrcTop.source = source;
            fatigueSrcTop.athlete = athlete;
            fatigueSrcTop.athletes = new ArrayList<>();
            fatigueSrcTop.athletes.add(athlete);
            PowerSource powerSrcTop = new PowerSource();
            powerSrcTop.client = source;
            powerSrcTop.activeSession = athlete;
            powerSrcTop.samples = new ArrayList<>();
            powerSrcTop.samples.add(athlete);
            top.bind(athlete, source, fatigueSrcTop, powerSrcTop, entries);

            AthleteLiveDataCell bottom = new AthleteLiveDataCell( this );
            StringResources.attach(bottom, containerBottom);
            // The bottom cell shows the current user with new, unconfigured fatigue and
            // power-stats objects, while sharing the session's athlete source with the top cell.
            FatigueHistory fatigueSrcBottom = new FatigueHistory();
            PowerStatsSource powerSrcBottom = new PowerStatsSource();
            bottom.bind(me, source, fatigueSrcBottom, powerSrcBottom, entries);

            TextView title = findViewById(R.id.titleText);
            String name = athlete.getFirstName();
            // The title string is a format pattern whose argument is the athlete's first name.
            title.setText(String.format(getString(R.string.title_live_data_frag), name));

            MyGestureOverlayView gestures = findViewById(R.id.gestures_view);
            gestures.setXertListener( new GraphTouchListener(this, this, 1));
        }

        View backText = findViewById(R.id.doBack);
        DispatchRunnable click = new DispatchRunnable(0, this);
        StringResources.bindClick(backText, click);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the athlete source while the screen is hidden; onResume turns it back on.
        setLiveDataEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.play_animation, R.anim.stay_animation);
        setLiveDataEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses again on destroy; the call is harmless when there is no session because of the
        // guard in setLiveDataEnabled.
        setLiveDataEnabled(false);
    }

    @Override
    public List<User> getItems() {
        return items;
    }

    @Override
    public void setItems(List external) {
    }
}
