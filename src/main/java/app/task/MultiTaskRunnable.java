/*
 * Runs one of many unrelated jobs, chosen by the kind code fixed at construction, whose inputs sit
 * in three untyped slots that each case casts to the types it expects. Cases cover view work (a
 * header fling, an insets animation start, opening an activity's detail screen, applying an
 * effect's final state) and background fetches (a callable, a track download, a reverse geocode, a
 * weather handoff). Others are measurement service tasks: default event parameters, properties,
 * events, the app instance id, and an HTTP fetch reported through onHttpResult. Any other kind
 * sends a session report, then sleeps a backoff delay.
 */
package app.task;

import app.compat.InsetsAnimation;
import app.compat.InsetsAnimationHelper;

import android.animation.ValueAnimator;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.velvono.xertebc.web_api_interface.ActivityItemView;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.internal.measurement.O0_2;
import com.google.android.gms.internal.measurement.S_2;
import com.google.android.gms.internal.measurement.Y;
import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.internal.measurement.w_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzn;
import com.google.android.gms.measurement.internal.zzno;
import com.google.android.material.appbar.AppBarLayout;

import remote.binder.Preconditions;

import effects.EffectOperation;
import effects.EffectsController;

import app.sync2.AuthClient;

import settings.PreferenceStore;

import location.RiderWeatherProvider;

import format.TextFormat;

import weather.WeatherRequest;

import app.ui2.MultiCallback;

import app.tasks3.TaskDispatcher;

import app.async.WorkerTask;

import app.activities.list.MetricViewHolder;

import app.activities.list.ActivityListAdapter;

import app.ride.data.ActivitySummary;

import app.analytics.AnalyticsDatabase;
import app.analytics.AnalyticsHolder;
import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsTaskQueue;
import app.analytics.AppIdValue;
import app.analytics.ConfigStore;
import measurement.ConsentType;
import app.analytics.EventNameMapper;
import app.analytics.JobCallback;
import app.analytics.KalmanModel;
import app.analytics.LogChannel;
import app.analytics.MeasurementManager;
import app.analytics.MeasurementServiceClient;
import app.analytics.MeasurementServiceImpl;
import app.analytics.MeasurementUtils;
import app.analytics.NetworkCallback;
import app.analytics.NmeaListenerLegacy;
import app.analytics.AnalyticsReceiver;
import app.analytics.ParamValidator;

import util.StringBuilderUtils;

import R.MultiTypeHolder;

import route.tracking.TrackPoint;

import request.ReplyConsumer;
import request.RequestCallable;

import app.weather.model.WeatherReport;

import reports.ReportUploadQueue;
import reports.SessionReport;

import tasks.CompletionSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * The only behaviour is the switch in run. Because kind is final, an instance always runs the same
 * case, though its three slots stay public and can be replaced between runs.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 17 have their own cases, and any other value,
     * negatives included, falls into the report-upload default.
     */
    public final int kind;
    /**
     * The slots carry no type, so each case casts them itself. For example, kind 1 expects a
     * Handler here, kind 13 an AnalyticsHolder, kinds 9 to 12 a MeasurementServiceImpl and kinds
     * 14 to 16 a KalmanModel.
     */
    public Object thirdArg;
    public Object secondArg;
    public Object firstArg;

    /**
     * Leaves all three slots null, so the caller must assign every field the chosen case reads
     * before the runnable runs. Kind 7, for instance, dereferences thirdArg at once.
     */
    public MultiTaskRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * Builds the HTTP fetch job (kind 13). thirdArg receives the holder whose receiver supplies
     * the task queue, secondArg the URL to open, and firstArg the callback.
     */
    public MultiTaskRunnable(AnalyticsHolder holder, String appId, URL url, NetworkCallback callback) {
        this.kind = 13;
        this.thirdArg = holder;
        // appId is validated with checkNotEmpty before the URL and callback are stored.
        Preconditions.checkNotEmpty(appId);
        this.secondArg = url;
        this.firstArg = callback;
    }

    /**
     * General form. The parameters run third, second, first, then kind, which is the reverse of
     * the order the slot names suggest, so callers must pass them in that order.
     */
    public MultiTaskRunnable(Object third, Object second, Object first, int kind) {
        this.kind = kind;
        this.thirdArg = third;
        this.secondArg = second;
        this.firstArg = first;
    }

    /**
     * Builds the kind 2 job. firstArg is the view the insets start is dispatched to, secondArg the
     * J1_2 animation passed with it, and thirdArg the ValueAnimator started afterwards.
     */
    public MultiTaskRunnable(View view, InsetsAnimation insetsAnimation, J1_2 animation, ValueAnimator animator) {
        this.kind = 2;
        this.firstArg = view;
        this.secondArg = animation;
        this.thirdArg = animator;
    }

    /**
     * Kind 15 work: reads the app instance id into the AtomicReference in secondArg while holding
     * its monitor. A thread waiting on that reference resumes once this block ends, by which time
     * the reference holds the new id, null after a consent denial, or its earlier value when the
     * service is missing.
     */
    private final void fetchAppInstanceId() {
        // Holding this monitor is required by the notify in the finally block, since Object.notify
        // throws IllegalMonitorStateException unless the caller owns the monitor.
        synchronized ((AtomicReference) secondArg) {
            try {
                // The service is asked only when analytics storage consent is granted. Otherwise
                // the stored and in-memory ids are cleared and the reference is set to null.
                if (((KalmanModel) this.thirdArg).preferences().consentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    final KalmanModel kalmanModel = (KalmanModel) this.thirdArg;
                    final MeasurementServiceClient service = kalmanModel.service;
                    // With no connected service nothing is written to the reference. The return
                    // still runs the finally block, so waiters wake up and see the previous value.
                    if (service == null) {
                        kalmanModel.logger().error.write("Failed to get app instance id");
                        return;
                    }
                    final zzn target = (zzn) this.firstArg;
                    ((AtomicReference) secondArg).set(service.getAppInstanceId(target));
                    // Reading the reference back right after setting it keeps the local copy
                    // identical to what waiters will see.
                    final String instanceId = (String) ((AtomicReference) secondArg).get();
                    // A null id from the service still reaches the reference but leaves the
                    // identity and preference values untouched. onConnected below runs either way.
                    if (instanceId != null) {
                        ((KalmanModel) this.thirdArg).identity().setAppInstanceId(instanceId);
                        ((KalmanModel) this.thirdArg).preferences().appInstanceId.set(instanceId);
                    }
                    ((KalmanModel) this.thirdArg).onConnected();
                    return;
                }
                ((KalmanModel) this.thirdArg).logger().info.write("Analytics storage consent denied; will not get app instance id");
                ((KalmanModel) this.thirdArg).identity().setAppInstanceId(null);
                ((KalmanModel) this.thirdArg).preferences().appInstanceId.set(null);
                ((AtomicReference) secondArg).set(null);
            } catch (RemoteException e) {
                ((KalmanModel) this.thirdArg).logger().error.writeValue(e, "Failed to get app instance id");
                // If the remote call itself threw, the reference keeps what it held before; the
                // finally block still wakes waiters.
                return;
            } finally {
                // wakes the caller waiting on the reference
                ((AtomicReference) secondArg).notify();
            }
        }
    }

    /**
     * Hands an HTTP outcome to the analytics task queue instead of handling it on the calling
     * thread. The code, error and body go into a NmeaListenerLegacy that points back to this
     * runnable, and the queue runs it later.
     */
    public void onHttpResult(final int code, final IOException error, final byte[] body, Map map) {
        AnalyticsTaskQueue queue = ((AnalyticsHolder) this.thirdArg).taskQueue();
        // All of the listener's fields are filled before post, because once posted the queue may
        // run it on another thread.
        final NmeaListenerLegacy nmeaListenerLegacy = new NmeaListenerLegacy(0);
        nmeaListenerLegacy.owner = this;
        nmeaListenerLegacy.code = code;
        nmeaListenerLegacy.error = error;
        nmeaListenerLegacy.body = body;
        queue.post(nmeaListenerLegacy);
    }

    /**
     * Dispatches on kind. Each case ends with its own return or throw, so none falls into the
     * next. The locals declared first are scratch values shared by the cases that need them.
     */
    @Override
    public final void run() {
        // Starting at zero makes kind 3's first latitude output the full rounded value rather than
        // a difference.
        long previousLat = 0L;
        // Shared by two cases. Kind 11 stores 1 when the evaluator accepted the event and 0
        // otherwise; kind 13 stores the HTTP response code, or 0 if none was read.
        int status = 0;
        // Kind 11 leaves this null unless an evaluator is found for the app id. A null here sends
        // the event on unchanged.
        w_2 evaluator = null;
        // Written only by kind 14. It stays null on every path that does not get an id back from
        // the service, and that null is what gets delivered then.
        String instanceId = null;

        switch (this.kind) {
            // Kind 0 steps a header fling. While the OverScroller is still moving, it applies the
            // current Y offset and reposts this same runnable for the next animation frame.
            case 0: {
                final View view = (View) this.firstArg;
                if (view != null) {
                    final HeaderScrollBehavior headerBehavior = (HeaderScrollBehavior) this.thirdArg;
                    final OverScroller scroller = headerBehavior.scroller;
                    // A missing view or scroller ends the fling loop without reposting.
                    if (scroller != null) {
                        final boolean computeScrollOffset = scroller.computeScrollOffset();
                        final CoordinatorLayout parent = (CoordinatorLayout) this.secondArg;
                        // computeScrollOffset advances the scroller, so it is called once per
                        // frame and its result reused rather than called a second time.
                        if (computeScrollOffset) {
                            headerBehavior.setHeaderOffset(parent, view, headerBehavior.scroller.getCurrY());
                            // Reposting this instance is what keeps the animation going. Each
                            // frame runs this case again until computeScrollOffset returns false.
                            view.postOnAnimation(this);
                        } else {
                            // Once the scroller has finished, firstArg must be an AppBarLayout for
                            // this cast to succeed. The behaviour's G runs first, and e is called
                            // only when the layout's y flag is set.
                            final AppBarLayout appBarLayout = (AppBarLayout) view;
                            ((AppBarLayout.BaseBehavior) headerBehavior).G(parent, appBarLayout);
                            if (appBarLayout.y) {
                                appBarLayout.e(appBarLayout.f(AppBarLayout.BaseBehavior.D(parent)));
                            }
                        }
                    }
                }
                return;
            }
            // Kind 1 runs a RequestCallable on this thread. It posts the result, wrapped in a
            // WorkerTask with code 10, to the Handler in thirdArg, so the ReplyConsumer receives
            // it on that handler's thread.
            case 1: {
                Object call = null;
                // Any exception from call is swallowed. The consumer still gets a WorkerTask,
                // carrying a null result instead of a value.
                try {
                    call = ((RequestCallable) this.secondArg).call();
                } catch (final Exception ex) {
                }
                final WorkerTask t = new WorkerTask((ReplyConsumer) this.firstArg, 10, call);
                ((Handler) this.thirdArg).post(t);
                return;
            }
            // Kind 2 dispatches the insets animation start to the view before starting the
            // ValueAnimator, so start handlers run before the animator begins.
            case 2: {
                final J1_2 animation = (J1_2) this.secondArg;
                InsetsAnimationHelper.dispatchStart((View) this.firstArg, animation);
                ((ValueAnimator) this.thirdArg).start();
                return;
            }
            // Kind 3 downloads a track over HTTPS and reads its points through the J1_2 parser. It
            // encodes the coordinates into one string and hands that string, the LatLng list and
            // the elevation list to the receiver in firstArg.
            case 3: {
                final String s2 = (String) this.secondArg;
                final MultiTypeHolder r2 = (MultiTypeHolder) this.thirdArg;
                ArrayList upgrades;
                ArrayList appeals;
                String encoded;
                HttpsURLConnection trackConnection = null;
                try {
                    // The cast needs an https URL. An http URL opens a different connection class,
                    // the cast throws, and the catch below treats that like any other download
                    // failure.
                    trackConnection = (HttpsURLConnection) new URL(s2).openConnection();
                    final InputStream s = trackConnection.getInputStream();
                    r2.target = new J1_2(s);
                    upgrades = new ArrayList<>();
                    appeals = new ArrayList<>();
                    // Points are read one at a time until y returns null. Coordinates and
                    // elevations are added in the same order, so index i of both lists describes
                    // the same point.
                    TrackPoint point = ((J1_2) r2.target).y();
                    while (point != null) {
                        final LatLng latLng = new LatLng(point.lat, point.lon);
                        upgrades.add(latLng);
                        appeals.add(Double.valueOf(point.ele));
                        point = ((J1_2) r2.target).y();
                    }
                    // An empty track gives a null encoding rather than an empty string.
                    if (upgrades.size() > 0) {
                        // delta-encodes the coordinates at five decimal places
                        final StringBuffer buffer = new StringBuffer();
                        final Iterator points = upgrades.iterator();
                        long previousLng = 0L;
                        while (points.hasNext()) {
                            final LatLng latLng = (LatLng) points.next();
                            // Coordinates are scaled by 100000 and rounded. For example, latitude
                            // 51.50735 becomes 5150735, and 51.507354 rounds to that same value.
                            final long lat = Math.round(latLng.latitude * 100000.0);
                            final long lng = Math.round(latLng.longitude * 100000.0);
                            // Each point adds its latitude difference, then its longitude
                            // difference, to the shared buffer. For successive latitudes 5150735
                            // and 5150740, the second point contributes 5.
                            android.support.v4.media.session.a_2.i(lat - previousLat, buffer);
                            android.support.v4.media.session.a_2.i(lng - previousLng, buffer);
                            // The previous values advance only after both differences are written,
                            // which keeps every output relative to the point before it.
                            previousLat = lat;
                            previousLng = lng;
                        }
                        encoded = buffer.toString();
                    } else {
                        encoded = null;
                    }
                } catch (Exception ex2) {
                    // A failure while downloading or parsing reaches the receiver as a track with
                    // no points does: a null encoding and empty lists.
                    encoded = null;
                    upgrades = new ArrayList<>();
                    appeals = new ArrayList<>();
                } finally {
                    // Disconnects on every exit from the try, including failures after the
                    // connection opened. A failure in openConnection leaves it null, and this is
                    // skipped.
                    if (trackConnection != null) {
                        trackConnection.disconnect();
                    }
                }
                // The receiver is called even when the download failed. An exception thrown inside
                // s is discarded and does not escape run.
                final J1_2 receiver = (J1_2) this.firstArg;
                try {
                    receiver.s(encoded, upgrades, appeals);
                } catch (Exception ex) {
                }
                return;
            }
            // Kind 4 refreshes the activity list with a delayed transition, then opens
            // ActivityItemView. The Bundle it passes holds display strings and numbers built from
            // the ActivitySummary in firstArg.
            case 4: {
                final Context context = ((MetricViewHolder) this.secondArg).itemView.getContext();
                final ActivityListAdapter activityListAdapter = (ActivityListAdapter) this.thirdArg;
                // beginDelayedTransition must come before notifyDataSetChanged so the transition
                // captures the layout before the change and animates to the new one.
                TransitionManager.beginDelayedTransition(activityListAdapter.recyclerParent);
                activityListAdapter.notifyDataSetChanged();
                final Intent intent = new Intent(context, ActivityItemView.class);
                final Bundle extras2 = new Bundle();
                final String empty = "";
                final ActivitySummary activitySummary = (ActivitySummary) this.firstArg;
                // String concatenation turns a null externalId into the text "null" instead of
                // failing. The activityType and freshness extras below behave the same way.
                extras2.putString("name", "" + activitySummary.externalId);
                // The distance extra comes from maxSpeed. With imperial units it is multiplied by
                // 0.62137, so 10.0 becomes 6.2137 before oneDecimalFormat renders it with a " mi"
                // suffix.
                final Double distance = activitySummary.maxSpeed;
                final NumberFormat fractionFormat = activityListAdapter.oneDecimalFormat;
                final String placeholder = activityListAdapter.unavailableText;
                final CharSequence placeholderText = placeholder;
                CharSequence distanceText;
                // Every nullable metric below follows this pattern: a null value shows the
                // adapter's unavailableText instead of a formatted number.
                if (distance == null) {
                    distanceText = placeholderText;
                } else {
                    final double value = distance;
                    distanceText = ActivityListAdapter.withUnit(
                            fractionFormat.format(PreferenceStore.useImperial() ? value * 0.62137 : value),
                            PreferenceStore.useImperial() ? " mi" : " km");
                }
                extras2.putCharSequence("distance", distanceText);
                extras2.putString("duration", activityListAdapter.formatDuration(activitySummary.minElevation));
                // A null date is replaced by now only for this comparison, so it yields the Today
                // label. The date extra itself is still an empty string for a null date.
                final Date now = new Date();
                final Calendar instance = Calendar.getInstance();
                final Date date = activitySummary.date;
                if (date == null) {
                    instance.setTime(now);
                } else {
                    instance.setTime(date);
                }
                final Calendar instance2 = Calendar.getInstance();
                instance2.setTime(now);
                String dayLabel;
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so this tests for
                // the same calendar day, not a 24-hour span.
                if (instance.get(1) == instance2.get(1) && instance.get(2) == instance2.get(2)
                        && instance.get(5) == instance2.get(5)) {
                    dayLabel = "Today";
                } else {
                    // Moving the second calendar back one day handles month and year rollover. On
                    // 1 March, for example, it compares against the last day of February.
                    instance2.add(5, -1);
                    if (instance.get(1) == instance2.get(1) && instance.get(2) == instance2.get(2)
                            && instance.get(5) == instance2.get(5)) {
                        dayLabel = "Yesterday";
                    } else {
                        dayLabel = null;
                    }
                }
                final Date d2 = activitySummary.date;
                // There are three outcomes. No date gives an empty string, a date outside today
                // and yesterday uses dateTimeFormat, and otherwise the label is followed by
                // timeFormat output with no separator added here.
                extras2.putString("date",
                        d2 == null ? ""
                        : dayLabel == null ? activityListAdapter.dateTimeFormat.format(d2)
                        : StringBuilderUtils.startWith(dayLabel).append(activityListAdapter.timeFormat.format(activitySummary.date)).toString());
                // The elevation extra comes from bestPace. With imperial units it is multiplied by
                // 3.28084, so 100 becomes 328.084 before wholeNumberFormat renders it with " ft".
                final Double x = activitySummary.bestPace;
                final DecimalFormat wholeFormat = activityListAdapter.wholeNumberFormat;
                CharSequence elevationText;
                if (x == null) {
                    elevationText = placeholderText;
                } else {
                    final double value = x;
                    elevationText = ActivityListAdapter.withUnit(
                            wholeFormat.format(PreferenceStore.useImperial() ? value * 3.28084 : value),
                            PreferenceStore.useImperial() ? " ft" : " m");
                }
                extras2.putCharSequence("elevation", elevationText);
                extras2.putString("activityType", "" + activitySummary.tag);
                final Integer breakthrough = activitySummary.calories;
                // Missing integer values are stored as 0 rather than left out, so the receiving
                // screen cannot tell a missing value from a real zero.
                extras2.putInt("breakthrough", breakthrough != null ? breakthrough.intValue() : 0);
                final Integer medal = activitySummary.durationSeconds;
                extras2.putInt("medal", medal != null ? medal.intValue() : 0);
                final Double trainingStatus = activitySummary.avgSpeed;
                extras2.putDouble("trainingStatus", trainingStatus != null ? trainingStatus.doubleValue() : 0.0);
                extras2.putString("freshness", "" + activitySummary.category);
                extras2.putBoolean("hrdm", activitySummary.hidden);
                final Double tpDelta = activitySummary.avgPower;
                // The three delta strings and the tpVal, hieVal and ppVal doubles read the same
                // fields. Only the hie string divides by 1000, so 2500 formats from 2.5, while
                // hieVal keeps the raw value.
                extras2.putString("tpDeltaStr", tpDelta == null ? placeholder : wholeFormat.format(tpDelta.doubleValue()));
                final Double hieDelta = activitySummary.maxPower;
                extras2.putString("hieDeltaStr", hieDelta == null ? placeholder : wholeFormat.format(hieDelta.doubleValue() / 1000.0));
                final Double ppDelta = activitySummary.avgTemperature;
                extras2.putString("ppDeltaStr", ppDelta == null ? placeholder : wholeFormat.format(ppDelta.doubleValue()));
                final Double tpValue = activitySummary.avgPower;
                extras2.putDouble("tpVal", tpValue != null ? tpValue.doubleValue() : 0.0);
                final Double hieValue = activitySummary.maxPower;
                extras2.putDouble("hieVal", hieValue != null ? hieValue.doubleValue() : 0.0);
                final Double ppValue = activitySummary.avgTemperature;
                extras2.putDouble("ppVal", ppValue != null ? ppValue.doubleValue() : 0.0);
                final Double tp = activitySummary.maxElevation;
                extras2.putCharSequence("TP", tp == null ? placeholderText : ActivityListAdapter.withUnit(wholeFormat.format(tp.doubleValue()), "W"));
                final Double hie = activitySummary.avgCadence;
                extras2.putCharSequence("HIE",
                        hie == null ? placeholderText : ActivityListAdapter.withUnit(fractionFormat.format(hie.doubleValue() / 1000.0), "kJ"));
                final Double pp = activitySummary.maxCadence;
                extras2.putCharSequence("PP", pp == null ? placeholderText : ActivityListAdapter.withUnit(wholeFormat.format(pp.doubleValue()), "W"));
                final Double focus = activitySummary.focus;
                extras2.putString("Focus", focus == null ? placeholder : activityListAdapter.formatDuration(focus));
                final Double difficultyScore = activitySummary.minHeartRate;
                extras2.putString("Difficulty Score", difficultyScore == null ? placeholder : wholeFormat.format(difficultyScore.doubleValue()));
                final Double maxEffortTime = activitySummary.maxEffortTime;
                extras2.putString("Max Effort Time", maxEffortTime == null ? placeholder : activityListAdapter.formatDuration(maxEffortTime));
                final String focusDelta = activitySummary.focusDelta;
                extras2.putString("Focus Delta", focusDelta == null ? placeholder : focusDelta);
                final String difficultyScoreDelta = activitySummary.difficultyScoreDelta;
                extras2.putString("Difficulty Score Delta", difficultyScoreDelta == null ? placeholder : difficultyScoreDelta);
                // Sorts maxEffortTime into buckets: 0 gives None, above 0 and below 10 gives
                // Brief, 10 up to 60 gives Sustained, and 60 or more gives Prolonged. For example,
                // 45 becomes Sustained.
                final Double b2 = activitySummary.maxEffortTime;
                String s3;
                if (b2 != null) {
                    final double value = b2;
                    if (value == 0.0) {
                        s3 = "None";
                    } else if (value > 0.0 && value < 10.0) {
                        s3 = "Brief";
                    } else if (value >= 10.0 && value < 60.0) {
                        s3 = "Sustained";
                    } else if (value >= 60.0) {
                        s3 = "Prolonged";
                    } else {
                        // Reached only for negative values and NaN, which match none of the ranges
                        // above.
                        s3 = placeholder;
                    }
                } else {
                    s3 = placeholder;
                }
                extras2.putString("Max Effort Time Delta", s3);
                final Double equivalentPower = activitySummary.maxTemperature;
                extras2.putCharSequence("Equivalent Power",
                        equivalentPower == null ? placeholderText : ActivityListAdapter.withUnit(wholeFormat.format(equivalentPower.doubleValue()), "W"));
                final Double strainScore = activitySummary.avgVerticalSpeed;
                extras2.putCharSequence("Strain Score",
                        strainScore == null ? placeholderText : ActivityListAdapter.withUnit(wholeFormat.format(strainScore.doubleValue()), " XSS"));
                final Double maxPower = activitySummary.minTemperature;
                extras2.putString("Max Power", maxPower == null ? placeholder : wholeFormat.format(maxPower));
                final Double averagePower = activitySummary.energy;
                extras2.putString("Average Power", averagePower == null ? placeholder : wholeFormat.format(averagePower));
                final Double maxHeartRate = activitySummary.maxVerticalSpeed;
                extras2.putString("Max Heart Rate", maxHeartRate == null ? placeholder : wholeFormat.format(maxHeartRate));
                final Double averageHeartRate = activitySummary.avgPace;
                extras2.putString("Average Heart Rate", averageHeartRate == null ? placeholder : wholeFormat.format(averageHeartRate));
                // Both speed extras apply the same 0.62137 factor with imperial units. Unlike
                // distance, they carry no unit suffix; the unit appears in the Speed Text label
                // instead.
                final Double y = activitySummary.stepsPerMinute;
                String maxSpeed;
                if (y == null) {
                    maxSpeed = placeholder;
                } else {
                    final double value = y;
                    maxSpeed = wholeFormat.format(PreferenceStore.useImperial() ? value * 0.62137 : value);
                }
                extras2.putString("Max Speed", maxSpeed);
                final Double z = activitySummary.strideLength;
                String averageSpeed = placeholder;
                if (z != null) {
                    final double value = z;
                    averageSpeed = wholeFormat.format(PreferenceStore.useImperial() ? value * 0.62137 : value);
                }
                extras2.putString("Average Speed", averageSpeed);
                extras2.putString("Power Text", "Power (w)");
                extras2.putString("Heart Rate Text", "Heart Rate (bpm)");
                extras2.putString("Speed Text", PreferenceStore.useImperial() ? "Speed (mph)" : "Speed (km/h)");
                final Double totalCalories = activitySummary.totalDistance;
                extras2.putCharSequence("Total Calories",
                        totalCalories == null ? placeholderText : ActivityListAdapter.withUnit(wholeFormat.format(totalCalories.doubleValue()), " kcals"));
                final Double totalFat = activitySummary.totalAscent;
                extras2.putCharSequence("Total Fat",
                        totalFat == null ? placeholderText : ActivityListAdapter.withUnit(wholeFormat.format(totalFat.doubleValue()), " g"));
                final Double totalCarbs = activitySummary.totalDescent;
                extras2.putCharSequence("Total Carbs",
                        totalCarbs != null ? ActivityListAdapter.withUnit(wholeFormat.format(totalCarbs.doubleValue()), " g") : placeholderText);
                // A new AuthClient is created to read its serverUrl, and the activity uuid is
                // appended after the redirect path.
                extras2.putString("URL", new AuthClient().serverUrl + "/oauth/redirect/activities/" + activitySummary.uuid);
                final String chartUrl = activitySummary.chartView;
                extras2.putString("Chart URL", chartUrl == null ? "" : chartUrl);
                final String activityUrl = activitySummary.location;
                extras2.putString("Activity URL", activityUrl == null ? "" : activityUrl);
                final String streetUrl = activitySummary.weather;
                extras2.putString("Street URL", streetUrl != null ? streetUrl : empty);
                intent.putExtras(extras2);
                // The context comes from the tapped holder's item view, read at the start of this
                // case.
                context.startActivity(intent);
                return;
            }
            // Kind 5 reverse-geocodes the Location to at most one address, then completes the
            // WeatherRequest. Completion happens whether the lookup succeeds, finds nothing or
            // throws.
            case 5: {
                final WeatherRequest weatherRequest = (WeatherRequest) this.firstArg;
                final Location location = (Location) this.secondArg;
                final Context context2 = ((RiderWeatherProvider) this.thirdArg).context();
                // getFromLocation blocks while it looks up the address, so running this case on
                // the main thread stalls that thread.
                final Geocoder geocoder = new Geocoder(context2);
                try {
                    final List<Address> localities = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (localities != null && localities.size() > 0) {
                        localities.get(0).getLocality();
                    }
                    weatherRequest.complete();
                } catch (final Exception ex3) {
                    weatherRequest.complete();
                }
                return;
            }
            // Kind 6 applies an EffectOperation's final state to its fragment's view only while
            // the operation is still listed in secondArg. Removing it first means a second run for
            // the same operation finds it gone and does nothing.
            case 6: {
                final ArrayList list2 = (ArrayList) this.secondArg;
                final EffectOperation operation = (EffectOperation) this.firstArg;
                if (list2.contains(operation)) {
                    list2.remove(operation);
                    ((EffectsController) this.thirdArg).getClass();
                    TextFormat.applyState(operation.fragment.view, operation.finalState);
                }
                return;
            }
            // Kind 7 hands the WeatherReport and its JSONObject to the holder kept by the
            // TaskDispatcher in thirdArg. That holder must be a MultiTypeHolder for the cast to
            // succeed.
            case 7:
                ((MultiTypeHolder) ((TaskDispatcher) this.thirdArg).holder).deliver((WeatherReport) this.secondArg, (JSONObject) this.firstArg);
                return;
            // Kind 8 saves default event parameters for the app id in firstArg. It checks the
            // database is ready and on its worker, cleans the Bundle in thirdArg, serializes the
            // kept entries and writes them to default_event_params.
            case 8: {
                final AnalyticsDatabase database = ((MeasurementServiceImpl) this.secondArg).manager.database;
                MeasurementManager.checkReady(database);
                database.checkOnWorker();
                database.checkInitialized();
                final String str = (String) this.firstArg;
                // The app id must be non-empty; it becomes the row's app_id value.
                Preconditions.checkNotEmpty(str);
                Preconditions.checkNotEmpty("dep");
                TextUtils.isEmpty("");
                final Bundle bundle = (Bundle) this.thirdArg;
                final AnalyticsReceiver receiver = database.receiver;
                zzba params;
                // A null or empty bundle still stores a row, whose message holds no parameters.
                if (bundle != null && !bundle.isEmpty()) {
                    // Works on a copy so that entries removed below do not change the bundle the
                    // caller passed in.
                    final Bundle bundle2 = new Bundle(bundle);
                    final Iterator<String> iterator3 = bundle2.keySet().iterator();
                    // Entries are dropped with iterator.remove rather than through the bundle,
                    // which is the form that does not break the loop while it iterates.
                    while (iterator3.hasNext()) {
                        final String s4 = iterator3.next();
                        if (s4 == null) {
                            final AnalyticsLogger i2 = receiver.logger;
                            AnalyticsReceiver.checkActive(i2);
                            i2.error.write("Param name can't be null");
                            iterator3.remove();
                            continue;
                        }
                        final ParamValidator validator = receiver.validator;
                        AnalyticsReceiver.checkInitialized(validator);
                        // Each value goes through normalizeParamValue. A null result is logged
                        // with the formatted name and its entry removed; any other result replaces
                        // the original value through putParam.
                        final Object value = validator.normalizeParamValue(bundle2.get(s4), s4);
                        if (value == null) {
                            final AnalyticsLogger i3 = receiver.logger;
                            AnalyticsReceiver.checkActive(i3);
                            final String paramName = receiver.nameFormatter.formatParam(s4);
                            i3.warn.writeValue(paramName, "Param value can't be null");
                            iterator3.remove();
                            continue;
                        }
                        final ParamValidator writer = receiver.validator;
                        AnalyticsReceiver.checkInitialized(writer);
                        writer.putParam(bundle2, s4, value);
                    }
                    params = new zzba(bundle2);
                } else {
                    final Bundle bundle3 = new Bundle();
                    params = new zzba(bundle3);
                }
                // The kept parameters go into a builder one entry per key, each value set through
                // utils.setParamValue. c1_2.y is called with 0 on the builder before any entries
                // are added.
                final MeasurementUtils utils = database.utils();
                final b1_2 builder = c1_2.B();
                builder.c();
                c1_2.y(0L, builder.p);
                final BaseBundle o2 = params.o;
                for (final String s4 : o2.keySet()) {
                    final e1_2 paramBuilder = f1_2.C();
                    paramBuilder.f(s4);
                    final Object value = o2.get(s4);
                    // Keys whose normalized value was null were removed above, before the zzba was
                    // built from bundle2.
                    Preconditions.checkNotNull(value);
                    utils.setParamValue(paramBuilder, value);
                    builder.e(paramBuilder);
                }
                // These serialized bytes are what gets stored, and their length is logged with the
                // app id as the data size.
                final byte[] data = builder.a().c();
                final AnalyticsLogger logger = database.logger();
                final String appIdName = receiver.nameFormatter.formatName(str);
                final Integer value2 = data.length;
                logger.verbose.writeValues(appIdName, value2, "Saving default event parameters, appId, data size");
                final ContentValues values = new ContentValues();
                values.put("app_id", str);
                values.put("parameters", data);
                try {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that
                    // clashes on a unique constraint is replaced. A return of -1 means nothing was
                    // inserted, and that is logged rather than thrown.
                    if (database.writableDatabase().insertWithOnConflict("default_event_params", null, values, 5) == -1L) {
                        database.logger().error.writeValue(AnalyticsLogger.wrapAppId(str), "Failed to insert default event parameters (got -1). appId");
                    }
                } catch (final SQLiteException ex4) {
                    // An SQLiteException is logged with the wrapped app id, and the case returns
                    // normally.
                    final AnalyticsLogger g3 = database.logger();
                    final AppIdValue wrappedAppId = AnalyticsLogger.wrapAppId(str);
                    g3.error.writeValues(wrappedAppId, ex4, "Error storing default event parameters. appId");
                }
                return;
            }
            // Kind 9 updates a conditional property on the measurement worker. A null value from
            // q_2.c removes it and any other value sets it, both using the zzn in firstArg.
            case 9: {
                final MeasurementServiceImpl service = (MeasurementServiceImpl) this.thirdArg;
                service.manager.checkOnWorker();
                final zzac zzac = (zzac) this.secondArg;
                final Object value = zzac.q_2.c();
                final zzn zzn = (zzn) this.firstArg;
                if (value == null) {
                    service.manager.removeConditionalProperty(zzac, zzn);
                } else {
                    service.manager.setConditionalProperty(zzac, zzn);
                }
                return;
            }
            // Kind 10 logs the event in secondArg with the string in firstArg, after checkOnWorker
            // on the measurement manager.
            case 10: {
                final MeasurementServiceImpl service = (MeasurementServiceImpl) this.thirdArg;
                service.manager.checkOnWorker();
                service.manager.logEvent((zzbf) this.secondArg, (String) this.firstArg);
                return;
            }
            // Kind 11 routes an event to handleEvent. It first renames some campaign events and,
            // when the app has a loaded evaluator, lets that evaluator edit the event or add new
            // ones.
            case 11: {
                final MeasurementServiceImpl h2 = (MeasurementServiceImpl) this.thirdArg;
                h2.getClass();
                zzbf event = (zzbf) this.secondArg;
                // A _cmp event whose _cis parameter is "referrer broadcast" or "referrer API" is
                // replaced by a _cmpx event with the same parameters, origin and timestamp. Any
                // other _cis value, or no parameters at all, leaves the event as it is.
                final boolean isCampaign = "_cmp".equals(event.o);
                final MeasurementManager manager = h2.manager;
                if (isCampaign) {
                    final zzba p3 = event.p;
                    if (p3 != null) {
                        final BaseBundle eventParams = p3.o;
                        if (eventParams.size() != 0) {
                            final String string2 = eventParams.getString("_cis");
                            if ("referrer broadcast".equals(string2) || "referrer API".equals(string2)) {
                                final AnalyticsLogger g4 = manager.logger();
                                final String string3 = event.toString();
                                g4.debug.writeValue(string3, "Event has been filtered ");
                                final String origin = event.q_2;
                                final long timestamp = event.r;
                                final zzba originalParams = event.p;
                                event = new zzbf("_cmpx", originalParams, origin, timestamp);
                            }
                        }
                    }
                }
                // The name is read after any renaming, so a filtered campaign event is evaluated
                // and logged as _cmpx.
                final String eventName = event.o;
                final ConfigStore configStore = manager.configStore;
                final MeasurementUtils utils = manager.utils;
                MeasurementManager.checkReady(configStore);
                final zzn zzn = (zzn) this.firstArg;
                final String appId = zzn.o;
                // The evaluator path needs a non-empty app id, a config for it, and a nonzero o()
                // on that config. Failing any of these sends the event straight to handleEvent
                // below.
                if (!TextUtils.isEmpty(appId)) {
                    final O0_2 o0_2 = configStore.configs.get(appId);
                    if (o0_2 != null && o0_2.o() != 0) {
                        final LogChannel n2 = manager.logger().verbose;
                        final String p7 = zzn.o;
                        n2.writeValue(p7, "EES config found for");
                        final ConfigStore a3 = manager.configStore;
                        MeasurementManager.checkReady(a3);
                        if (!TextUtils.isEmpty(p7)) {
                            evaluator = a3.evaluators.lookup(p7);
                        }
                        // A config without a loaded evaluator also falls back to handling the
                        // unchanged event.
                        if (evaluator == null) {
                            manager.logger().verbose.writeValue(p7, "EES not loaded for");
                            h2.handleEvent(event, zzn);
                            return;
                        }
                        try {
                            MeasurementManager.checkReady(utils);
                            // The parameters are converted to a map, and the name is mapped
                            // through EventNameMapper, keeping the original name when the mapper
                            // returns null.
                            final HashMap map = MeasurementUtils.toMap(event.p.d(), true);
                            final String mapped = EventNameMapper.map(eventName, EventNameMapper.fromNames, EventNameMapper.toNames);
                            final String name = mapped == null ? eventName : mapped;
                            // status becomes 1 only when b returns true. A K_2 thrown by the
                            // evaluator is logged and leaves status at 0.
                            status = evaluator.b(new com.google.android.gms.internal.measurement.d_2(name, event.r, map)) ? 1 : 0;
                        } catch (final com.google.android.gms.internal.measurement.K_2 k_2) {
                            final AnalyticsLogger errorLogger = manager.logger();
                            final String p1 = zzn.p;
                            errorLogger.error.writeValues(p1, eventName, "EES error. appId, eventName");
                        }
                        // With status 0 the event passes through unchanged, exactly as if no
                        // evaluator were configured.
                        if (status == 0) {
                            manager.logger().verbose.writeValue(eventName, "EES was not applied to event");
                            h2.handleEvent(event, zzn);
                            return;
                        }
                        final com.google.android.gms.internal.measurement.c_2 state = evaluator.c;
                        // When state.b equals state.a the original event is handled. Otherwise the
                        // event is rebuilt from state.b and that version is handled instead, so
                        // one form of the event goes out.
                        final boolean unchanged = state.b.equals(state.a);
                        final com.google.android.gms.internal.measurement.c_2 state2 = evaluator.c;
                        if (!unchanged) {
                            manager.logger().verbose.writeValue(eventName, "EES edited event");
                            MeasurementManager.checkReady(utils);
                            h2.handleEvent(MeasurementUtils.toEvent(state2.b), zzn);
                        } else {
                            h2.handleEvent(event, zzn);
                        }
                        // Each extra event in state2.c is handled after the main one, in list
                        // order, with the same zzn.
                        if (!evaluator.c.c.isEmpty()) {
                            for (com.google.android.gms.internal.measurement.d_2 created : state2.c) {
                                final AnalyticsLogger g9 = manager.logger();
                                final String createdName = created.a;
                                g9.verbose.writeValue(createdName, "EES logging created event");
                                MeasurementManager.checkReady(utils);
                                h2.handleEvent(MeasurementUtils.toEvent(created), zzn);
                            }
                        }
                        return;
                    }
                }
                // Reached for an empty app id, a missing config, or a config whose o() is zero.
                h2.handleEvent(event, zzn);
                return;
            }
            // Kind 12 mirrors kind 9 for user properties. A null value removes the property named
            // by zzno.p, and any other value sets it.
            case 12: {
                final MeasurementServiceImpl h3 = (MeasurementServiceImpl) this.thirdArg;
                h3.manager.checkOnWorker();
                final zzno zzno = (zzno) this.secondArg;
                final Object value = zzno.c();
                final zzn zzn = (zzn) this.firstArg;
                if (value == null) {
                    h3.manager.removeUserProperty(zzno.p, zzn);
                } else {
                    h3.manager.setUserProperty(zzno, zzn);
                }
                return;
            }
            // Kind 13 performs the HTTP request on the analytics task queue's worker and reports
            // every outcome after the checks through onHttpResult. IOException failures are
            // reported and end normally; other throwables are reported and then rethrown.
            case 13: {
                // The queue must be active and this must run on its worker before any network
                // access starts.
                final AnalyticsTaskQueue queue = ((AnalyticsReceiver) ((AnalyticsHolder) this.thirdArg).receiver).taskQueue;
                AnalyticsReceiver.checkActive(queue);
                queue.checkOnWorker();
                Map<String, List<String>> map = null;
                IOException ioError;
                HttpURLConnection connection;
                // Breaking out of ioFailure jumps to the IOException report at the end. Breaking
                // out of otherFailure lands just before it, where the throwable is reported and
                // rethrown.
                ioFailure: {
                    Throwable failure;
                    otherFailure: {
                        try {
                            final URL url2 = (URL) this.secondArg;
                            synchronized (S_2.class) {}
                            final URLConnection urlConnection = url2.openConnection();
                            // A URL whose scheme does not give an HttpURLConnection, such as a
                            // file URL, fails here as an IOException.
                            if (!(urlConnection instanceof HttpURLConnection)) {
                                throw new IOException("Failed to obtain HTTP connection");
                            }
                            connection = (HttpURLConnection) urlConnection;
                            connection.setDefaultUseCaches(false);
                            // The connect timeout is 60 seconds and the read timeout 61 seconds,
                            // both given in milliseconds.
                            connection.setConnectTimeout(60000);
                            connection.setReadTimeout(61000);
                            // Redirects are not followed, so a 3xx response is reported with its
                            // own code and headers.
                            connection.setInstanceFollowRedirects(false);
                            connection.setDoInput(true);
                        } catch (IOException ex) {
                            ioError = ex;
                            connection = null;
                            break ioFailure;
                        } catch (Throwable ex) {
                            failure = ex;
                            connection = null;
                            break otherFailure;
                        }
                        try {
                            // If getResponseCode fails, status keeps its initial 0. A refused
                            // connection, for example, reports code 0 together with that
                            // IOException.
                            status = connection.getResponseCode();
                            map = connection.getHeaderFields();
                        } catch (IOException ex) {
                            ioError = ex;
                            break ioFailure;
                        } catch (Throwable ex) {
                            failure = ex;
                            break otherFailure;
                        }
                        byte[] body;
                        try {
                            // An IOException while reading the body still reports the response
                            // code and headers already read, with a null body.
                            body = AnalyticsHolder.readResponse(connection);
                        } catch (IOException ex) {
                            ioError = ex;
                            break ioFailure;
                        } catch (Throwable ex) {
                            failure = ex;
                            break otherFailure;
                        }
                        // Disconnects before reporting success; the posted result carries the body
                        // already read into memory.
                        connection.disconnect();
                        this.onHttpResult(status, null, body, map);
                        return;
                    }
                    // connection is null only when opening failed; otherwise it is released before
                    // the failure is reported.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // A non-IO throwable is reported with a null error and null body, then
                    // rethrown unchanged through sneakyThrow, so checked exceptions pass through
                    // without being wrapped.
                    this.onHttpResult(status, null, null, map);
                    throw sneakyThrow(failure);
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // IO failures end normally after reporting, so the code that runs this runnable
                // does not see them.
                this.onHttpResult(status, ioError, null, map);
                return;
            }
            // Kind 14 fetches the app instance id as kind 15 does, but hands the result to y2
            // through results().deliverString instead of a shared reference. Each exit path below
            // delivers exactly once.
            case 14: {
                final zzn zzn2 = (zzn) this.secondArg;
                final Y y2 = (Y) this.firstArg;
                final KalmanModel kalmanModel = (KalmanModel) this.thirdArg;
                // The labels choose what is delivered. missing (no service) and a consent denial
                // deliver null, loaded delivers the id read, and failed delivers instanceId after
                // a RemoteException.
                failed: {
                    loaded: {
                        missing: {
                            try {
                                try {
                                    if (kalmanModel.preferences().consentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                                        final MeasurementServiceClient service = kalmanModel.service;
                                        if (service == null) {
                                            kalmanModel.logger().error.write("Failed to get app instance id");
                                            break missing;
                                        }
                                        // instanceId is assigned only here, so paths that fail
                                        // before this point deliver null.
                                        instanceId = service.getAppInstanceId(zzn2);
                                        if (instanceId != null) {
                                            kalmanModel.identity().setAppInstanceId(instanceId);
                                            kalmanModel.preferences().appInstanceId.set(instanceId);
                                        }
                                        // onConnected runs even when the service returned a null
                                        // id, as in kind 15.
                                        kalmanModel.onConnected();
                                        break loaded;
                                    }
                                    // A consent denial clears both copies of the id, then falls
                                    // through to deliver null.
                                    kalmanModel.logger().info.write("Analytics storage consent denied; will not get app instance id");
                                    kalmanModel.identity().setAppInstanceId(null);
                                    kalmanModel.preferences().appInstanceId.set(null);
                                } catch (final RemoteException ex15) {
                                    kalmanModel.logger().error.writeValue(ex15, "Failed to get app instance id");
                                    break failed;
                                }
                            } catch (Throwable t) {
                                kalmanModel.results().deliverString(instanceId, y2);
                                throw t;
                            }
                            kalmanModel.results().deliverString(null, y2);
                            return;
                        }
                        kalmanModel.results().deliverString(null, y2);
                        return;
                    }
                    kalmanModel.results().deliverString(instanceId, y2);
                    return;
                }
                kalmanModel.results().deliverString(instanceId, y2);
                return;
            }
            // Kind 15 runs fetchAppInstanceId, which writes into the AtomicReference in secondArg
            // and notifies its waiters.
            case 15:
                this.fetchAppInstanceId();
                return;
            // Kind 16 sends the Bundle in firstArg to the service as default event parameters. A
            // missing service and a RemoteException both log the same message and end the case
            // normally.
            case 16: {
                final zzn zzn3 = (zzn) this.secondArg;
                final KalmanModel kalmanModel2 = (KalmanModel) this.thirdArg;
                final MeasurementServiceClient service = kalmanModel2.service;
                if (service == null) {
                    kalmanModel2.logger().error.write("Failed to send default event parameters to service");
                } else {
                    try {
                        service.setDefaultEventParameters((Bundle) this.firstArg, zzn3);
                    } catch (final RemoteException ex16) {
                        kalmanModel2.logger().error.writeValue(ex16, "Failed to send default event parameters to service");
                    }
                }
                return;
            }
            // Kind 17 logs the last upload as processed and reports the job finished to the
            // service held in the MultiCallback's target, which must implement JobCallback.
            case 17: {
                final MultiCallback multiCallback = (MultiCallback) this.secondArg;
                ((AnalyticsLogger) this.firstArg).verbose.write("AppMeasurementJobService processed last upload request.");
                ((JobCallback) (Service) multiCallback.target).onJobFinished((JobParameters) this.thirdArg);
                return;
            }
            // Every other kind sends the SessionReport in secondArg through the ReportUploadQueue
            // and resets the queue's dropped counter to 0. It then blocks this thread for a delay
            // that grows with the queue's attempt count.
            default: {
                final ReportUploadQueue queue = (ReportUploadQueue) this.thirdArg;
                final SessionReport report = (SessionReport) this.secondArg;
                queue.sendReport(report, (CompletionSource) this.firstArg);
                ((AtomicInteger) queue.counter.dropped).set(0);
                // back off before the next report, capped at one hour
                final double interval = 60000.0 / queue.ratePerMinute;
                final double attempts = queue.attempts();
                // The delay is base raised to the attempt count, times the interval. Base 2 with 3
                // attempts and a 10000 ms interval gives 80000 ms, while any result above
                // 3,600,000 ms is cut to that value.
                final double min = Math.min(3.6E06, Math.pow(queue.base, attempts) * interval);
                String.format(Locale.US, "%.2f", Double.valueOf(min / 1000.0));
                final String sessionId = report.sessionId;
                // The double delay is truncated to whole milliseconds for Thread.sleep.
                final long delay = (long) min;
                // An interrupt ends the sleep early; the exception is caught and the case returns
                // normally.
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException thread) {
                }
                return;
            }
        }
    }

    /**
     * Relies on type erasure: the cast to T is unchecked and removed at runtime, so any Throwable,
     * checked or not, is thrown without a throws clause. The RuntimeException return type lets
     * callers write throw sneakyThrow(...) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
