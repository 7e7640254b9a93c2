/*
 * Shows a period summary of four threshold metrics, read as start_ and end_ values for ftp, pp,
 * hie and ltp. onCreate inflates the layout, checks that each expected child view exists, and
 * stores the generated binding and its header binding in fields. It then sets the header label and
 * passes the launching intent to readExtras from PeriodStatsActivity. logValue later receives a
 * divisor and a JSON string, hides the progress bar, shows the content, and fills in start, end,
 * change and change-per-divisor text for each metric. getSession and logValue both depend on
 * onCreate having set the fields first.
 */
package com.velvono.xertebc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.factory.ViewFinder;

import m7.MathUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.PeriodStatsActivity;
import app.ui2.PhysiologyDefaults;

import kotlin.jvm.internal.Intrinsics;

import x1.ActivityStatsBinding;

/**
 * PeriodStatsActivity supplies the periodStatsData field, setNumWeeks, formatNumber and
 * readExtras; this class adds only the layout binding and the rendering of the parsed values.
 */
public final class ThresholdPowerStats extends PeriodStatsActivity {

    /**
     * Set once in onCreate and holds the views that logValue writes into; reading it while it is
     * still null fails with UninitializedPropertyAccessException through the Intrinsics checks
     * below.
     */
    public ActivityStatsBinding binding;

    /**
     * Binding of the included header view; it is assigned in onCreate right after binding and
     * returned by getSession.
     */
    public PhysiologyDefaults header;

    @Override

    public final Activity getActivity() {

        return this;

    }

    @Override

    public final PhysiologyDefaults getSession() {

        PhysiologyDefaults physiologyDefaults = this.header;

        // Fails with UninitializedPropertyAccessException naming header if this is called before
        // onCreate has bound the layout.
        if (physiologyDefaults == null) {

            Intrinsics.throwUninitializedPropertyAccessException("header");

            return null;

        }

        return physiologyDefaults;

    }

    @Override

    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Inflated with no parent and attachToRoot false, so the tree stays detached until
        // setContentView near the end of the bind block.
        View view = getLayoutInflater().inflate(2131558448, null, false);

        // Assigned before each lookup, so when the block is left early it names exactly the view
        // that was not found.
        int missingId;

        // Binds every view of the layout; the first missing one ends the block and is reported below.
        bind:
        {

            // A view whose lookup result is not kept is still required: if it is missing, creation
            // stops just as it would for the views passed to the binding.
            missingId = 2131362090;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131362190;
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131362257;
            View headerView = ViewFinder.findChildViewById(view, missingId);
            if (headerView == null) break bind;
            // The header binding is built from its own child view, and only after that view is
            // known to exist.
            PhysiologyDefaults physiologyDefaultsBinding = PhysiologyDefaults.bind(headerView);

            missingId = 2131362344;
            if (ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131362498;
            NestedScrollView content = (NestedScrollView) ViewFinder.findChildViewById(view, missingId);
            if (content == null) break bind;

            missingId = 2131362574;
            if (ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131362599;
            ProgressBar progress = (ProgressBar) ViewFinder.findChildViewById(view, missingId);
            if (progress == null) break bind;

            missingId = 2131362901;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131362986;
            TextView hieDiffText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (hieDiffText == null) break bind;

            missingId = 2131362987;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131362988;
            TextView endHieText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (endHieText == null) break bind;

            missingId = 2131362989;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131362990;
            TextView hieRatioText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (hieRatioText == null) break bind;

            missingId = 2131362991;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131362992;
            TextView startHieText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (startHieText == null) break bind;

            missingId = 2131362993;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131362995;
            TextView ltpDiffText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (ltpDiffText == null) break bind;

            missingId = 2131362996;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131362997;
            TextView endLtpText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (endLtpText == null) break bind;

            missingId = 2131362998;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131362999;
            TextView ltpRatioText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (ltpRatioText == null) break bind;

            missingId = 2131363000;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363001;
            TextView startLtpText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (startLtpText == null) break bind;

            missingId = 2131363002;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363003;
            TextView ppDiffText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (ppDiffText == null) break bind;

            missingId = 2131363004;
            if ((LinearLayout) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363005;
            if ((LinearLayout) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363006;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363007;
            TextView endPpText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (endPpText == null) break bind;

            missingId = 2131363008;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363009;
            TextView ppRatioText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (ppRatioText == null) break bind;

            missingId = 2131363010;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363011;
            TextView startPpText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (startPpText == null) break bind;

            missingId = 2131363012;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363017;
            if (ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363018;
            TextView ftpDiffText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (ftpDiffText == null) break bind;

            missingId = 2131363019;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363020;
            TextView endFtpText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (endFtpText == null) break bind;

            missingId = 2131363021;
            if ((LinearLayout) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363022;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363023;
            TextView ftpRatioText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (ftpRatioText == null) break bind;

            missingId = 2131363024;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363025;
            TextView startFtpText = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (startFtpText == null) break bind;

            missingId = 2131363026;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            missingId = 2131363038;
            if ((TextView) ViewFinder.findChildViewById(view, missingId) == null) break bind;

            // The cast assumes the layout's root is a CoordinatorLayout; any other root type
            // throws ClassCastException here.
            CoordinatorLayout root = (CoordinatorLayout) view;

            // Only the kept views go into the binding, in the order its constructor takes them:
            // content and progress, then diff, end, ratio and start text for hie, ltp, pp and ftp
            // in turn.
            this.binding = new ActivityStatsBinding(root, physiologyDefaultsBinding, content, progress, hieDiffText,
                    endHieText, hieRatioText, startHieText, ltpDiffText, endLtpText,
                    ltpRatioText, startLtpText, ppDiffText, endPpText, ppRatioText,
                    startPpText, ftpDiffText, endFtpText, ftpRatioText, startFtpText);

            this.header = physiologyDefaultsBinding;

            // Attaches the view tree after both fields are set, so code that later reads them
            // finds them filled.
            setContentView(root);

            ActivityStatsBinding activityStatsBinding = this.binding;

            // binding was assigned just above, so this check cannot fire on this path.
            if (activityStatsBinding == null) {

                Intrinsics.throwUninitializedPropertyAccessException("binding");

                activityStatsBinding = null;

            }

            ((TextView) activityStatsBinding.header.carbBias).setText("Threshold Power");

            Intent intent = getIntent();

            // Fails with a NullPointerException naming getIntent(...) if the intent is null,
            // before readExtras receives it.
            Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");

            readExtras(intent);

            return;

        }

        // Reached only by a break out of the block; getResourceName turns the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));

    }

    @Override

    public final void logValue(double ratioValue, String periodStatsData) {

        // The try handles only JSONException, which the JSONObject constructor throws when
        // periodStatsData is not valid JSON.
        try {

            ActivityStatsBinding activityStatsBinding = this.binding;

            if (activityStatsBinding == null) {

                Intrinsics.throwUninitializedPropertyAccessException("binding");

                activityStatsBinding = null;

            }

            // The content is shown and the progress bar hidden before any parsing. If
            // periodStatsData is null or has no activity_statistics object, the text views keep
            // whatever they already held.
            activityStatsBinding.content.setVisibility(View.VISIBLE);

            ActivityStatsBinding activityStatsBinding2 = this.binding;

            if (activityStatsBinding2 == null) {

                Intrinsics.throwUninitializedPropertyAccessException("binding");

                activityStatsBinding2 = null;

            }

            activityStatsBinding2.progress.setVisibility(View.GONE);

            // Stored on the instance before parsing, even when it is null.
            this.periodStatsData = periodStatsData;

            // ratioValue is passed to setNumWeeks and is also the divisor for each per-unit change
            // below.
            setNumWeeks(ratioValue);

            if (periodStatsData != null) {

                // optJSONObject returns null when the key is absent or is not an object, and the
                // whole update below is then skipped.
                JSONObject jSONObject = new JSONObject(periodStatsData).optJSONObject("activity_statistics");

                if (jSONObject != null) {

                    // optDouble yields NaN for a missing or non-numeric key. That NaN then flows
                    // into the title and into every value derived from it.
                    double optDouble = jSONObject.optDouble("count");

                    ActivityStatsBinding activityStatsBinding3 = this.binding;

                    if (activityStatsBinding3 == null) {

                        Intrinsics.throwUninitializedPropertyAccessException("binding");

                        activityStatsBinding3 = null;

                    }

                    ((TextView) activityStatsBinding3.header.getTitleText()).setText(MathUtil.round(optDouble) + " Activities");

                    // Each change is end minus start; for example, start_ftp 250 and end_ftp 262
                    // give d = 12.
                    double optDouble2 = jSONObject.optDouble("start_ftp");

                    double optDouble3 = jSONObject.optDouble("end_ftp");

                    double d = optDouble3 - optDouble2;

                    double optDouble4 = jSONObject.optDouble("start_pp");

                    double optDouble5 = jSONObject.optDouble("end_pp");

                    double optDouble6 = optDouble5 - optDouble4;

                    // hie values are divided by 1000 before they are shown and before their change
                    // is taken; for example, start_hie 18500 becomes 18.5.
                    double optDouble7 = jSONObject.optDouble("start_hie") / 1000.0d;

                    double optDouble8 = jSONObject.optDouble("end_hie") / 1000.0d;

                    double optDouble9 = optDouble8 - optDouble7;

                    double optDouble10 = jSONObject.optDouble("start_ltp");

                    double optDouble11 = jSONObject.optDouble("end_ltp");

                    double d2 = optDouble11 - optDouble10;

                    ActivityStatsBinding activityStatsBinding4 = this.binding;

                    if (activityStatsBinding4 == null) {

                        Intrinsics.throwUninitializedPropertyAccessException("binding");

                        activityStatsBinding4 = null;

                    }

                    TextView textView = activityStatsBinding4.ltpRatioText;

                    TextView textView2 = activityStatsBinding4.hieRatioText;

                    TextView textView3 = activityStatsBinding4.ppRatioText;

                    TextView textView4 = activityStatsBinding4.ftpRatioText;

                    // Guards the division. A ratioValue that is zero, negative or NaN fails this
                    // test, because any comparison with NaN is false, and then every rate shows
                    // N/A.
                    if (ratioValue > 0.0d) {

                        // Each rate is the change divided by ratioValue, multiplied by 10, passed
                        // to MathUtil.round and divided by 10.0 to keep one decimal. With d = 12
                        // and ratioValue 4: 12 / 4 = 3, times 10 is 30, which shows as 3.0.
                        textView4.setText(String.valueOf(MathUtil.round((d / ratioValue) * 10) / 10.0d));

                        textView3.setText(String.valueOf(MathUtil.round((optDouble6 / ratioValue) * 10) / 10.0d));

                        textView2.setText(String.valueOf(MathUtil.round((optDouble9 / ratioValue) * 10) / 10.0d));

                        // Same formula with the factor written first; the product equals (d2 /
                        // ratioValue) * 10.
                        textView.setText(String.valueOf(MathUtil.round(10 * (d2 / ratioValue)) / 10.0d));

                    } else {

                        textView4.setText("N/A");

                        textView3.setText("N/A");

                        textView2.setText("N/A");

                        textView.setText("N/A");

                    }

                    // Start and end values are rounded and then passed through formatNumber, while
                    // changes use String.valueOf of the one-decimal form, so the two kinds of text
                    // can be formatted differently.
                    activityStatsBinding4.startFtpText.setText(formatNumber(MathUtil.round(optDouble2)));

                    activityStatsBinding4.endFtpText.setText(formatNumber(MathUtil.round(optDouble3)));

                    activityStatsBinding4.ftpDiffText.setText(String.valueOf(MathUtil.round(10 * d) / 10.0d));

                    activityStatsBinding4.startPpText.setText(formatNumber(MathUtil.round(optDouble4)));

                    activityStatsBinding4.endPpText.setText(formatNumber(MathUtil.round(optDouble5)));

                    activityStatsBinding4.ppDiffText.setText(String.valueOf(MathUtil.round(10 * optDouble6) / 10.0d));

                    // hie start and end skip formatNumber and keep one decimal like the changes,
                    // so 18.5 stays 18.5 and is not shown as a whole number.
                    activityStatsBinding4.startHieText.setText(String.valueOf(MathUtil.round(10 * optDouble7) / 10.0d));

                    activityStatsBinding4.endHieText.setText(String.valueOf(MathUtil.round(10 * optDouble8) / 10.0d));

                    activityStatsBinding4.hieDiffText.setText(String.valueOf(MathUtil.round(10 * optDouble9) / 10.0d));

                    activityStatsBinding4.startLtpText.setText(formatNumber(MathUtil.round(optDouble10)));

                    activityStatsBinding4.endLtpText.setText(formatNumber(MathUtil.round(optDouble11)));

                    activityStatsBinding4.ltpDiffText.setText(String.valueOf(MathUtil.round(10 * d2) / 10.0d));

                }

            }

        } catch (JSONException e) {

            // Because rethrow declares a return type, this can be written as a throw statement,
            // which tells the compiler the catch block ends here. The JSONException itself leaves
            // the method unwrapped.
            throw rethrow(e);

        }

    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {

        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as
        // it is and nothing is ever returned.
        throw (T) thrown;

    }

}
