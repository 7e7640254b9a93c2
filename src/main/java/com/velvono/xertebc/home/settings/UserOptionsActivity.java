/*
 * A user options screen with rows for alerts, interval beeps, heads-up, ride and squad, radar beep
 * volume and location sharing. `onCreate` inflates the layout, confirms that ten required views
 * exist, and keeps nine of them in a `ModelHolder` binding. It then decides each row's visibility
 * from device and feature checks and sets its initial state through the `update*` methods. Most
 * `update*` methods pick one of two strings and call `StringResources.show` or `hide` by their
 * flag. The ride, squad and radar rows are chained: `updateSquadRow` calls `updateRideRow`, which
 * calls `updateRadarBeep`. Row clicks are installed through `setClickAction` or
 * `StringResources.setOnClick`.
 */
package com.velvono.xertebc.home.settings;

import app.model.ModelHolder;

import handlers.RunnableClickListener;

import app.session.Session;
import app.session.SessionManager;

import tasks.ActionRunnable;

import app.ui3.AutoDimActivity;

import app.util2.PermissionHelper;

import app.factory.ViewFinder;

import app.util.AppUtils;

import ride.RideHelper;

import route.tracking.AppSettings;

import singleton.StringResources;

import sharing.ShareMode;

import store.PreferenceStore;

import R.MultiTypeHolder;

import listeners.RowClickListener;

import volume.VolumeClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class UserOptionsActivity extends AutoDimActivity {
    public static final int DEFAULT_INT = 0;
    /**
     * Filled in `onCreate` once every required view has been found. The `update*` methods cast its
     * fields back to their view types, so they must not run before that.
     */
    public ModelHolder binding;
    /**
     * Becomes true only when the launching intent's "context" extra equals "inRideOptions",
     * ignoring case.
     */
    public boolean inRideContext = false;


    public final void setClickAction(final View view, final Runnable action, final boolean forceEnabled) {
        // Wraps the action in a `RunnableClickListener` tagged 1 together with this activity and
        // the `forceEnabled` flag.
        StringResources.setOnClick(view, new RunnableClickListener(1, this, action, forceEnabled));
    }

    public final void updateRadarBeep() {
        // The radar row appears only when all three checks pass. Otherwise it is set to `GONE`
        // with alpha 0.
        if(PermissionHelper.isNotHammerhead()
                && ViewFinder.isSupported()
                &&  AppUtils.isFeatureActive())
        {
            ((TextView) binding.radarText).setVisibility(View.VISIBLE);
            StringResources.setAlpha((TextView) binding.radarText, 0.7f);
            // The volume defaults to 80 when none is stored. The click listener is created with
            // the volume read now, so it is rebuilt on each call to stay current.
            int radarBeepVolume = ((JSONObject) AppSettings.getInstance().getSettings().target).optInt("radarBeepVolume", 80);
            updateBeepVolume(radarBeepVolume);
            StringResources.setOnClick((TextView) binding.radarText, new VolumeClickListener(radarBeepVolume, 1, this));
        } else {
            ((TextView) binding.radarText).setVisibility(View.GONE);
            StringResources.setAlpha((TextView) binding.radarText, 0);
        }
    }

    public final void updateSquadRow(boolean h2h){
        // A true flag survives only when `isNotHammerhead()` is also true; false stays false
        // without the check.
        if(h2h){h2h = PermissionHelper.isNotHammerhead();}

        ((LinearLayout) binding.squadLayout).setVisibility(h2h ? View.VISIBLE : View.GONE);
        // Every squad update also refreshes the ride row, and through it the radar row.
        updateRideRow(ViewFinder.isSupported());
    }


    public final void updateAlertRow  (boolean alertPrequest) {
        ((TextView) binding.alertText).setText(getString(alertPrequest ? 2131951674 : 2131951673));
        if (alertPrequest) {
            StringResources.show((TextView) binding.alertText);
        } else {

            StringResources.hide((TextView) binding.alertText);
        }
    }



    /**
     * Unlike the other rows, a true value calls `hide`. `onCreate` passes the `intervalBeepOff`
     * setting, so true means the interval beep is off.
     */
    public final void updateIntervalRow(boolean intervalEnabled) {
        ((TextView) binding.intervalText).setText(getString(intervalEnabled ? 2131951881 : 2131951882));
        if (intervalEnabled) {
            StringResources.hide((TextView) binding.intervalText);
        } else {
            StringResources.show((TextView) binding.intervalText);
        }
    }


    public final void updateHeadRow(boolean headsUpEnabled) {
        ((TextView) binding.headText).setText(headsUpEnabled ? 2131952188 : 2131952187);
        if (headsUpEnabled) {
            StringResources.show((TextView) binding.headText);
        } else {
            StringResources.hide((TextView) binding.headText);
        }
    }


    public final void updateRideRow(boolean rideOn) {
        ((TextView) binding.rideText).setText(getString(rideOn ? 2131952190 : 2131952189));
        if (rideOn) {
            StringResources.show((TextView) binding.rideText);
        } else {
            StringResources.hide((TextView) binding.rideText);
        }
        // Ends by re-evaluating the radar row, so a change to the ride row can also show or hide
        // it.
        updateRadarBeep();
    }


    public final void updateBeepVolume(int volumeLevel) {
        // A volume of 0 hides the row's text. Any other value shows it.
        boolean isMuted = volumeLevel == 0;
        // The volume is formatted with a "%" suffix and inserted into a formatted string resource.
        // The row label always shows the number, even at 0.
        String icon = PreferenceStore.formatValue("", volumeLevel, "%");
        String label = String.format(getString(2131952191), icon);
        ((TextView) binding.radarText).setText(label);
        if (isMuted) {
            StringResources.hide((TextView) binding.radarText);
        } else {
            StringResources.show((TextView) binding.radarText);
        }
    }

    /**
     * `onCreate` passes `shareMode != None` as the second argument. True shows a label formatted
     * with the option name; false shows a fixed label.
     */
    public final void updateShareRow(String optionId, boolean isMuted) {

        if (isMuted) {
            String optionName = String.format(getString(2131951913), optionId);
            ((TextView) binding.shareText).setText(optionName);
            StringResources.show((TextView) binding.shareText);
        } else {
            ((TextView) binding.shareText).setText(2131951912);
            StringResources.hide((TextView) binding.shareText);
        }

        boolean isVisible = true;

        AppSettings settings = AppSettings.getInstance();
        String currentShareSetting = settings.getSettings().getString("shareLocation");
        if (currentShareSetting.length() == 0)
            currentShareSetting = "None";

        if (!currentShareSetting.equals("Local")) {
            currentShareSetting.equals("Squad");
        }

        // The row is hidden when "head2headSharing" is disabled or when the current session is a
        // group session. A null session counts as not a group session, so the row stays visible.
        if (!PermissionHelper.isFeatureEnabled("head2headSharing")) {
            isVisible = false;
        } else {
            Session session = SessionManager.getInstance().getCurrentSession();

            isVisible = !(session != null ?
                    session.isGroupSession() : false);
        }

        ((TextView) binding.shareText).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }




  @Override
    public final void finish() {
        super.finish(); 

        int enter = 2130771985;
        int exit = 2130771989;

        overridePendingTransition(enter,exit);
    }

    @Override
    public final void onCreate(Bundle extras) {
        super.onCreate(extras);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(2131558450, null, false);
        // ID of the required view currently being looked up, reported if it is missing
        int missingViewId = 2131361919;
        TextView alertText = (TextView) ViewFinder.find(view, 2131361919);
        if(alertText != null) {
            // Each required ID is stored before its lookup, so the exception at the end reports
            // the first view that could not be found.
            missingViewId = 2131362086;
            TextView alertAction = (TextView) ViewFinder.find(view, 2131362086);
            if(alertAction != null) {
                missingViewId = 2131362265;
                TextView intervalText = (TextView) ViewFinder.find(view, 2131362265);
                if(intervalText != null) {
                    missingViewId = 2131362610;
                    TextView intervalAction = (TextView) ViewFinder.find(view, 2131362610);
                    if(intervalAction != null) {
                        missingViewId = 2131362615;
                        TextView headText = (TextView) ViewFinder.find(view, 2131362615);
                        if(headText != null) {
                            missingViewId = 2131362616;
                            TextView rideText = (TextView) ViewFinder.find(view, 2131362616);
                            if(rideText != null) {
                                missingViewId = 2131362617;
                                LinearLayout squadLayout = (LinearLayout) ViewFinder.find(view, 2131362617);
                                if(squadLayout != null) {
                                    missingViewId = 2131362621;
                                    TextView radarText = (TextView) ViewFinder.find(view, 2131362621);
                                    if(radarText != null) {
                                        missingViewId = 2131362782;
                                        TextView shareText = (TextView) ViewFinder.find(view, 2131362782);
                                        if(shareText != null) {
                                            missingViewId = 2131363060;
                                            RelativeLayout requestLayout = (RelativeLayout) ViewFinder.find(view, 2131363060);
                                            if(requestLayout != null) {
                                                // Reached only when all ten lookups succeeded.
                                                // `alertAction` is checked but not kept in the
                                                // binding.
                                                LinearLayout rootLayout = (LinearLayout) view;
                                                binding = new ModelHolder();
                                                binding.alertText=alertText;
                                                binding.intervalText=intervalText;
                                                binding.intervalAction=intervalAction;
                                                binding.headText=headText;
                                                binding.rideText=rideText;
                                                binding.squadLayout=squadLayout;
                                                binding.radarText = radarText;
                                                binding.shareText=shareText;
                                                binding.requestLayout=requestLayout;


                                                setContentView(rootLayout);
                                                Intent callingIntent = this.getIntent();

                                                // A null intent or any other context value leaves
                                                // `inRideContext` false.
                                                if (callingIntent != null) {
                                                    String context = callingIntent.getStringExtra("context");
                                                    if ("inRideOptions".equalsIgnoreCase(context)) {

                                                        inRideContext = true;
                                                    }
                                                }
                                                StringResources.setOnClick((RelativeLayout) binding.requestLayout, new RowClickListener(this,0));


                                                setClickAction((TextView) binding.alertText, new RowClickListener(this,3), true);

                                                // Sets the alert row's initial label and visibility
                                                // from the value returned by `a_2.r()`.
                                                updateAlertRow(android.support.v4.media.session.a_2.r());

                                                // The interval row is removed entirely when
                                                // `isNotHammerhead()` is false. Otherwise it shows
                                                // the stored `intervalBeepOff` state and gets a
                                                // click action.
                                                if (!PermissionHelper.isNotHammerhead()) {
                                                    ((TextView) binding.intervalText).setVisibility(View.GONE);
                                                }
                                                else {
                                                    boolean intervalOff  = AppSettings.getInstance().getSettings().getBoolean2("intervalBeepOff");
                                                    updateIntervalRow(intervalOff);

                                                    setClickAction((TextView) binding.intervalText, new RowClickListener(this,5), true);
                                                }

                                                if (!AppUtils.isFeatureActive()) {
                                                    ((TextView) binding.headText).setVisibility(View.GONE);
                                                }
                                                else {
                                                    setClickAction((TextView) binding.headText, new RowClickListener(this,4), true);
                                                    // The same ride-active flag sets both the heads-up
                                                    // row and a first squad update.
                                                    boolean rideActive = RideHelper.isRideActive();
                                                    updateHeadRow(rideActive);
                                                    updateSquadRow(rideActive);
                                                }

                                                // This decides the final squad state. It repeats the
                                                // earlier call and overrides it, so the squad row is
                                                // visible only when a ride is active,
                                                // `isNotHammerhead()` is true and the feature is
                                                // active.
                                                if (!RideHelper.isRideActive() || !PermissionHelper.isNotHammerhead() || !AppUtils.isFeatureActive()) {
                                                    updateSquadRow(false);
                                                }
                                                else {
                                                    updateSquadRow(true);
                                                    setClickAction((TextView) binding.rideText, new RowClickListener(this,2), true);
                                                    // `updateSquadRow(true)` has already called
                                                    // `updateRideRow` with the same value. This call
                                                    // repeats it after the ride row's click action has
                                                    // been attached.
                                                    updateRideRow(ViewFinder.isSupported());
                                                }

                                                // Run last so the radar row reflects every row
                                                // decided above.
                                                updateRadarBeep();
                                                ((TextView) binding.intervalAction).setVisibility(View.GONE);

                                                // The share row's click action receives this same
                                                // holder. `holder.target` is then read as the
                                                // current `ShareMode`.
                                                MultiTypeHolder holder = new MultiTypeHolder(18);

                                                setClickAction((TextView) binding.shareText, new ActionRunnable(this, 13, holder), false);
                                                ShareMode shareMode = (ShareMode) holder.target;

                                                String sharing = null;
                                                // `Squad` maps to "Squad". Any other mode maps to
                                                // "Local" when `isLocalShare()` is true and to
                                                // "None" otherwise.
                                                if (shareMode == ShareMode.Squad)

                                                    sharing = "Squad";
                                                else {



                                                    sharing = holder.isLocalShare() ? "Local" : "None";
                                                }
                                                shareMode = (ShareMode) holder.target;

                                                    boolean visible = false;
                                                    // The label flag is true for every mode except
                                                    // `None`. For example, a `Squad` mode gives
                                                    // `updateShareRow("Squad", true)`.
                                                    if (shareMode != ShareMode.None)
                                                        visible = true;

                                                updateShareRow(sharing, visible);
                                                return;

                                            }}}}}}}}}}

        // `getResourceName` turns the ID into its resource name for the error message.
        String missingId = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onResume() {
        super.onResume();

        int enter = 2130771984;
        int exit = 2130771988;

        // Only the transition animations are set on resume. None of the rows is re-evaluated here.
        overridePendingTransition(enter,exit);
    }
}
