/*
 * Packs many small deferred jobs into one Runnable: a constructor fixes an integer kind and a
 * target, and run() switches on the kind, casts the target to the type that case expects and acts
 * on it. Kinds 0 through 28 each have their own case, and any other value falls to the default
 * case. Kind 0 is a writer loop that sends a client's queued buffers through drainWriteQueue and
 * then calls closeSocket. Kinds 11 and 22 repeat work, one by reposting itself each animation
 * frame and one by pulling tasks under a lock, while kind 14 posts a kind-13 instance that carries
 * the caught error in extra. Targets are cast without checks, so each kind must be paired with a
 * target of the matching type or run() fails with ClassCastException.
 */
package app.tasks2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.battery.BatteryTracker;
import app.battery.BatteryTrackerHolder;

import com.velvono.xertebc.LoginActivity;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.fitness.ui.CellListener;

import io.realm.internal.objectstore.OsSubscriptionSet;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLException;

import metrics.MetricsBuilder;

import app.metric.PeriodicSource;

import app.home.RouteAdapter;

import app.home.ui.DetailsFragment;
import app.home.ui.DispatchTask;
import app.home.ui.FragmentRefreshTask;
import app.home.ui.RideSaveTask;
import app.home.ui.SaveRideTask;
import app.home.ui.SensorListFragment;
import app.home.ui.StateChangeListener;

import app.sensors.DeviceManager;

import app.service.ComponentDispatcher;

import app.session2.SessionRegistry;

import app.ui2.BooleanParameter;
import app.ui2.PersistedSetting;
import app.ui2.ScaledParameter;
import app.ui2.SessionManager;
import app.ui2.TextItem;
import app.ui2.UserRole;

import app.sync2.AuthClient;

import u0.G_2;

// Runs one of several deferred tasks on its target, chosen by kind.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch case in run(); it is final, so one instance always performs the same job
     * each time it runs.
     */
    public final int kind;
    /**
     * The object the chosen case acts on; its required type depends on kind, and kind 13 ignores
     * it.
     */
    public final Object target;
    /** The error that a kind-13 runnable carries to its handler. */
    public Object extra;

    /**
     * Generic form used by most kinds; extra stays null here, so it must not be used to build a
     * kind-13 instance that needs a cause.
     */
    public DispatchRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Used by kind 14 to build its kind-13 reply, with the caught Throwable in extra and the
     * posting runnable as target.
     */
    public DispatchRunnable(final Runnable target, final Object extra, final int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * The owner argument is not stored and the kind is fixed at 19, so only the target of type
     * G3.e_2 is kept.
     */
    public DispatchRunnable(final c3.h_2 owner, final G3.e_2 target) {
        this.kind = 19;
        this.target = target;
    }

    /**
     * Closes the Socket held in the client's w when one is present; a null socket is skipped
     * without error.
     */
    public void closeSocket() {
        final m5.a_2 client = (m5.a_2)this.target;
        try {
            final Socket w = client.w;
            if (w != null) {
                w.close();
            }
        }
        catch (IOException cause) {
            // An IOException from close is passed to the client's d rather than thrown, so callers
            // such as the kind-0 finally block never see it.
            client.d(cause);
        }
    }

    /**
     * Each buffer's backing array is written from index 0 up to its limit, so buffers must be
     * array-backed and hold their data from position 0; array() throws for a read-only or
     * non-array buffer.
     */
    public void drainWriteQueue() throws IOException {
        final m5.a_2 client = (m5.a_2)this.target;
        try {
            // Thread.interrupted clears the interrupt flag as it reads it; when the interrupt is
            // seen here instead of inside take, the loop ends through the return below and the
            // catch block does not run.
            while (!Thread.interrupted()) {
                final ByteBuffer byteBuffer = client.v.p.take();
                // Each buffer is flushed right after it is written, so a message goes out before
                // the next one is taken.
                client.y.write(byteBuffer.array(), 0, byteBuffer.limit());
                client.y.flush();
            }
            return;
        }
        catch (InterruptedException ex) {
            // Flush whatever is still queued before giving up the thread.
            for (final ByteBuffer byteBuffer2 : client.v.p) {
                // The loop reads the queue without removing entries, so the same buffers stay in
                // the queue after they are written.
                client.y.write(byteBuffer2.array(), 0, byteBuffer2.limit());
                client.y.flush();
            }
            // Sets the interrupt flag again, because catching InterruptedException cleared it and
            // code further up the thread may test it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the job for kind; every case returns or throws, and the cast on target happens inside
     * each case, so a mismatched target fails only when that case runs.
     */
    @Override
    public final void run() {
        final Object target = this.target;
        switch (this.kind) {
            default: {
                // Any kind outside 0 to 28 lands here and expects an h4.a_2 whose q_2 is an
                // io.realm.O_2, or the casts throw.
                final w1.b_2 request = ((io.realm.O_2)((h4.a_2)target).q_2).r;
                // The a of the request is closed before c is read and the result passed to
                // onResult_2 of b, so this order is kept.
                request.a.close();
                final Object result = request.c.get();
                request.b.onResult_2(result);
                return;
            }
            case 28: {
                final CircularProgressBar bar = (CircularProgressBar)target;
                // Nothing happens unless the bar is in indeterminate mode, so a bar in determinate
                // mode stops the cycle here.
                if (bar.getIndeterminateMode()) {
                    final Handler handler = bar.p;
                    if (handler != null) {
                        // Queues bar.O again after 1500 ms on the bar's handler; with a null
                        // handler nothing is queued.
                        handler.postDelayed(bar.O, 1500L);
                    }
                    // Both the direction and the target depend on the same test: when e(bar.M)
                    // holds, the direction is TO_LEFT and progress is sent to 0; otherwise it is
                    // TO_RIGHT and progress is sent to getProgressMax().
                    CircularProgressBar.a(bar, CircularProgressBar.e(bar.M) ? h5.b_2.TO_LEFT : h5.b_2.TO_RIGHT);
                    if (CircularProgressBar.e(bar.M)) {
                        CircularProgressBar.h(bar, 0.0f, 12);
                    }
                    else {
                        CircularProgressBar.h(bar, bar.getProgressMax(), 12);
                    }
                }
                return;
            }
            // Calls x(true) on the fragment target; the value passed is always true.
            case 27: {
                ((androidx.fragment.app.d_2)target).x(true);
                return;
            }
            case 26: {
                ((g0.f_2)target).d();
                return;
            }
            case 25: {
                final g0.k_2 dialogFragment = (g0.k_2)target;
                // Hands the stored y0 to the onDismiss of the listener held in q0.
                dialogFragment.q0.onDismiss(dialogFragment.y0);
                return;
            }
            case 24: {
                // Passes the list target to K_2.a with the fixed first argument 4.
                app.fragment.callbacks.K_2.a(4, (ArrayList)target);
                return;
            }
            case 23: {
                final g0.c_2 transition = (g0.c_2)target;
                // Ends the view transition on b for view c before d.e() runs, so that call sees
                // the transition already finished.
                transition.b.endViewTransition(transition.c);
                transition.d.e();
                return;
            }
            case 22: {
                final f7.d_2 runner = (f7.d_2)target;
                // Runs tasks one after another until runner.c() returns null; the loop exits only
                // through that return or by a thrown failure.
                while (true) {
                    // The lock is held only while the next task is picked, and never while the
                    // task runs, so other threads can change the runner in the meantime.
                    final ReentrantLock lock = runner.c;
                    lock.lock();
                    f7.a_2 task;
                    try {
                        task = runner.c();
                    }
                    finally {
                        lock.unlock();
                    }
                    if (task == null) {
                        return;
                    }
                    final Logger logger = runner.b;
                    final f7.c_2 queue = task.c;
                    // Timing is measured only when FINE logging is on; otherwise startNanos stays
                    // -1 and no elapsed time is computed.
                    final boolean loggable = logger.isLoggable(Level.FINE);
                    long startNanos;
                    if (loggable) {
                        startNanos = System.nanoTime();
                        i4.b_2.d(logger, task, queue, "starting");
                    }
                    else {
                        startNanos = -1L;
                    }
                    try {
                        // This is the only step that runs the task itself; a Throwable from it
                        // leaves the loop through the catch below.
                        f7.d_2.a(runner, task);
                    }
                    catch (Throwable e) {
                        try {
                            // Hand the loop to a fresh thread before propagating the failure.
                            final ReentrantLock retryLock = runner.c;
                            retryLock.lock();
                            try {
                                // Resubmits this same runnable to runner.a.a under the lock, so
                                // the remaining tasks still get a worker after this thread leaves.
                                runner.a.a.execute(this);
                            }
                            finally {
                                retryLock.unlock();
                            }
                            // The failure is rethrown after the resubmit, and the finally below
                            // logs the elapsed time before it leaves run().
                            throw e;
                        }
                        finally {
                            if (loggable) {
                                i4.b_2.d(logger, task, queue, "failed a run in ".concat(i4.b_2.y(System.nanoTime() - startNanos)));
                            }
                        }
                    }
                    // Logged only after a task finishes without throwing. For example, a start at
                    // 1,000,000 ns and an end at 3,500,000 ns give 2,500,000 ns, formatted by
                    // i4.b_2.y.
                    if (loggable) {
                        i4.b_2.d(logger, task, queue, "finished run in ".concat(i4.b_2.y(System.nanoTime() - startNanos)));
                    }
                }
            }
            case 21: {
                final BatteryTrackerHolder batteryTrackerHolder = (BatteryTrackerHolder)target;
                // The level is read before the session check, so it is read even when no session
                // is active and then discarded.
                final int level = batteryTrackerHolder.readBatteryLevel();
                SessionManager.getInstance();
                // With no active session the tracker and the stored level stay unchanged.
                if (XertApp.hasActiveSession()) {
                    final BatteryTracker batteryTracker = (BatteryTracker)batteryTrackerHolder.tracker;
                    batteryTracker.updateBatteryLevel(level);
                    // Copies the level back from the tracker, so the holder keeps the tracker's
                    // value and not the raw reading.
                    batteryTrackerHolder.level = batteryTracker.level;
                    return;
                }
                return;
            }
            case 20: {
                final DeviceManager deviceManager = (DeviceManager)target;
                // The state counter grows on every run, whether or not the timer is restarted
                // below.
                ++deviceManager.state;
                // The timer is started with 360000 only when requestCount is at least 1; a count
                // of zero leaves it unstarted.
                if (deviceManager.requestCount >= 1) {
                    deviceManager.startTimer(360000L);
                    return;
                }
                return;
            }
            case 19: {
                throw null;
            }
            case 18: {
                // Reaches the client through the target's p, which must be a c3.j_2, and gives its
                // d a message. For a client class x.Y the text is "x.Y disconnecting because it
                // was signed out."
                final b3.a_2 client = ((c3.j_2)((R.e_2)target).p).c;
                client.d(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            // Calls h() on the c3.j_2 target.
            case 17: {
                ((c3.j_2)target).h();
                return;
            }
            // Needs the adapter's host fragment to be attached to a HomeScreenActivity; a null or
            // other activity makes the cast or call fail.
            case 16: {
                ((HomeScreenActivity)((RouteAdapter)target).host.getActivity()).showRideSetup();
                return;
            }
            case 15: {
                final View u = ((TextInputLayout)target).q.u;
                // performClick fires the view's click handling, then jumpDrawablesToCurrentState
                // shows the new drawable state at once, with no state animation.
                u.performClick();
                u.jumpDrawablesToCurrentState();
                return;
            }
            case 14: {
                final OsSubscriptionSet set = (OsSubscriptionSet)target;
                // The update always ends in an exception; report back through the set's handler.
                try {
                    set.update(null);
                    throw null;
                }
                catch (Throwable e) {
                    // Any Throwable from the update goes to a new kind-13 runnable posted through
                    // the set's s, with this instance as its target and the error as extra.
                    set.s.post(new DispatchRunnable(this, e, 13));
                    return;
                }
            }
            case 13: {
                // Wraps the carried error so the failure appears on the thread that runs the
                // posted runnable; a null extra gives a RuntimeException with no cause.
                throw new RuntimeException((Throwable) extra);
            }
            // Calls m(0) on the W.d_2 target.
            case 12: {
                ((W.d_2)target).m(0);
                return;
            }
            case 11: {
                final T.d_2 helper = (T.d_2)target;
                // C acts as the running flag: once it is false the runnable returns without
                // reposting, which ends the cycle.
                if (!helper.C) {
                    return;
                }
                final T.a_2 scroller = helper.o;
                // On the first frame after A is set, the scroller's times are reset to now, g is
                // set to -1 and h to 0.5, so f is non-zero before the delta below is computed.
                if (helper.A) {
                    helper.A = false;
                    scroller.e = AnimationUtils.currentAnimationTimeMillis();
                    scroller.g = -1L;
                    scroller.f = scroller.e;
                    scroller.h = 0.5f;
                }
                // Stops when g is positive and now is past g plus i, or when helper.e() returns
                // false; with g at -1 only the e() test can stop it.
                if ((scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i) || !helper.e()) {
                    helper.C = false;
                    return;
                }
                // When B is set, one ACTION_CANCEL event (action 3) at the current uptime goes to
                // view q before scrolling starts, and the event is recycled right after.
                if (helper.B) {
                    helper.B = false;
                    final long uptimeMillis = SystemClock.uptimeMillis();
                    final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                    helper.q.onTouchEvent(obtain);
                    obtain.recycle();
                }
                // f is zero only if the reset above has never run, so this guards a delta that
                // would otherwise start from time zero.
                if (scroller.f == 0L) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                // f moves to the current time at once, so each frame measures only the time since
                // the last frame.
                final float a = scroller.a(currentAnimationTimeMillis);
                final long last = scroller.f;
                scroller.f = currentAnimationTimeMillis;
                // The factor 4a − 4a² is 0 at a = 0 or 1 and peaks at 1 when a = 0.5. With 16 ms
                // elapsed, a = 0.5 and d = 2, n = 16 × 1 × 2 = 32.
                final float n = (float)(currentAnimationTimeMillis - last) * (4.0f * a - 4.0f * a * a) * scroller.d;
                // The float is cast to int, which truncates toward zero, so a delta of 0.9 scrolls
                // nothing.
                helper.E.scrollListBy((int)n);
                final View view = helper.q;
                // Reposts itself for the next animation frame; only the C test or the stop test
                // above ends this.
                view.postOnAnimation(this);
                return;
            }
            // Calls refresh() on the PeriodicSource target.
            case 10: {
                ((PeriodicSource)target).refresh();
                return;
            }
            case 9: {
                final G3.g_2 settlingTracker = (G3.g_2)target;
                // c is cleared first, so the tracker's own a(b) may set it again when it reposts.
                settlingTracker.c = false;
                final BottomSheetBehavior e = (BottomSheetBehavior)settlingTracker.e;
                final W.d_2 m = e.M;
                // While M is non-null and f() returns true, it calls a(b) again and returns.
                if (m != null && m.f()) {
                    settlingTracker.a(settlingTracker.b);
                    return;
                }
                // Otherwise K(b) is called only when L equals 2; any other L leaves the behavior
                // unchanged.
                if (e.L == 2) {
                    e.K(settlingTracker.b);
                }
                return;
            }
            // Calls exitActivity() on the activity held by the task.
            case 8: {
                ((RideSaveTask)target).activity.exitActivity();
                return;
            }
            // Runs the SaveRideTask directly on the current thread, without posting it elsewhere.
            case 7: {
                ((SaveRideTask)target).run();
                return;
            }
            // Calls refreshButtons() on the listener's owner.
            case 6: {
                ((StateChangeListener)target).owner.refreshButtons();
                return;
            }
            case 5: {
                final CellListener cellListener = ((DetailsFragment)target).listener;
                // A fragment without a listener is skipped, so no refresh happens.
                if (cellListener != null) {
                    cellListener.onRefresh();
                }
                return;
            }
            case 4: {
                // Wraps this runnable in a kind-4 DispatchTask and gives it to w1.i.l; nothing
                // else happens here.
                w1.i.l(new DispatchTask(4, this));
                return;
            }
            case 3: {
                // Runs the log-out sequence: it builds the settings objects, resets admin, metrics
                // and the session subscription, calls AuthClient, and then opens the login screen.
                final HomeScreenActivity homeScreenActivity = (HomeScreenActivity)target;
                final Context application = homeScreenActivity.getApplicationContext();
                // Of the objects built in this first batch, only subscription is kept in a local
                // and used again; the others are not referenced afterward.
                new PersistedSetting("Options", 0.0, 0.0, 3.0, 1.0, "App Level", "", 2);
                new BooleanParameter("Dashboard", false, "Admin", 2, new UserRole[0]);
                final TextItem subscription = new TextItem("Xert Subscription", "Free", UserRole.ADMIN);
                new TextItem("Pusher Channel", "", UserRole.USER);
                new TextItem("Avatar Url", "", UserRole.USER);
                new TextItem("Freshness", "", UserRole.USER);
                new PersistedSetting("Dashboard", 0.0, 0.0, 10.0, 0.05, "Training Status", "N/A", 2);
                new ScaledParameter("Physiology", 250.0, 50.0, 600.0, 5.0, "Threshold Power", "W", 0, new UserRole[0], 0);
                new ScaledParameter("Physiology", 20000.0, 5.0, 60.0, 1.0, "High Intensity Energy", "kJ", 0, new UserRole[0], 1);
                new PersistedSetting("Physiology", 85.0, 40.0, 130.0, 1.0, "Cadence at Threshold\0", "RPM", 0);
                new PersistedSetting("Physiology", 0.3, 0.0, 0.7, 0.05, "Fibre Composition", "N/A", 1);
                new PersistedSetting("Physiology", 186.0, 80.0, 250.0, 1.0, "Maximum Heart Rate", "BPM", 0);
                new ScaledParameter("Physiology", 1000.0, 200.0, 3000.0, 25.0, "Peak Power", "W", 0, new UserRole[0], 2);
                new PersistedSetting("Physiology", 0.5, 0.3, 0.9, 0.05, "Standing Factor", "N/A", 1);
                new PersistedSetting("Physiology", 0.0, -50.0, 600.0, 5.0, "Recoverability", "secs", 1);
                new PersistedSetting("Physiology", 1.5, -10.0, 10.0, 0.1, "Carb Bias", "", 1);
                new PersistedSetting("Physiology", 60.0, 30.0, 100.0, 1.0, "Minimum Heart Rate", "BPM", 0);
                new PersistedSetting("Physiology", 6.0, -6.0, 10.0, 0.25, "HR Phase Offset", "secs", 1);
                new PersistedSetting("Physiology", 14.0, 3.0, 40.0, 1.0, "HR Slope Window", "secs", 1);
                final UserRole derivedPowerTester = UserRole.TESTER_DERIVED_POWER;
                new PersistedSetting("Physiology", 10.0, 1.0, 50.0, 0.25, "HRV Factor", "", 1, derivedPowerTester);
                new PersistedSetting("Physiology", 2.0, 0.1, 3.0, 0.1, "HR Off-transient Multiple", "secs", 1);
                new PersistedSetting("Physiology", 40.0, 38.0, 42.0, 0.25, "Max Core Temperature", "*C", 1);
                new PersistedSetting("Physiology", 37.5, 37.0, 39.5, 0.25, "Sweat Start Temperature", "*C", 1);
                new PersistedSetting("Physiology", 70.0, 20.0, 300.0, 1.0, "Body Mass", "kg", 0);
                new PersistedSetting("Physiology", 1.5, 0.5, 4.0, 0.25, "Max Sweat Rate", "L/hr", 1, derivedPowerTester);
                new PersistedSetting("Physiology", 2.25, 0.0, 5.0, 0.25, "BPM Heat Impact", "BPM/*C", 1, derivedPowerTester);
                new PersistedSetting("Physiology", 23.0, 19.0, 30.0, 1.0, "Peak Gross Efficiency", "%", 1);
                new BooleanParameter("Physiology", false, "Adjust Fatigue For Cadence", 1, new UserRole[0]);
                final UserRole carbDepletionTester = UserRole.TESTER_CARB_DEPLETION;
                new PersistedSetting("Physiology", 500.0, 200.0, 1000.0, 10.0, "Total Carb Capacity", "g", 2, carbDepletionTester);
                new PersistedSetting("Physiology", 30.0, 0.0, 100.0, 5.0, "Carb Ingestion Rate", "g/h", 2, carbDepletionTester);
                new PersistedSetting("Physiology", 30.0, 0.0, 100.0, 5.0, "Carbs per Food event", "g", 2, carbDepletionTester);
                new BooleanParameter("Options", true, "Record GPS", 0, new UserRole[0]);
                new BooleanParameter("Options", true, "Bluetooth Autoconnect", 2, new UserRole[] { carbDepletionTester });
                new BooleanParameter("Options", false, "Imperial Units", 0, new UserRole[0]);
                new BooleanParameter("Options", true, "Enable Remote Player", 0, new UserRole[0]);
                // Tire Diameter is the only setting whose enabled field is set to false after it
                // is built, and the second batch does the same.
                new PersistedSetting("Options", 665.0, 0.0, 1000.0, 1.0, "Tire Diameter", "mm", 0).enabled = false;
                new BooleanParameter("Options", false, "Enable Logging", 0, new UserRole[0]);
                new PersistedSetting("Options", 900.0, 100.0, 2000.0, 10.0, "Sprint Power", "watts", 1);
                new PersistedSetting("Options", 400.0, 100.0, 700.0, 10.0, "Attack Power", "watts", 1);
                new PersistedSetting("Options", 0.0, 0.0, 250.0, 50.0, "Recovery Power", "watts", 1);
                new PersistedSetting("Options", 900.0, 100.0, 2000.0, 10.0, "TTE Power", "watts", 1);
                new PersistedSetting("Options", 500.0, 50.0, 2000.0, 10.0, "Interval Power", "watts", 1);
                new PersistedSetting("Options", 30.0, 30.0, 3600.0, 15.0, "Interval Duration", "seconds", 1);
                new PersistedSetting("Options", 30.0, 10.0, 120.0, 5.0, "Red Zone", "seconds", 0);
                new PersistedSetting("Options", 180.0, 120.0, 360.0, 10.0, "Yellow Zone", "seconds", 0);
                new PersistedSetting("Options", 30.0, 0.0, 10000.0, 1.0, "Mean Maximal Power Duration", "seconds", 1);
                new PersistedSetting("Options", 2.0, 2.0, 6.0, 1.0, "Heartrate fit order", "", 2);
                new PersistedSetting("Options", 5.0, 2.0, 20.0, 1.0, "Heartrate fit past datapoints kept", "", 2);
                new PersistedSetting("Options", 5.0, 0.0, 20.0, 1.0, "Heartrate fit incoming data points", "", 2);
                new PersistedSetting("Options", 2.0, 0.0, 5.0, 0.1, "Erg Mode Delay Compensation", "s", 1);
                new BooleanParameter("Options", false, "Adjust for carb depletion", 2, new UserRole[] { carbDepletionTester });
                // Runs between the two batches, so the first subscription object gets
                // updateText("Free") before the second batch is built.
                subscription.updateText("Free");
                // The second batch repeats the same constructor arguments, and the role locals
                // from the first batch are reused.
                new PersistedSetting("Options", 0.0, 0.0, 3.0, 1.0, "App Level", "", 2);
                // Kept as a PersistedSetting so setValue can be called on it after the rest of the
                // batch is built.
                final PersistedSetting admin = new BooleanParameter("Dashboard", false, "Admin", 2, new UserRole[0]);
                new TextItem("Xert Subscription", "Free", UserRole.ADMIN);
                new TextItem("Pusher Channel", "", UserRole.USER);
                new TextItem("Avatar Url", "", UserRole.USER);
                new TextItem("Freshness", "", UserRole.USER);
                new PersistedSetting("Dashboard", 0.0, 0.0, 10.0, 0.05, "Training Status", "N/A", 2);
                new ScaledParameter("Physiology", 250.0, 50.0, 600.0, 5.0, "Threshold Power", "W", 0, new UserRole[0], 0);
                new ScaledParameter("Physiology", 20000.0, 5.0, 60.0, 1.0, "High Intensity Energy", "kJ", 0, new UserRole[0], 1);
                new PersistedSetting("Physiology", 85.0, 40.0, 130.0, 1.0, "Cadence at Threshold\0", "RPM", 0);
                new PersistedSetting("Physiology", 0.3, 0.0, 0.7, 0.05, "Fibre Composition", "N/A", 1);
                new PersistedSetting("Physiology", 186.0, 80.0, 250.0, 1.0, "Maximum Heart Rate", "BPM", 0);
                new ScaledParameter("Physiology", 1000.0, 200.0, 3000.0, 25.0, "Peak Power", "W", 0, new UserRole[0], 2);
                new PersistedSetting("Physiology", 0.5, 0.3, 0.9, 0.05, "Standing Factor", "N/A", 1);
                new PersistedSetting("Physiology", 0.0, -50.0, 600.0, 5.0, "Recoverability", "secs", 1);
                new PersistedSetting("Physiology", 1.5, -10.0, 10.0, 0.1, "Carb Bias", "", 1);
                new PersistedSetting("Physiology", 60.0, 30.0, 100.0, 1.0, "Minimum Heart Rate", "BPM", 0);
                new PersistedSetting("Physiology", 6.0, -6.0, 10.0, 0.25, "HR Phase Offset", "secs", 1);
                new PersistedSetting("Physiology", 14.0, 3.0, 40.0, 1.0, "HR Slope Window", "secs", 1);
                new PersistedSetting("Physiology", 10.0, 1.0, 50.0, 0.25, "HRV Factor", "", 1, derivedPowerTester);
                new PersistedSetting("Physiology", 2.0, 0.1, 3.0, 0.1, "HR Off-transient Multiple", "secs", 1);
                new PersistedSetting("Physiology", 40.0, 38.0, 42.0, 0.25, "Max Core Temperature", "*C", 1);
                new PersistedSetting("Physiology", 37.5, 37.0, 39.5, 0.25, "Sweat Start Temperature", "*C", 1);
                new PersistedSetting("Physiology", 70.0, 20.0, 300.0, 1.0, "Body Mass", "kg", 0);
                new PersistedSetting("Physiology", 1.5, 0.5, 4.0, 0.25, "Max Sweat Rate", "L/hr", 1, derivedPowerTester);
                new PersistedSetting("Physiology", 2.25, 0.0, 5.0, 0.25, "BPM Heat Impact", "BPM/*C", 1, derivedPowerTester);
                new PersistedSetting("Physiology", 23.0, 19.0, 30.0, 1.0, "Peak Gross Efficiency", "%", 1);
                new BooleanParameter("Physiology", false, "Adjust Fatigue For Cadence", 1, new UserRole[0]);
                new PersistedSetting("Physiology", 500.0, 200.0, 1000.0, 10.0, "Total Carb Capacity", "g", 2, carbDepletionTester);
                new PersistedSetting("Physiology", 30.0, 0.0, 100.0, 5.0, "Carb Ingestion Rate", "g/h", 2, carbDepletionTester);
                new PersistedSetting("Physiology", 30.0, 0.0, 100.0, 5.0, "Carbs per Food event", "g", 2, carbDepletionTester);
                new BooleanParameter("Options", true, "Record GPS", 0, new UserRole[0]);
                new BooleanParameter("Options", true, "Bluetooth Autoconnect", 2, new UserRole[] { carbDepletionTester });
                new BooleanParameter("Options", false, "Imperial Units", 0, new UserRole[0]);
                new BooleanParameter("Options", true, "Enable Remote Player", 0, new UserRole[0]);
                new PersistedSetting("Options", 665.0, 0.0, 1000.0, 1.0, "Tire Diameter", "mm", 0).enabled = false;
                new BooleanParameter("Options", false, "Enable Logging", 0, new UserRole[0]);
                new PersistedSetting("Options", 900.0, 100.0, 2000.0, 10.0, "Sprint Power", "watts", 1);
                new PersistedSetting("Options", 400.0, 100.0, 700.0, 10.0, "Attack Power", "watts", 1);
                new PersistedSetting("Options", 0.0, 0.0, 250.0, 50.0, "Recovery Power", "watts", 1);
                new PersistedSetting("Options", 900.0, 100.0, 2000.0, 10.0, "TTE Power", "watts", 1);
                new PersistedSetting("Options", 500.0, 50.0, 2000.0, 10.0, "Interval Power", "watts", 1);
                new PersistedSetting("Options", 30.0, 30.0, 3600.0, 15.0, "Interval Duration", "seconds", 1);
                new PersistedSetting("Options", 30.0, 10.0, 120.0, 5.0, "Red Zone", "seconds", 0);
                new PersistedSetting("Options", 180.0, 120.0, 360.0, 10.0, "Yellow Zone", "seconds", 0);
                new PersistedSetting("Options", 30.0, 0.0, 10000.0, 1.0, "Mean Maximal Power Duration", "seconds", 1);
                new PersistedSetting("Options", 2.0, 2.0, 6.0, 1.0, "Heartrate fit order", "", 2);
                new PersistedSetting("Options", 5.0, 2.0, 20.0, 1.0, "Heartrate fit past datapoints kept", "", 2);
                new PersistedSetting("Options", 5.0, 0.0, 20.0, 1.0, "Heartrate fit incoming data points", "", 2);
                new PersistedSetting("Options", 2.0, 0.0, 5.0, 0.1, "Erg Mode Delay Compensation", "s", 1);
                new BooleanParameter("Options", false, "Adjust for carb depletion", 2, new UserRole[] { carbDepletionTester });
                // Sets admin to 0.0 only after both batches are built, then the resets below run
                // in order before the login screen starts.
                admin.setValue(0.0);
                // Calls reset() on the MetricsBuilder made from the application context, not the
                // activity.
                MetricsBuilder.from(application).reset();
                // Calls unsubscribe() on the SessionRegistry instance before AuthClient is called
                // and before the login screen opens.
                SessionRegistry.getInstance().unsubscribe();
                // Passes a ComponentDispatcher of kind 26 to AuthClient.withStoredKey.
                AuthClient.withStoredKey(new ComponentDispatcher(26));
                final Context baseContext = homeScreenActivity.getBaseContext();
                final Intent intent = new Intent(baseContext, LoginActivity.class);
                // The startForLogin extra and the logOut action are what LoginActivity receives
                // for this start.
                intent.putExtra("startForLogin", true);
                intent.setAction("logOut");
                // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from the
                // login screen cannot return to the home screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                homeScreenActivity.startActivity(intent);
                return;
            }
            case 2: {
                // Refreshes the list first, so any scroll below applies to the updated data.
                final SensorListFragment fragment = ((FragmentRefreshTask)target).target;
                fragment.refreshList();
                final RecyclerView recyclerView = fragment.recyclerView;
                // Calls z0(recyclerView, 0) on the layout manager only when L is false and a
                // layout manager is set; otherwise it only refreshes.
                if (!recyclerView.L) {
                    final G_2 layoutManager = (G_2) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.z0(recyclerView, 0);
                        return;
                    }
                }
                return;
            }
            case 1: {
                final ViewPager viewPager = (ViewPager)target;
                // 0 is SCROLL_STATE_IDLE, so the pager is marked idle before q() runs.
                viewPager.setScrollState(0);
                viewPager.q();
                return;
            }
            case 0: {
                final m5.a_2 client = (m5.a_2)target;
                // Names the thread with its id, for example WebSocketWriteThread-42 on thread 42.
                Thread.currentThread().setName("WebSocketWriteThread-" + Thread.currentThread().getId());
                try {
                    // Returns after an interrupt or throws an IOException from a write or flush.
                    this.drainWriteQueue();
                }
                catch (IOException cause) {
                    // Only an SSLException goes to the client's d, but every IOException then
                    // leads to v.e().
                    if (cause instanceof SSLException) {
                        client.d(cause);
                    }
                    client.v.e();
                }
                finally {
                    // The finally block runs on every exit, including a RuntimeException, so the
                    // socket is closed first and then the client's A is set to null.
                    this.closeSocket();
                    // A is set to null only after the socket close has run, even when the close
                    // fails.
                    client.A = null;
                }
                return;
            }
        }
    }
}
