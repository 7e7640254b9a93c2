/*
 * An options screen for naming an activity and choosing its sport. `onCreate` inflates the layout,
 * confirms that seven required children exist, and stores the sport label and the name field in an
 * `AsyncJobs` binding. It then fills them from the current session. Deletable sessions and
 * `DefaultSession` get editable fields filled from `DefaultSession` and the saved settings. Other
 * sessions show their own type and title read-only. `onResume` and `finish` each apply a fixed
 * pair of transition animations.
 */
package com.velvono.xertebc.home.settings;

import app.home.ui.DispatchTask;

import app.session.DefaultSession;
import app.session.Session;
import app.session.SessionManager;

import tasks.ActionRunnable;

import app.ui3.AutoDimActivity;

import app.util2.AsyncJobs;

import app.factory.ViewFinder;

import route.tracking.AppSettings;

import singleton.StringResources;

import listeners.EditorActionListener;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ActivityOptionsActivity extends AutoDimActivity {
    public static final int DEFAULT_INT = 0;
    /**
     * Created in `onCreate` from the root layout, `timerText` and `sportName`. Later code reads
     * its `owner` as the sport `TextView` and its `jobs` as the name `EditText`.
     */
    public AsyncJobs binding;
  @Override
    public final void finish() { 
        // `overridePendingTransition` is called after `super.finish()` so that it sets the
        // animations for the closing transition that `finish` starts.
        super.finish();

      int enter = 2130771985;
      int exit = 2130771989;

      overridePendingTransition(enter, exit);
    }

  @Override
    public final void onCreate(Bundle extras) {
        super.onCreate(extras); 
        LayoutInflater layoutInflater = getLayoutInflater();
        // The view is inflated with no parent. Its root must be a `LinearLayout`, because it is
        // cast to one before being set as the content view.
        View view = layoutInflater.inflate(2131558429, null, false);
        // ID of the required view currently being looked up, reported if it is missing
        int missingViewId = 2131361874;
        TextView timerText = (TextView) ViewFinder.find(view, 2131361874);
        if (timerText != null) {
            // `missingViewId` is advanced before each lookup. If that lookup returns null, the
            // exception at the end names that view; for example, a missing `sportText` reports the
            // name of 2131361875.
            missingViewId = 2131361875;
            TextView sportText = (TextView) ViewFinder.find(view, 2131361875);
            if (sportText != null) {
                missingViewId = 2131362086;
                TextView activityText = (TextView) ViewFinder.find(view, 2131362086);
                if (activityText != null) {
                    missingViewId = 2131362111;
                    EditText sportName = (EditText) ViewFinder.find(view, 2131362111);
                    if (sportName != null) {
                        missingViewId = 2131362306;
                        ConstraintLayout refreshIcon = (ConstraintLayout) ViewFinder.find(view, 2131362306);
                        if (refreshIcon != null) {
                            missingViewId = 2131362883;
                            TextView refreshText = (TextView) ViewFinder.find(view, 2131362883);
                            if (refreshText != null) {
                                missingViewId = 2131363060;
                                RelativeLayout saveButton = (RelativeLayout) ViewFinder.find(view, 2131363060);
                                if (saveButton != null) {
                                    // This point is reached only when all seven lookups have
                                    // returned a view. Any null falls through every nested `if` to
                                    // the throw below.
                                    LinearLayout rootLayout = (LinearLayout) view;
                                    binding = new AsyncJobs(rootLayout, timerText, sportName, 2);
                                    setContentView(rootLayout);

                                    // The save row is looked up again with `findViewById`, which
                                    // works only because `setContentView` has already attached the
                                    // layout.
                                    StringResources.setOnClick(findViewById(2131363060), new DispatchTask(12, this));

                                    Session session = SessionManager.getInstance().getCurrentSession();
                                    // Editable mode applies when the session can be deleted or is
                                    // a `DefaultSession`. Any other session takes the read-only
                                    // branch.
                                    if (session.isDeletable() || (session instanceof DefaultSession)) {

                                        TextView tvSportType = (TextView) binding.owner;
                                        tvSportType.setEnabled(true);

                                        EditText etActivityName = (EditText) binding.jobs;
                                        etActivityName.setEnabled(true);

                                        if (session instanceof DefaultSession) {
                                            DefaultSession defaultSession = (DefaultSession) session;
                                            // Only a `DefaultSession` gets a click handler on the
                                            // sport label. A deletable session of another type
                                            // gets an enabled label with no click action set here.
                                            StringResources.setOnClick((TextView) binding.owner, new ActionRunnable(this, 12, defaultSession));
                                        }


                                        String sportLabel = DefaultSession.getSport();
                                        ((TextView) binding.owner).setText(sportLabel);

                                        EditText editText = (EditText) binding.jobs;
                                        editText.setOnEditorActionListener(new EditorActionListener(this));

                                        // The `getClass()` result is discarded. The call throws a
                                        // `NullPointerException` if `getInstance()` returns null,
                                        // before the settings are read.
                                        AppSettings.getInstance().getClass();
                                        // The name field starts with the saved `activityName`
                                        // setting rather than the session's title, and its editor
                                        // actions go to the `EditorActionListener` set just above.
                                        String activityName = AppSettings.loadSettings().getString("activityName");
                                        editText.setText(activityName);


                                    } else {
                                        TextView typeText = (TextView) binding.owner;
                                        String activityType = session.getActivityType();
                                        Resources resources = getResources();
                                        // `getIdentifier` treats the session's activity type as
                                        // the name of a string resource. It returns 0 when no such
                                        // resource exists, and then the fixed fallback string is
                                        // shown instead.
                                        int resId = resources.getIdentifier(activityType, "string", getPackageName());
                                        String sportText2 = resId != 0 ? getString(resId) : getString(2131951848);
                                        typeText.setText(sportText2);
                                        typeText.setEnabled(false);

                                        EditText nameText = (EditText) binding.jobs;
                                        nameText.setText(session.getTitle());
                                        nameText.setEnabled(false);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // `getResourceName` turns the failed ID into its resource name, so the message names the
        // view that is missing instead of giving a bare number.
        String missingId = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The entry animation pair is applied on every resume, not only on first launch.
        int enter = 2130771984; 
        int exit = 2130771988;

      overridePendingTransition(enter, exit);
    }
}
