/*
 * Runs one UI action on the object passed as payload, with mode choosing both the action and the
 * type the payload is cast to. Modes 0 to 28 each have a case. Most are a single call on an
 * activity, fragment, view or helper; a few start activities, write settings or work under the
 * payload's own lock. Every other mode, including negatives, passes payload as a c.m_2 to c.m_2.a.
 */
package app.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.activities.list.StatViewHolder;
import app.cars.CarCountListener;
import app.cars.CarCountStore;
import app.fragment.callbacks.HostActivity;
import app.fragment.callbacks.ResponseHandler;
import app.fitness.ui.MetricGridFragment;
import app.fitness.ui.PowerGaugeFragment;
import app.fitness.ui.SensorWorkoutFragment;
import app.fitness.ui.WorkoutListener;
import app.head2head.Head2HeadRow;
import app.head2head.Head2HeadTask;
import app.head2head.ItemHolder;
import app.metric.MetricKey;
import route.tracking.AppSettings;
import app.settings.JsonSettingsWriter;
import app.storage.StoreHolder;
import tasks.ActionRunnable;
import app.tasks2.DispatchRunnable;
import app.util2.PermissionHelper;
import app.util2.ScheduledTimer;
import user.User;

import com.velvono.xertebc.PeriodStatistics;
import com.velvono.xertebc.home.CarMonitorActivity;
import com.velvono.xertebc.home.MeasurementConfigurationActivity;
import com.velvono.xertebc.home.MeasurementDetailsActivity;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.home.RecordingConfigurationActivity;
import com.velvono.xertebc.home.RecordingTransitionActivity;
import com.velvono.xertebc.home.SetRouteActivity;
import com.velvono.xertebc.home.XertMapActivity;
import com.velvono.xertebc.home.settings.ActivityOptionsActivity;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.nio.MappedByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public final class DispatchTask implements Runnable {
    /**
     * Its runtime type must match the mode, or the cast in run throws ClassCastException.
     */
    public final Object payload;
    public final int mode;

    public DispatchTask(int mode, Object object) {
        this.mode = mode;
        this.payload = object;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                CarMonitorViewHolder carMonitorViewHolder = (CarMonitorViewHolder) this.payload;
                CarMonitorActivity carMonitorActivity = carMonitorViewHolder.activity;
                // The current carSpeedMps, false when unset, goes to PreferenceWriter2 mode 0,
                // which stores its inverse, so each run toggles the setting; for example, true is
                // saved as false. CarMonitorTask mode 3 then calls the adapter's d.
                boolean carSpeedMps = ((JSONObject) AppSettings.getInstance().getSettings().target).optBoolean("carSpeedMps", false);
                AppSettings.getInstance().replaceSettings(new PreferenceWriter2(0, carSpeedMps), new CarMonitorTask(carMonitorActivity, 3));
                return;
            }
            case 1: {
                ((MeasurementConfigurationActivity) this.payload).finish();
                return;
            }
            case 2: {
                ((MetricGridFragment) this.payload).refreshCells();
                return;
            }
            case 3: {
                MeasurementDetailsActivity measurementDetailsActivity = (MeasurementDetailsActivity) this.payload;
                measurementDetailsActivity.finish();
                // Both transition arguments are resource ids used as given, applied right after
                // finish.
                measurementDetailsActivity.overridePendingTransition(2130771985, 2130771989);
                return;
            }
            case 4: {
                LiveGraphFragment liveGraphFragment = (LiveGraphFragment) ((DispatchRunnable) this.payload).target;
                // A null context means the fragment is no longer attached, so the refresh timer is
                // cancelled and cleared instead of loading data.
                if (liveGraphFragment.getContext() == null) {
                    ScheduledTimer refreshTask = liveGraphFragment.refreshTask;
                    if (refreshTask != null) {
                        refreshTask.cancel();
                        liveGraphFragment.refreshTask = null;
                    }
                } else {
                    liveGraphFragment.loadGraphData();
                }
                return;
            }
            case 5: {
                ((WorkoutListener) this.payload).onTargetsChanged();
                return;
            }
            case 6: {
                RecordingConfigurationActivity recordingConfigurationActivity = (RecordingConfigurationActivity) this.payload;
                recordingConfigurationActivity.finish();
                recordingConfigurationActivity.applyCloseTransition();
                return;
            }
            case 7: {
                RecordingTransitionActivity recordingTransitionActivity = (RecordingTransitionActivity) this.payload;
                // RecordingActivity is started, with the transition activity as context, before
                // that activity finishes.
                Intent intent = new Intent(recordingTransitionActivity, RecordingActivity.class);
                recordingTransitionActivity.startActivity(intent);
                recordingTransitionActivity.finish();
                return;
            }
            // Asks the SetRouteActivity window to keep the soft keyboard hidden.
            case 8: {
                ((SetRouteActivity) this.payload).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                return;
            }
            case 9: {
                ((XertMapActivity) this.payload).finish();
                return;
            }
            case 10: {
                ((PowerGaugeFragment) this.payload).registerPowerChannel();
                return;
            }
            case 11: {
                SensorWorkoutFragment sensorWorkoutFragment = (SensorWorkoutFragment) this.payload;
                HostActivity hostActivity = (HostActivity) sensorWorkoutFragment.getActivity();
                // Only a RecordingActivity host is told of the change, with a Power/Current key
                // and an empty string. Other hosts, or a missing one, are ignored.
                if (hostActivity instanceof RecordingActivity) {
                    MetricKey metricKey = new MetricKey("Power", 1, "Current");
                    ((RecordingActivity) hostActivity).onMetricChanged(metricKey, "");
                }
                return;
            }
            case 12: {
                ((ActivityOptionsActivity) this.payload).finish();
                return;
            }
            case 13: {
                ((CarouselLayoutManager) this.payload).n0();
                return;
            }
            case 14: {
                CarCountStore carCountStore = (CarCountStore) this.payload;
                // The store is posted on the static bus.
                CarCountStore.bus.post(carCountStore);
                return;
            }
            case 15: {
                ((CarCountListener) this.payload).refresh();
                return;
            }
            case 16: {
                View view = (View) this.payload;
                // getSystemService(Class) needs API level 23 or later. SHOW_IMPLICIT requests the
                // keyboard without forcing it.
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 17: {
                StoreHolder storeHolder = (StoreHolder) this.payload;
                // A StoreTask in mode 12 is queued on the holder's own store instead of being run
                // here.
                StoreTask storeTask = new StoreTask(12, storeHolder);
                storeHolder.store.enqueue(storeTask);
                return;
            }
            case 18: {
                G3.g_2 settleTracker = (G3.g_2) this.payload;
                // The c flag is cleared first. While the helper exists and its f reports true, a
                // is called again with b; otherwise x receives b only when the behavior's h is 2.
                settleTracker.c = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTracker.e;
                W.d_2 dragHelper = sideSheetBehavior.i;
                if (dragHelper != null && dragHelper.f()) {
                    settleTracker.a(settleTracker.b);
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.x(settleTracker.b);
                }
                return;
            }
            case 19: {
                // Fills every row with random fake values
                Head2HeadTask head2HeadTask = (Head2HeadTask) this.payload;
                for (ItemHolder itemHolder : head2HeadTask.getHolders()) {
                    List list = itemHolder.getItems();
                    for (User member : (List<User>) list) {
                        ResponseHandler responseHandler = new ResponseHandler(19);
                        responseHandler.putString(member.getId(), "id");
                        // nextInt can be negative, so the remainder ranges from -29 to 29 and
                        // power from 171 to 229; for example, -47 gives -17 and then 183. Heart
                        // rate works the same way with 5, giving 116 to 124.
                        responseHandler.putDouble(new Random().nextInt() % 30 + 200, "power");
                        // Intensity takes one decimal from 2.0 upward; for example, 37 gives 7,
                        // then 0.7, then 2.7.
                        responseHandler.putDouble(Math.abs(new Random().nextInt()) % 10 / 10.0 + 2.0, "intensity");
                        responseHandler.putDouble(new Random().nextInt() % 5 + 120, "hr");
                        Head2HeadRow head2HeadRow = new Head2HeadRow(responseHandler);
                        // Rows are keyed by member id, so a member listed in two holders keeps
                        // only the last row written.
                        String string = member.getId();
                        ((HashMap) head2HeadTask.rowsById).put(string, head2HeadRow);
                    }
                    // Each holder's list goes to an ActionRunnable with 17 on the main thread
                    // after all of that holder's rows are stored.
                    PermissionHelper.runOnMainThread(new ActionRunnable(itemHolder, 17, list));
                }
                return;
            }
            case 20: {
                ((Head2HeadTask) this.payload).filterRows();
                return;
            }
            case 21: {
                u0.V viewHolder = (StatViewHolder) this.payload;
                View itemView = viewHolder.o;
                // PeriodStatistics is opened with a plain intent that carries nothing from the
                // holder.
                Intent intent = new Intent(itemView.getContext(), PeriodStatistics.class);
                itemView.getContext().startActivity(intent);
                return;
            }
            case 22: {
                androidx.lifecycle.E_2 lifecycleOwner = (androidx.lifecycle.E_2) this.payload;
                int resumed = lifecycleOwner.p;
                androidx.lifecycle.v_2 registry = lifecycleOwner.t;
                // A p of 0 sets q and sends ON_PAUSE. ON_STOP follows only when o is also 0 and q
                // is set, whether q was set now or on an earlier run; after ON_STOP, r is set.
                if (resumed == 0) {
                    lifecycleOwner.q = true;
                    registry.e(androidx.lifecycle.m_2.ON_PAUSE);
                }
                if (lifecycleOwner.o == 0 && lifecycleOwner.q) {
                    registry.e(androidx.lifecycle.m_2.ON_STOP);
                    lifecycleOwner.r = true;
                }
                return;
            }
            case 23: {
                b0.o_2 loader = (b0.o_2) this.payload;
                // Nothing is loaded when h is null. In this case, h is read only under the lock on
                // d.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    N.k_2 font = loader.d();
                    int result = font.e;
                    if (result == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    // Any result other than 0 becomes a RuntimeException, so it reaches the catch
                    // below and is handed to the callback's n.
                    if (result != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + result + ")");
                    }
                    B4.b_2 metadataRepo;
                    try {
                        // Each Trace.beginSection here is closed by an endSection in a finally
                        // block, so the sections close even when loading throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.a;
                        N.k_2[] fonts = new N.k_2[]{font};
                        r3.e_2.c("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = I.f_2.a.e(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = i3.a_2.J(loader.a, font.a);
                        // A missing buffer or typeface becomes an exception, which the catch
                        // reports through n.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new B4.b_2(typeface, a.a_2.r(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // On success the repository goes to q; on failure the Throwable goes to n.
                    // Each happens only while h is still set, and b runs after either path.
                    synchronized (loader.d) {
                        P0.g_2 callback = loader.h;
                        if (callback != null) {
                            callback.q(metadataRepo);
                        }
                    }
                    loader.b();
                } catch (Throwable throwable) {
                    synchronized (loader.d) {
                        P0.g_2 callback = loader.h;
                        if (callback != null) {
                            callback.n(throwable);
                        }
                    }
                    loader.b();
                }
                return;
            }
            case 24: {
                // The JSON payload and 1 go to JsonSettingsWriter, and the result is written
                // without a callback.
                AppSettings.getInstance().replaceSettings(new JsonSettingsWriter((JSONObject) this.payload, 1), null);
                return;
            }
            case 25: {
                ((b4.d_2) this.payload).t(true);
                return;
            }
            case 26: {
                b4.j_2 dropdownDelegate = (b4.j_2) this.payload;
                boolean bl = dropdownDelegate.h.isPopupShowing();
                // t and m both receive whether the popup is showing at this moment.
                dropdownDelegate.t(bl);
                dropdownDelegate.m = bl;
                return;
            }
            case 27: {
                ((TextInputLayout) this.payload).r.requestLayout();
                return;
            }
            case 28: {
                c.h_2 executor = (c.h_2) this.payload;
                // The pending runnable runs once and is then cleared; if it throws, p stays set.
                Runnable runnable = executor.p;
                if (runnable != null) {
                    runnable.run();
                    executor.p = null;
                }
                return;
            }
            default:
                c.m_2.a((c.m_2) this.payload);
                return;
        }
    }
}
