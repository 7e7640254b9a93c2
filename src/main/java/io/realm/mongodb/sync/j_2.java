/*
 * Packs many unrelated deferred actions into one Runnable: each instance carries a kind, a target
 * and an argument, and run() switches on kind, casts target and argument to the types that branch
 * needs and does its work, from UI updates and sensor publishing to socket callbacks and
 * broadcasts. The heaviest branch, kind 1, hands stored rides one at a time to SessionExportTask
 * threads with a fresh file each, then rebuilds the tracker's list and sends one upload request
 * per produced file. Kind 3 builds the workout chart once, from interval samples to a colored fill
 * and axis setup, and stores a kind 4 instance of this class as the controller's pending action,
 * which removes the fragment when run. Kinds 11 and 12 go through private helpers that lock their
 * target, and two extra constructors fix the kind at 8 or 26.
 */
package io.realm.mongodb.sync;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvono.xertebc.LoginActivity;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.PowerGaugeCell;
import com.velvono.xertebc.Utils.DeveloperOptionsActivity;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.velvono.xertebc.XertApp;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import app.fitness.ui.ActionRunnable;
import bledata.BundleData;
import callbacks.ResultCallback;
import channels.ChannelListener;
import channels.ChannelRegistry;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import chartjobs.ViewportJob;
import com.github.mikephil.charting.utils.ViewPortHandler;
import colors.ColorBlend;
import common.ColorCache;
import app.model.ModelHolder;
import common.TextUpdater;
import app.ui2.PhysiologyDefaults;
import app.ui2.ScaledParameter;
import transport.TransportContext;
import delivery.DeliveryRuntime;
import app.sensors.DeviceManager;
import app.sensors.SensorNotifyTask;
import dialogs.SliderDialog;
import display.DisplayItem;
import events.ChannelEvent;
import executors.PriorityTask;
import executors.ResultSinkImpl;
import app.handler.DispatchHandler;
import fragments.FragmentTask;
import app.fragment.callbacks.FragmentTransactionHelper;
import app.fragment.callbacks.ResponseHandler;
import app.stats.sources.StatsUpdater;
import handlers.UploadResultHandler;
import app.util.AppUtils;
import holders.ContextHolder;
import inject.PendingList;
import inject.ProvidableHolder;
import jobs.UploadJob;
import app.session.SessionManager;
import app.ride.data.DistanceTracker;
import model.PendingTask;
import com.velvono.xertebc.Model.RealmActivity;
import model.RideSummary;
import app.activities.data.ActivityItem;
import physiology.PowerCurves;
import priorities.UploadPriority;
import providers.ResultValue;
import providers.ValueCallback;
import radar.RadarListener;
import app.radar.RadarSnapshot;
import requests.UploadRequest;
import app.ride.holder.RideHolder;
import app.chart2.ChartFragment;
import app.chart2.FtpProgressView;
import app.chart2.WorkoutFragment;
import app.chart2.ZoomToggleListener;
import app.sensors2.BikeCadenceReceiver;
import app.sensors2.CadenceData;
import app.sensors2.CalculatedSpeedListener;
import app.sensors2.DistanceReceiver;
import app.sensors2.FixedDevice;
import sensors.Metric;
import app.sensors2.SensorBase;
import sensors.SensorHub;
import app.sensors2.SpeedDataPoint;
import app.sensors2.SpeedListener;
import app.power.RideSession;
import settings.SettingsManager;
import sockets.SocketEventListener;
import sockets.SocketMessage;
import support.PendingWrites;
import support.ValueSink;
import app.sync2.AuthClient;
import app.sync2.SessionExportTask;
import app.sync2.TaskDispatcher;
import threads.StatusReporter;
import threads.UiThread;
import app.trainer.IntensityDisplayItem;
import app.trainer.PowerModel;
import app.trainer.TargetModeDisplayItem;
import app.sensors2.Workout;
import app.trainer.WorkoutController;
import app.trainer.ModelSession;
import app.tracking.ActivityTracker;
import uploads.PendingUpload;
import user.ActivityTypeEvent;
import user.UserSession;
import websocket.SocketConnection;

import io.realm.G_2;
import io.realm.J_2;
import io.realm.Q_2;
import io.realm.RealmQuery;
import io.realm.internal.t_2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

// Runnable that performs one of several small tasks, selected by kind, on a target and an argument.
public final class j_2 implements java.lang.Runnable {
    /**
     * Selects the branch run() takes; 0 to 27 have their own cases and any other value, negative
     * ones included, falls to the default upload branch. The field is final, so an instance
     * repeats the same action each time it runs.
     */
    public final int kind;
    /**
     * Each branch casts this to the type it needs; a value that doesn't match the kind ends in a
     * ClassCastException when run() executes.
     */
    public final java.lang.Object target;
    /**
     * Cast per branch like target; kind 3 reads it as a View, and kinds 7 and 15 read nested
     * fields of it.
     */
    public final java.lang.Object argument;

    /**
     * Argument order differs from field order: target comes first and kind second, as in new
     * j_2(fragment, 4, fragment) inside run().
     */
    public j_2(java.lang.Object target, int kind, java.lang.Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Stores the argument as the holder's result and passes it to the holder's waiting callback; a
     * second call on a holder whose result is already set throws IllegalStateException.
     */
    private final void completeProvide() {
        final ProvidableHolder holder = (ProvidableHolder) target;
        final ResultValue result = (ResultValue) argument;
        // Checked before the holder's lock is taken, so the one-time rule rests on result still
        // holding the UNSET marker.
        if (holder.result != ProvidableHolder.UNSET) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        ValueCallback callback;
        // Taking the callback out and storing the result happen together under the holder's
        // monitor, so code locking the same holder sees either both old values or both new ones.
        synchronized (holder) {
            callback = holder.callback;
            holder.callback = null;
            holder.result = result;
        }
        // Invoked after the monitor is released, so the callback runs without holding the holder's
        // lock.
        callback.onValue(result);
    }

    /**
     * Runs under the list's monitor: until ready is set, sources are queued unread in pending;
     * once ready exists, each later source is read with get() and its value goes straight into
     * ready.
     */
    private final void addPending() {
        final PendingList list = (PendingList) target;
        final ResultValue source = (ResultValue) argument;
        synchronized (list) {
            if (list.ready == null) {
                list.pending.add(source);
            } else {
                list.ready.add(source.get());
            }
        }
    }

    @Override()
    public final void run() {
        switch (kind) {
            case 0: {
                Sync.a((Sync) target, (SyncSession) argument);
            }
            break;
            case 1: {
                // Each pass starts from the rides the query returns now, hands each to an export
                // thread with a new file, waits for it, records the file on the ride, rebuilds
                // tracked from the results and then sends one upload request per produced file.
                final ActivityTracker uploader = (ActivityTracker) target;
                final Context context = (Context) argument;
                final Q_2 realm = Q_2.M();
                final RealmQuery query = realm.R(RealmActivity.class);
                query.b("finalized", Boolean.TRUE);
                query.b("uploadedXert", Boolean.FALSE);
                query.h("startTime", 1);
                final J_2 results = query.d().c();
                // Cleared first so each run builds its lists only from the rides found now.
                uploader.pendingUploads.clear();
                // A missing premium flag counts as false, so those users skip every ride whose
                // status is Free; rides marked Duplicate are skipped for everyone.
                final boolean premium = UserSession.getInstance().userJson.optBoolean("premium", false);
                final t_2 iterator = new G_2(results);
                while (iterator.hasNext()) {
                    final RealmActivity ride = (RealmActivity) iterator.next();
                    if ("Duplicate".equals(ride.status) || !premium && "Free".equals(ride.status)) {
                        continue;
                    }
                    // r is new for each ride, so one ride's result can't carry over to the next;
                    // the MultiCallback built around it is what the export thread and the failure
                    // paths below report to.
                    final AtomicReference r = new AtomicReference<>();
                    final app.home.ui.MultiCallback callback = new app.home.ui.MultiCallback(28, r);
                    final long startTime = ride.realmGet$startTime();
                    final Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(startTime);
                    AppUtils.getMidnightCalendar();
                    AppUtils.getMidnightCalendar().add(5, -1);
                    AppUtils.getMidnightCalendar().set(7, 0);
                    AppUtils.getMidnightCalendar().set(5, 0);
                    // 11 is Calendar.HOUR_OF_DAY. Hours 0 to 11 give morning, 12 to 17 afternoon
                    // and 18 to 23 evening; a ride started at 14:05 gets afternoon in its file
                    // name.
                    final int hourOfDay = cal.get(11);
                    final String timeOfDay = (hourOfDay < 12 ? "Morning" : hourOfDay < 18 ? "Afternoon" : "Evening").toLowerCase();
                    final Locale locale = Locale.getDefault();
                    // The name joins a fixed prefix, the time of day, _ride, the start time
                    // formatted in the default locale, and .fit; two rides starting in the same
                    // second map to the same name.
                    final String fileName = "xert_" + timeOfDay + "_ride"
                            + new SimpleDateFormat("_yyyy_d_M_h_mm_ss", locale).format(cal.getTime()) + ".fit";
                    final File parent = context.getExternalFilesDir(null);
                    final File dir = new File(parent, "fit");
                    final File file = new File(dir, fileName);
                    // mkdirs on the full path creates the fit directory and its parents and also
                    // the leaf as an empty directory; delete then removes that leaf, or an older
                    // file of the same name, so createNewFile below starts from nothing.
                    file.mkdirs();
                    file.delete();
                    // exportThread stays null on every path that starts no thread, which the join
                    // and wait checks below rely on.
                    Thread exportThread = null;
                    try {
                        // When createNewFile returns false or throws, the callback gets null and
                        // no thread starts, so this ride yields no upload.
                        if (!file.createNewFile()) {
                            callback.onResult(null);
                        } else {
                            final long startTime2 = ride.realmGet$startTime();
                            final long nanoTime = System.nanoTime();
                            // The ride's points are in the realm named by its tag (XertApp's session).
                            final String deviceName = ride.realmGet$activity_tag();
                            final SessionExportTask exportTask = new SessionExportTask(deviceName, file, startTime2, nanoTime, callback);
                            final Thread thread = new Thread(exportTask);
                            // 10 is Thread.MAX_PRIORITY.
                            thread.setPriority(10);
                            thread.start();
                            exportThread = thread;
                        }
                    } catch (final IOException ex) {
                        ex.printStackTrace();
                        callback.onResult(null);
                    }
                    // Blocks this thread until the export thread has finished and its callback has
                    // set r, so rides are exported one at a time. An interrupt is only logged,
                    // and the loop goes on with whatever r holds.
                    try {
                        if (exportThread != null) {
                            exportThread.join();
                        }
                    } catch (final InterruptedException ex3) {
                        ex3.printStackTrace();
                    }
                    synchronized (r) {
                        try {
                            // After a completed join the thread is no longer alive, so wait is
                            // reached only when the join was interrupted while the thread was
                            // still running and r was still unset.
                            if (r.get() == null && exportThread != null && exportThread.isAlive()) {
                                r.wait();
                            }
                        } catch (final InterruptedException ex2) {
                            ex2.printStackTrace();
                        }
                    }
                    final File fitFile = (File) r.get();
                    PendingUpload upload;
                    // A null result, or a path that no longer exists, drops the ride from this
                    // pass without calling setGenerated on it.
                    if (fitFile != null && fitFile.exists()) {
                        // setGenerated is called between realm.b() and realm.q(), on the same
                        // realm instance whose query produced ride.
                        realm.b();
                        ride.setGenerated(fitFile);
                        realm.q();
                        final RideSummary summary = new RideSummary(ride);
                        final String name = ride.realmGet$name();
                        upload = new PendingUpload();
                        upload.summary = summary;
                        upload.name = name;
                        upload.activityTag = summary.activityTag;
                        upload.fitFile = fitFile;
                    } else {
                        upload = null;
                    }
                    if (upload != null) {
                        uploader.pendingUploads.add(upload);
                    }
                }
                // Closed only after the loop, since every ride iterated above came from this
                // instance's query.
                realm.close();
                // importSize counts only rides whose export produced a file, and every progress
                // runnable and handler below gets it as the batch total.
                final int importSize = uploader.pendingUploads.size();
                // The rides found now replace the last pass's rows at once, so the device's rides
                // stay listed while the exports run; each is listed while it uploads and
                // UploadResultHandler settles its row.
                synchronized (uploader.tracked) {
                    uploader.tracked.clear();
                    for (final PendingUpload upload : (ArrayList<PendingUpload>) uploader.pendingUploads) {
                        uploader.tracked.add(new ActivityItem(upload.summary, upload.name, upload.summary.startTime, 1));
                    }
                }
                // One request per produced file; each iteration looks up the stored ride again by
                // activity_tag on its own realm instance to read autoPause, then closes that
                // instance.
                for (final PendingUpload upload : (ArrayList<PendingUpload>) uploader.pendingUploads) {
                    // Each upload gets its own ActionRunnable and UploadResultHandler, all built
                    // from the same uploader and importSize.
                    final ActionRunnable progress = new ActionRunnable(importSize, 6, uploader);
                    final AuthClient client = new AuthClient();
                    final RideSummary summary = upload.summary;
                    final Q_2 realm2 = Q_2.M();
                    final RealmQuery query2 = realm2.R(RealmActivity.class);
                    query2.c("activity_tag", summary.activityTag);
                    final RealmActivity record = (RealmActivity) query2.e();
                    final String name = upload.name;
                    final boolean isAutoPause = record.autoPause;
                    final UploadResultHandler handler = new UploadResultHandler(uploader, upload, progress, importSize);
                    final File fitFile = upload.fitFile;
                    final UploadRequest request = new UploadRequest();
                    request.client = client;
                    request.callback = handler;
                    request.name = name;
                    request.file = fitFile;
                    request.autoPause = isAutoPause;
                    // The request is fully filled in before withStoredKey receives it.
                    AuthClient.withStoredKey(request);
                    realm2.close();
                }
            }
            break;
            case 2: {
                // Target-mode items set modeText, intensity items set intensityValueText and
                // toggle the two adjust buttons, and any other DisplayItem type leaves the screen
                // unchanged.
                final WorkoutFragment fragment = (WorkoutFragment) target;
                final DisplayItem item = (DisplayItem) argument;
                if (item instanceof TargetModeDisplayItem) {
                    final String text = item.getDisplay();
                    fragment.modeText.setText(text);
                } else if (item instanceof IntensityDisplayItem) {
                    final String text = item.getDisplay();
                    fragment.intensityValueText.setText(text);
                    // The buttons become INVISIBLE rather than GONE, so they keep their layout
                    // space while hidden; the int cast drops any fraction of modeOption.value
                    // before the comparison.
                    final boolean hide = (int) fragment.workout.modeOption.value == 4;
                    fragment.decreaseButton.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
                    fragment.increaseButton.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
                }
            }
            break;
            case 3: {
                // Nothing happens without chartOverlay; the setup runs only while tickCount is
                // zero or less and bumps it first, so a fragment builds its chart once, and an
                // absent or empty controller hides the chart and overlay instead.
                final ChartFragment fragment = (ChartFragment) target;
                final WorkoutController controller = fragment.chartData;
                if (fragment.chartOverlay != null) {
                    final int count = fragment.tickCount;
                    if (count <= 0) {
                        fragment.tickCount = count + 1;
                        if (controller != null && !controller.isWorkoutEmpty()) {
                            // Target and argument are both this fragment, so the stored kind 4
                            // task removes this fragment from its parent manager when it runs.
                            fragment.chartData.pendingAction = new j_2(fragment, 4, fragment);
                            fragment.chart.setTouchEnabled(false);
                            fragment.chart.getAxisLeft().drawGridLines = false;
                            fragment.chart.getXAxis().drawGridLines = false;
                            fragment.chart.getXAxis().position = 2;
                            // X values are minutes, since the entries below divide seconds by 60;
                            // the formatter hands each value to a DispatchHandler built with 3.
                            fragment.chart.getXAxis().valueFormatter = (value, axis) -> new DispatchHandler(3).format(value);
                            fragment.chart.getXAxis().textColor = ColorCache.getColor(fragment.getContext(), 2131099685);
                            fragment.chart.getAxisLeft().textColor = ColorCache.getColor(fragment.getContext(), 2131099685);
                            final ArrayList mpaEntries = new ArrayList<>();
                            final ArrayList powerEntries = new ArrayList<>();
                            final ArrayList colors = new ArrayList<>();
                            final app.trainer.WorkoutPlan workout = fragment.chartData.workout;
                            // Seven colors, one per boundary in cuts below; a sample between
                            // cuts[k-1] and cuts[k] blends color k-1 into color k.
                            final int[] gaugeColors = {-9474193, -9855746, -11476030, -4276, -43776, -62464, -62464};
                            // The marks start at Double.MIN_VALUE, the smallest positive double,
                            // and are reset at each interval's first and last sample, so the
                            // more-than-10 tests only act between those.
                            double lastPowerMark = Double.MIN_VALUE;
                            double curve = 0.0;
                            double prevMpa = 0.0;
                            double prevSampleCurve = 0.0;
                            double prevSamplePower = 0.0;
                            double prevPower = 0.0;
                            // lastSampleX is the last whole-second column already colored, carried
                            // across intervals so coloring continues where the previous interval
                            // stopped.
                            int lastSampleX = 0;
                            double lastMpaMark = Double.MIN_VALUE;
                            float offset = 0.0F;
                            float prevX = 0.0F;
                            // Intervals are laid end to end: offset is the end x of the previous
                            // interval, and each interval's sample x values are shifted by it.
                            for (final ModelSession interval : (ArrayList<ModelSession>) workout.intervals) {
                                interval.model.buildTables();
                                final PowerModel model = interval.model;
                                model.computeCurves();
                                // curve changes once per interval, from its previous value, and is
                                // the end value that every column of this interval interpolates
                                // toward.
                                curve = model.sampleCurve(curve);
                                final double[] durations = model.sampleX;
                                final double[] mpas = model.sampleZ;
                                final double[] powers = model.sampleY;
                                int i = 0;
                                float x = offset;
                                while (i < durations.length) {
                                    x = (float) (offset + durations[i]);
                                    final double mpa = mpas[i];
                                    final double power = powers[i];
                                    int column = lastSampleX + 1;
                                    boolean hasSample = false;
                                    double samplePower = 0.0;
                                    double sampleCurve = 0.0;
                                    int lastColumn;
                                    // Fills each whole column after lastSampleX up to floor(x) by
                                    // linear interpolation from the last filled column. Example:
                                    // lastSampleX 10 with power 200 and a sample at x 13.5 with
                                    // power 300 fill columns 11, 12 and 13 with about 228.6, 257.1
                                    // and 285.7. A sample whose x is below the next column fills
                                    // nothing.
                                    while (true) {
                                        lastColumn = (int) x;
                                        if (column > lastColumn) {
                                            break;
                                        }
                                        final double t = (double) (column - lastSampleX) / (x - lastSampleX);
                                        samplePower = (power - prevSamplePower) * t + prevSamplePower;
                                        sampleCurve = (curve - prevSampleCurve) * t + prevSampleCurve;
                                        final double gCurve = PowerCurves.computeCurve(300.0, workout.maxPower, workout.ftp, sampleCurve, workout.wPrime);
                                        final double lowPower = workout.ftp;
                                        final double highPower = workout.maxPower;
                                        final double kneeTime = workout.wPrime;
                                        // rCurve falls from maxPower toward ftp with the square of
                                        // how far sampleCurve has reached wPrime, and stays at ftp
                                        // beyond it. Example: maxPower 1000, ftp 250, wPrime
                                        // 20000, sampleCurve 10000 give 1000 - 0.25 × 750 = 812.5.
                                        final double rCurve = highPower - Math.pow(Math.min(sampleCurve, kneeTime) / kneeTime, 2.0) * (highPower - lowPower);
                                        final double threshold = workout.ftp;
                                        // Example: ftp 250 and wPrime 20000 give cuts 0, about
                                        // 183.3, 200 and 250, then gCurve, rCurve and
                                        // Double.MAX_VALUE.
                                        final double[] cuts = {0.0, threshold - kneeTime / 300.0, threshold - kneeTime / 400.0, threshold, gCurve, rCurve,
                                                Double.MAX_VALUE};
                                        // The first cut above samplePower picks the band: 225 with
                                        // the cuts above lands in the 200 to 250 band at fraction
                                        // 0.5, halfway between gaugeColors[2] and gaugeColors[3].
                                        // Any power below cuts[1], negatives included, uses the
                                        // first band, and a NaN power matches no band and adds no
                                        // color.
                                        for (int k = 1; k < 7; k++) {
                                            final double upper = cuts[k];
                                            if (samplePower < upper) {
                                                final int lowerIndex = k - 1;
                                                final double lower = cuts[lowerIndex];
                                                colors.add(Integer.valueOf(ColorBlend.interpolate((float) ((samplePower - lower) / (upper - lower)),
                                                        gaugeColors[lowerIndex], gaugeColors[k])));
                                                break;
                                            }
                                        }
                                        column++;
                                        hasSample = true;
                                    }
                                    // The interpolation start moves only when a column was filled;
                                    // otherwise the next sample interpolates from the same column
                                    // and values.
                                    if (hasSample) {
                                        lastSampleX = lastColumn;
                                        prevSamplePower = samplePower;
                                        prevSampleCurve = sampleCurve;
                                    }
                                    // Middle samples add a step only when the value moved more
                                    // than 10 from the last marked one: a point at the previous x
                                    // with the previous value and one at this x with the new
                                    // value. Example: power marked at 200, then samples 205 and
                                    // 230, adds nothing at 205 and the pair (prevX, 205), (x, 230)
                                    // at 230.
                                    if (i != 0 && i != durations.length - 1) {
                                        if (Math.abs(mpa - lastMpaMark) > 10.0) {
                                            mpaEntries.add(new Entry(prevX / 60.0F, (float) prevMpa));
                                            final float mpaValue = (float) mpas[i];
                                            mpaEntries.add(new Entry(x / 60.0F, mpaValue));
                                            lastMpaMark = mpa;
                                        }
                                        if (Math.abs(power - lastPowerMark) > 10.0) {
                                            powerEntries.add(new Entry(prevX / 60.0F, (float) prevPower));
                                            final float powerValue = (float) powers[i];
                                            powerEntries.add(new Entry(x / 60.0F, powerValue));
                                            lastPowerMark = power;
                                        }
                                    } else {
                                        // The first and last sample of each interval always add a
                                        // point to both lines and reset both marks.
                                        final float entryX = x / 60.0F;
                                        final float powerValue = (float) powers[i];
                                        powerEntries.add(new Entry(entryX, powerValue));
                                        final float mpaValue = (float) mpas[i];
                                        mpaEntries.add(new Entry(entryX, mpaValue));
                                        lastMpaMark = mpa;
                                        lastPowerMark = power;
                                    }
                                    i++;
                                    prevMpa = mpa;
                                    prevPower = power;
                                    prevX = x;
                                }
                                model.sampleZ = null;
                                model.sampleY = null;
                                model.sampleX = null;
                                // offset takes the interval's last x; an interval with no samples
                                // leaves it unchanged.
                                offset = x;
                            }
                            final LineDataSet powerSegments = new LineDataSet(powerEntries, "Power");
                            final LineDataSet mpaSegments = new LineDataSet(mpaEntries, "MPA");
                            // The colors become a one-pixel-high bitmap with one pixel per filled
                            // column, used as the power set's fill.
                            if (colors.size() > 0) {
                                int[] obtainedColors;
                                if (colors.isEmpty()) {
                                    obtainedColors = new int[0];
                                } else {
                                    obtainedColors = new int[colors.size()];
                                    final Iterator colorIterator = colors.iterator();
                                    int index = 0;
                                    while (colorIterator.hasNext()) {
                                        obtainedColors[index] = (Integer) colorIterator.next();
                                        index++;
                                    }
                                }
                                final Bitmap gradient = Bitmap.createBitmap(obtainedColors, colors.size(), 1, Bitmap.Config.ARGB_8888);
                                // Width is cut to at most 2048 pixels by an integer step: 5000
                                // colors give step ceil(5000 / 2048) = 3 and a width of 1666,
                                // while 2048 or fewer keep step 1.
                                final int sampleStep = (int) Math.max(1.0, Math.ceil((double) gradient.getWidth() / 2048));
                                final Bitmap scaledImage = Bitmap.createScaledBitmap(gradient, gradient.getWidth() / sampleStep, 1, true);
                                final Resources resources = fragment.getResources();
                                powerSegments.fillDrawable = new BitmapDrawable(resources, scaledImage);
                            }
                            final LineData lineData = new LineData();
                            // Each bound starts at the opposite extreme, -Float.MAX_VALUE for
                            // maxima and Float.MAX_VALUE for minima, so any real value replaces it
                            // when calcMinMax folds in a set.
                            lineData.yMax = -3.4028235E38F;
                            lineData.yMin = Float.MAX_VALUE;
                            lineData.xMax = -3.4028235E38F;
                            lineData.xMin = Float.MAX_VALUE;
                            lineData.leftAxisMax = -3.4028235E38F;
                            lineData.leftAxisMin = Float.MAX_VALUE;
                            lineData.rightAxisMax = -3.4028235E38F;
                            lineData.rightAxisMin = Float.MAX_VALUE;
                            // dataSets keeps the list reference for the loop below that turns off
                            // value labels; calcMinMax runs on each set before it is added.
                            final ArrayList dataSets = lineData.dataSets = new ArrayList<>();
                            lineData.calcMinMax(powerSegments);
                            lineData.dataSets.add(powerSegments);
                            lineData.calcMinMax(mpaSegments);
                            lineData.dataSets.add(mpaSegments);
                            // The fragment's actual power and MPA series are drawn over the plan
                            // only when it already has them.
                            final LineDataSet powerSeries = fragment.actualPowerSeries;
                            if (powerSeries != null) {
                                lineData.calcMinMax(powerSeries);
                                lineData.dataSets.add(powerSeries);
                            }
                            final LineDataSet mpaSeries = fragment.actualMpaSeries;
                            if (mpaSeries != null) {
                                lineData.calcMinMax(mpaSeries);
                                lineData.dataSets.add(mpaSeries);
                            }
                            fragment.chart.setDescription(null);
                            fragment.chart.setData(lineData);
                            final AxisBase leftAxis = fragment.chart.getAxisLeft();
                            // The left axis is pinned at 0 and its range is recomputed from the
                            // current maximum; the maximum itself is replaced further down.
                            leftAxis.customMinimum = true;
                            leftAxis.minimum = 0.0F;
                            leftAxis.range = Math.abs(leftAxis.maximum - 0.0F);
                            fragment.chart.getAxisRight().enabled = false;
                            final Iterator dataSetIterator = dataSets.iterator();
                            while (dataSetIterator.hasNext()) {
                                ((LineDataSet) dataSetIterator.next()).drawValues = false;
                            }
                            powerSegments.drawCircles = false;
                            powerSegments.setLineWidth(0.0F);
                            powerSegments.setColor(-1);
                            powerSegments.drawFilled = true;
                            mpaSegments.setLineWidth(2.0F);
                            mpaSegments.drawCircles = false;
                            if (powerSeries != null) {
                                powerSeries.setLineWidth(2.0F);
                                powerSeries.drawCircles = false;
                                powerSeries.setColor(-1170944);
                            }
                            if (mpaSeries != null) {
                                mpaSeries.setLineWidth(2.0F);
                                mpaSeries.drawCircles = false;
                                mpaSeries.setColor(-1170706);
                            }
                            // scales[0] is a tenth of the largest x in minutes, so a 60-minute
                            // workout gives 6; the same array goes to ZoomToggleListener.
                            final float[] scales = {lineData.xMax / 10.0F, 0.0F};
                            final float zoom = fragment.zoomScale = scales[0];
                            fragment.chart.h(zoom, 1.0F);
                            final AxisBase bottomAxis = fragment.chart.getXAxis();
                            bottomAxis.granularity = 1.0F;
                            bottomAxis.granularityEnabled = true;
                            fragment.chart.getLegend().enabled = false;
                            final ViewPortHandler vph = fragment.chart.getViewPortHandler();
                            final LineChart lineChart = fragment.chart;
                            final RectF contentRect = vph.contentRect;
                            final float left = contentRect.left;
                            final float top = contentRect.top;
                            final float sx = vph.getScaleX();
                            // The ViewportJob gets the content rect's left and top and the current
                            // x scale, and post queues it on the chart's UI message queue instead
                            // of running it now.
                            lineChart.t0 = true;
                            lineChart.post(new ViewportJob(lineChart, left, top, sx));
                            // Gives the peak power plus 100, e.g. 1050 W gives 1150. This replaces
                            // the maximum that setData computed.
                            final float ftpPercent = (float) ((UserSession.getInstance().ftpHeadroom / 100.0 + 1.0) * 100.0);
                            final AxisBase leftAxis2 = fragment.chart.getAxisLeft();
                            leftAxis2.customMaximum = true;
                            leftAxis2.maximum = ftpPercent;
                            // The range follows the new maximum minus the minimum of 0 set above;
                            // an ftpHeadroom of 50 gives an axis from 0 to 150.
                            leftAxis2.range = Math.abs(ftpPercent - leftAxis2.minimum);
                            // argument is cast to View here, so kind 3 needs a View as its
                            // argument to find the zoom button.
                            final Button cb = (Button) ((View) argument).findViewById(2131363199);
                            cb.setOnClickListener(new ZoomToggleListener(fragment, scales, cb));
                            fragment.chartOverlay.updateProgress(0.0F, 0.0F, 0.0F, 0.0, 0.0);
                            final Context activity = fragment.getActivity();
                            if (activity != null) {
                                // No activity, no service or no dispatcher each skip the FTP
                                // marker.
                                final MainService service = ((XertApp) activity.getApplicationContext()).getServiceRef();
                                TaskDispatcher dispatcher;
                                if (service == null) {
                                    dispatcher = null;
                                } else {
                                    dispatcher = service.dispatcher;
                                }
                                if (dispatcher != null) {
                                    // The marker is the threshold power as a fraction of the
                                    // chart's top value; 250 against a top of 500 gives 0.5.
                                    fragment.chartOverlay.setFtpProgress((float) (((ScaledParameter) ((PhysiologyDefaults) ((ModelHolder) dispatcher.source).physiology).thresholdPower).value
                                            / fragment.chart.getYChartMax()));
                                }
                            }
                            final FtpProgressView progress = fragment.chartOverlay;
                            final LineChart lineChart2 = fragment.chart;
                            // The overlay keeps only a weak reference to the chart.
                            progress.chartRef = new WeakReference<>(lineChart2);
                        } else {
                            fragment.chart.setVisibility(View.INVISIBLE);
                            fragment.chartOverlay.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            break;
            case 4: {
                // Removes the argument fragment through the parent fragment manager and queues
                // FragmentTask kind 7 to run on commit; a ChartFragment that isn't added skips
                // this, and a RuntimeException from the transaction is only logged.
                final androidx.fragment.app.b_2 finalFragment = (androidx.fragment.app.b_2) argument;
                final ChartFragment fragment = (ChartFragment) target;
                try {
                    if (fragment.isAdded()) {
                        final androidx.fragment.app.d_2 manager = fragment.getParentFragmentManager();
                        final FragmentTransactionHelper ht = new FragmentTransactionHelper(manager);
                        ht.remove(finalFragment);
                        ht.runOnCommit(new FragmentTask(finalFragment, 7));
                        ht.commit(false);
                    }
                } catch (final RuntimeException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 5: {
                final ChannelListener listener = (ChannelListener) target;
                final ChannelEvent event = (ChannelEvent) argument;
                final int index = listener.index;
                final ChannelRegistry registry = listener.registry;
                // Both index branches send the event's channel and data to the listener's
                // registry.
                switch (index) {
                    case 0:
                        registry.dispatch(event.getChannel(), event.getData());
                        break;
                    default:
                        registry.dispatch(event.getChannel(), event.getData());
                        break;
                }
            }
            break;
            case 6: {
                final metrics.MetricSeries accumulator = (metrics.MetricSeries) target;
                final app.ui2.PersistedSetting setting = (app.ui2.PersistedSetting) argument;
                final double current = setting.value;
                // Applies the accumulated steps and clamps to [minValue, maxValue]. Example: value
                // 200, step 5, pending 3 gives 215, or 210 if maxValue is 210. pending is reset
                // only after the value is set. The setting keeps its step in defaultValue.
                double newVal = setting.defaultValue * accumulator.pendingDelta + current;
                double bound = setting.maxValue;
                // A NaN sum fails both comparisons and reaches setValue unchanged.
                if (!(newVal > bound)) {
                    bound = setting.minValue;
                    if (newVal < bound) {
                        newVal = bound;
                    }
                } else {
                    newVal = bound;
                }
                setting.setValue(newVal);
                accumulator.pendingDelta = 0.0;
            }
            break;
            case 7: {
                final Context context = (Context) ((WorkoutController) target).context.get();
                final PendingTask task = (PendingTask) argument;
                // The context comes from the controller's stored reference, read at run time,
                // together with an ActivityTypeEvent built from 2 and the task.
                XertApp.withApp(context, new ActivityTypeEvent(2, task));
            }
            break;
            // Kinds 8 to 10 forward socket events: an error text, a received message, or an
            // exception reported with a fixed message and a null second detail.
            case 8: {
                ((SocketEventListener) target).onError((String) argument);
            }
            break;
            case 9: {
                final SocketMessage message = (SocketMessage) argument;
                ((SocketEventListener) target).onMessage(message);
            }
            break;
            case 10: {
                ((SocketConnection) target).reportError("An exception was thrown by the websocket", null, (Exception) argument);
            }
            break;
            // Kinds 11 and 12 live in the helpers above, each of which locks its own target.
            case 11: {
                this.completeProvide();
            }
            break;
            case 12: {
                this.addPending();
            }
            break;
            case 13: {
                ((no.nordicsemi.android.ble.l_2) target).f((BundleData) argument);
            }
            break;
            case 14: {
                // Priority and StrictMode policy are applied to whichever thread runs this task
                // before the wrapped runnable runs; both stay on that thread afterwards, and a
                // null policy keeps the current one.
                final PriorityTask task = (PriorityTask) target;
                android.os.Process.setThreadPriority(task.priority);
                final StrictMode.ThreadPolicy policy = task.policy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                ((Runnable) argument).run();
            }
            break;
            case 15: {
                final Callable task = (Callable) target;
                final ResultSinkImpl sink = (ResultSinkImpl) ((ResponseHandler) argument).target;
                // onSuccess is inside the try, so an Exception thrown by the sink's own onSuccess
                // also reaches onFailure.
                try {
                    sink.onSuccess(task.call());
                } catch (final Exception e) {
                    sink.onFailure(e);
                }
            }
            break;
            case 16: {
                final TaskDispatcher tasker = (TaskDispatcher) target;
                // argument must be a non-null Boolean, since unboxing null throws, and the
                // dispatcher's source must be the LoginActivity.
                final boolean connected = (Boolean) argument;
                final LoginActivity act = (LoginActivity) tasker.source;
                if (connected) {
                    act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    LoginActivity.initAppData(act);
                } else {
                    act.setLoading(false);
                    LoginActivity.showLoadingScreen(act);
                }
            }
            break;
            case 17: {
                final MainService service = (MainService) target;
                // The broadcast carries the argument text under notificationText; the
                // DeviceManager update is posted to the UI thread rather than run here.
                final Intent intent = IntentWithAction.create("batteryStatusEvent");
                intent.putExtra("notificationText", (String) argument);
                service.sendBroadcast(intent);
                final DeviceManager manager = DeviceManager.getInstance();
                UiThread.post(new SensorNotifyTask(manager, 4));
            }
            break;
            case 18: {
                final PowerGaugeCell cell = (PowerGaugeCell) target;
                // The gauge is rebuilt and redrawn before any subscriber hears of it; the
                // subscriber then gets the session's workout controller, or null when there is no
                // dispatcher, no session or no controller.
                cell.initGauge();
                cell.redraw();
                final StatsUpdater sub = cell.sourceSubscription;
                if (sub != null) {
                    WorkoutController controller = null;
                    final TaskDispatcher dispatcher = ((MainService) argument).dispatcher;
                    if (dispatcher != null) {
                        final RideSession session = (RideSession) dispatcher.target;
                        if (session != null) {
                            final WorkoutController sessionController = session.workoutController;
                            if (sessionController != null) {
                                controller = sessionController;
                            }
                        }
                    }
                    sub.onEvent(controller);
                }
            }
            break;
            // Session state, live updates, the cached ride and pending writes are all reset before
            // the argument runs, so the callback sees the cleared state.
            case 19: {
                ((app.ui2.SessionManager) target).setState(0);
                SessionManager.getInstance().cancelLiveUpdate();
                RideHolder.getInstance().cached = null;
                PendingWrites.flush();
                ((Runnable) argument).run();
            }
            break;
            case 20: {
                // The broadcast goes out before the reporter is told end.
                final IntentWithAction action = IntentWithAction.create("activityEndedNotification");
                ((MainService) target).sendBroadcast(action);
                ((StatusReporter) argument).report("end");
            }
            break;
            case 21: {
                final DeveloperOptionsActivity activity = (DeveloperOptionsActivity) target;
                // The slider starts at the stored boost, is bounded by -300 and 1000 with 50 as
                // its next number, and a TextUpdater built with 24 receives the label.
                final int boost = SettingsManager.getInstance().getPreferences().getInt("fakePowerBoostKey");
                final ValueSink valueSink = new ValueSink();
                final TextView label = (TextView) argument;
                SliderDialog.show(activity, "Fake Power Boost", boost, -300, 1000, 50, valueSink, new TextUpdater(24, label));
            }
            break;
            case 22: {
                final SensorBase sensor = (BikeCadenceReceiver) target;
                final double rpmVal = ((BigDecimal) argument).doubleValue();
                // Negative cadence is dropped before requestCapability is asked, since &&
                // short-circuits.
                if (rpmVal >= 0.0 && sensor.requestCapability(Metric.CAD.source)) {
                    new CadenceData(rpmVal).publishWeak(sensor.serviceRef);
                }
            }
            break;
            case 23: {
                final Metric metric = Metric.SPD;
                final SensorBase sensor = ((SpeedListener) target).owner;
                // Speed is published only when the owner sensor is granted the SPD capability;
                // unlike cadence there is no sign check.
                if (sensor.requestCapability(metric.source)) {
                    final SpeedDataPoint point = new SpeedDataPoint();
                    point.speed = ((BigDecimal) argument).doubleValue();
                    point.publishWeak(sensor.serviceRef);
                }
            }
            break;
            case 24: {
                final CalculatedSpeedListener listener = (CalculatedSpeedListener) target;
                final SpeedDataPoint point = new SpeedDataPoint();
                // The value is scaled by 3.6, so 5.0 becomes 18.0, and is published with no
                // capability check.
                point.speed = ((BigDecimal) argument).doubleValue() * 3.6;
                point.publishWeak(listener.owner.serviceRef);
            }
            break;
            case 25: {
                final DistanceReceiver receiver = (DistanceReceiver) target;
                final DistanceTracker tracker = DistanceTracker.getInstance();
                final String name = receiver.bikeSpeedSensor.label;
                // Distance is recorded under the bike speed sensor's label.
                tracker.updateDistance((BigDecimal) argument, name);
            }
            break;
            case 26: {
                final FixedDevice device = (FixedDevice) argument;
                final SensorHub hub = (SensorHub) target;
                // The device is registered with the hub before the hub's sink receives it.
                hub.registerDevice(device);
                hub.sink.accept(device);
            }
            break;
            case 27: {
                ((RadarListener) target).onSnapshot((RadarSnapshot) argument);
            }
            break;
            default: {
                // Any kind not matched above lands here. A copy of the holder's TransportContext
                // with HIGHEST priority is uploaded; an SQLException is swallowed and the latch is
                // still counted down, while any other exception skips the countdown.
                final UploadJob job = (UploadJob) target;
                try {
                    final ContextHolder holder = job.holder;
                    final UploadPriority priority = UploadPriority.HIGHEST;
                    final TransportContext context = (TransportContext) holder.context;
                    final TransportContext withPriority = new TransportContext(context.backendName, context.extras, priority);
                    DeliveryRuntime.getInstance().uploader.upload(withPriority, 1);
                } catch (final SQLException e) {
                }
                ((CountDownLatch) argument).countDown();
            }
            break;
        }
    }

    /**
     * Builds a kind 8 task, so run() passes message to listener.onError.
     */
    public j_2(SocketEventListener listener, String message, String detail, Exception exception) {
        this.kind = 8;
        this.target = listener;
        this.argument = message;
    }

    /**
     * Builds a kind 26 task, so run() registers device with hub and then passes it to the hub's
     * sink.
     */
    public j_2(SensorHub hub, MainService service, FixedDevice device) {
        this.kind = 26;
        this.target = hub;
        this.argument = device;
    }
}
