/*
 * One class serves many unrelated callback interfaces: the int field kind chooses the branch, and
 * the Object field target holds whatever that branch casts and drives. The network callbacks g
 * (response) and o (I/O failure) send each kind's outcome to callbacks stored on the target,
 * parsing JSON bodies and updating activity summaries or upload records. Other methods handle menu
 * and presenter events, a setting picker, trainer target events and a login check. With kind 19
 * the target is a JSONObject, and the put and get helpers read and write it, swallowing errors.
 * Kind must match the target's type or the casts throw.
 */
package app.fragment.callbacks;

import android.os.SystemClock;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.ActionMenuView;

import com.velvono.xertebc.LoginActivity;

import data.store.DateProvider;

import app.tasks3.TaskDispatcher;

import events.LevelTargetEvent;
import events.PowerTargetEvent;
import events.SlopeTargetEvent;

import app.home.ui.CascadingMenuStep;
import handlers.JsonCallback;
import handlers.SummaryListCallback;

import app.model.ModelHolder;

import io.realm.RealmQuery;
import io.realm.s0_2;

import j$.util.Objects;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ride.data.ActivitySummary;
import model.StoredObjectCallback;
import com.velvono.xertebc.Model.RealmActivity;

import n.A0_2;
import n.Q0_2;

import app.sync2.AuthClient;
import app.sync2.AuthToken;
import net.SettingChange;
import app.sync2.WeatherFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import queue.QueueRunner;

import results.ResultCallback;
import callback.TaskCallback;
import app.realm.TaskResult;

import app.ui3.StatusMessageTask;

import sync.UploadTask;

import telemetry.TelemetryCallback;

import app.trainer.IntensityDisplayItem;

import app.ui2.ItemListFragment;
import app.ui2.LoginCallback2;
import app.ui2.MultiCallback;
import app.ui2.PersistedSetting;
import app.ui2.PickerClickListener;
import ui.ResultListener;

import uploads.UploadItem;
import uploads.UploadQueue;

import app.util2.PermissionHelper;

import app.workout.Worker;

public class ResponseHandler implements M.b_2, s3.e_2, c7.e_2, StoredObjectCallback, TaskCallback, A0_2, B5.a_2, m.w_2, m.j_2, n.U_2, ResultCallback, ResultListener, functions.Consumer, app.ui2.DispatcherReceiver {
    /**
     * The runtime type depends on kind and on which callback fires; every method casts it without
     * checking, so a mismatch throws ClassCastException.
     */
    public Object target;
    /**
     * Selects the branch in onResult, o and g; the JSON constructors set 19 and the Worker
     * constructor sets 8.
     */
    public int kind;

    /**
     * Stores kind and target as given; callers must pair them so the casts in the branches they
     * trigger succeed.
     */
    public ResponseHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A null object is passed on as an empty string rather than dereferenced.
     */
    public ResponseHandler(JSONObject jsonObject) {
        this(jsonObject != null ? jsonObject.toString() : "");
    }

    public ResponseHandler(String jsonString) {
        // Kind 19 marks this instance as a JSON wrapper; the empty object assigned first stays as
        // the target whenever the parse below throws.
        this.kind = 19;
        this.target = new JSONObject();
        try {
            this.target = new JSONObject(jsonString);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Missing keys, or values that can't be read as a number, give 0.0.
     */
    public double getDouble(String str) {
        return ((JSONObject) this.target).optDouble(str, 0.0d);
    }

    @Override
    public void accept(Object obj) {
        // Unboxing throws NullPointerException on a null argument; values other than 1, 2 or 3
        // post nothing.
        int intValue = (Integer) obj;
        IntensityDisplayItem item = (IntensityDisplayItem) this.target;
        // Value 1 posts a power target from trainerWatts, 2 a level target from trainerResistance
        // and 3 a slope target from trainerGrade; each event carries the workout's current value.
        if (intValue != 1) {
            if (intValue != 2) {
                if (intValue == 3) {
                    double current = item.workout.trainerGrade.value;
                    double value = item.workout.trainerGrade.value;
                    SlopeTargetEvent event = new SlopeTargetEvent(value);
                    event.post();
                }
            } else {
                double value = item.workout.trainerResistance.value;
                new LevelTargetEvent(value).post();
            }
        } else {
            double current = item.workout.trainerWatts.value;
            double value = item.workout.trainerWatts.value;
            new PowerTargetEvent(value).post();
        }
    }

    @Override
    public void onResult(Object obj) {
        // Kind 16 stores the tokens parsed from the JSON through AuthClient.saveTokens and passes
        // its return value to the dispatcher's holder; every other kind only refreshes the list
        // fragment's adapter.
        switch (this.kind) {
            case 16: {
                JSONObject json = (JSONObject) obj;
                TaskDispatcher dispatcher = (TaskDispatcher) this.target;
                ((TaskCallback) dispatcher.holder).onResult(AuthClient.saveTokens((AuthClient) dispatcher.extra, json));
                break;
            }
            default: {
                // The argument must be a String or null for this cast to pass, although its value
                // is not used.
                String tag = (String) obj;
                ItemListFragment listFragment = (ItemListFragment) this.target;
                listFragment.adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /** Kind 29 (a picked value): the running service's dispatcher, whose source is the changed setting's model. */
    @Override
    public void onResult2(app.sync2.TaskDispatcher dispatcher) {
        onResult2(new SettingChange(dispatcher.source));
    }

    @Override
    public void onResult2(SettingChange settingChange) {
        // Only the "Gear Detections" setting is handled. With picked value 9, a model not at 3 is
        // set to 3 and the method returns; otherwise a model holding 3 is reset to 0. Example:
        // picked 9 with model 0 gives 3; picked 5 with model 3 gives 0; picked 5 with model 1
        // leaves it unchanged.
        PersistedSetting persistedSetting = ((PickerClickListener) this.target).setter;
        if (persistedSetting.key.equals("Gear Detections")) {
            if ((int) persistedSetting.value == 9) {
                PersistedSetting value = (PersistedSetting) ((ModelHolder) settingChange.source).model;
                // Returning right after setting 3 keeps the check below from seeing that 3 and
                // resetting it to 0.
                if ((int) value.value != 3) {
                    value.setValue(3.0d);
                    return;
                }
            }
            PersistedSetting value2 = (PersistedSetting) ((ModelHolder) settingChange.source).model;
            if ((int) value2.value == 3) {
                value2.setValue(0.0d);
            }
        }
    }

    /**
     * Page and index events are ignored by this handler.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onIndexSelected(int index) {
    }

    /**
     * Forwards the exception unchanged to the TaskCallback held by the dispatcher target, the same
     * holder that kind 16's onResult reports to.
     */
    @Override
    public void onFailure(Exception e) {
        ((TaskCallback) ((TaskDispatcher) this.target).holder).onFailure(e);
    }

    @Override
    public void o(g7.p_2 call, IOException e) {
        // Failure path for the kinds that g also handles; each branch reports to the same callback
        // that its success branch in g uses.
        switch (this.kind) {
            case 8: {
                // Reports status 3 with the original, unmodified summary list, whereas g's status
                // 3 for a missing activities object carries null.
                Worker worker = (Worker) this.target;
                ((SummaryListCallback) worker.extra).onResult(new TaskResult(3, (ArrayList) worker.payload));
                return;
            }
            case 9: {
                WeatherFetcher weatherFetcher = (WeatherFetcher) this.target;
                weatherFetcher.weather.onError(e);
                return;
            }
            case 10: {
                // Kinds 10 and 11 deliver null, the same value g passes when the body does not
                // parse, so their callbacks receive null in both cases.
                TaskDispatcher taskDispatcher = (TaskDispatcher) this.target;
                JsonCallback jsonCallback = (JsonCallback) taskDispatcher.holder;
                jsonCallback.onResult(null);
                return;
            }
            case 11: {
                Worker worker2 = (Worker) this.target;
                JsonCallback jsonCallback2 = (JsonCallback) worker2.extra;
                jsonCallback2.onResult(null);
                return;
            }
            case 12: {
                TelemetryCallback telemetryCallback = (TelemetryCallback) this.target;
                telemetryCallback.onFailure(e);
                return;
            }
            case 13: {
                Worker worker3 = (Worker) this.target;
                MultiCallback multiCallback = (MultiCallback) worker3.payload;
                multiCallback.logFailure(e.toString());
                return;
            }
            case 14: {
                // Handled like an upload response without success: the worker's detachAndRun is
                // called.
                UploadTask uploadTask = (UploadTask) this.target;
                ((Worker) uploadTask.worker).detachAndRun();
                return;
            }
            // Any other kind expects the target to be a TaskCallback itself rather than a
            // dispatcher or worker holding one.
            default: {
                Objects.toString(e);
                TaskCallback taskCallback = (TaskCallback) this.target;
                taskCallback.onFailure(e);
                return;
            }
        }
    }

    @Override
    public void migrate(io.realm.Q_2 realm, s0_2 object) {
        // The object must be an AuthToken or null; a null token, or one whose access token is
        // null, is treated as signed out.
        AuthToken authToken = (AuthToken) object;
        LoginCallback2 loginCallback = (LoginCallback2) this.target;
        boolean hasToken = authToken != null && authToken.getAccessToken() != null;
        LoginActivity activity = loginCallback.activity;
        // A signed-in user goes straight to handleLaunchIntent; otherwise the soft keyboard is
        // requested visible before the login form appears.
        if (hasToken) {
            activity.handleLaunchIntent();
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            activity.showLoginForm();
        }
    }

    @Override
    public void g(c7.B_2 resultValue) {
        // Shared by kinds 9 to 11, which leave it null when parsing throws and then pass that null
        // on.
        JSONObject parsed = null;
        switch (this.kind) {
            case 8: {
                // Only r equal to 200 is processed; any other value just closes the response
                // without calling the worker's callback.
                int responseCode = resultValue.r;
                if (responseCode != 401 && responseCode == 200) {
                    JSONObject activities = AuthClient.parseJson(resultValue.u.g()).optJSONObject("activities");
                    // worker.payload is the list of summaries to fill, and worker.extra is the
                    // SummaryListCallback that receives the result.
                    Worker worker = (Worker) this.target;
                    if (activities != null) {
                        activities.length();
                        // Each ActivitySummary is matched by uuid against the activities object;
                        // other DateProvider items pass through untouched.
                        for (DateProvider item : (ArrayList<DateProvider>) worker.payload) {
                            if (item instanceof ActivitySummary) {
                                ActivitySummary activity = (ActivitySummary) item;
                                JSONObject entry = activities.optJSONObject(activity.uuid);
                                // An ActivitySummary with both an entry and a summary object ends
                                // with version 1 and deleted set; one missing either is marked
                                // version 3.
                                if (entry != null) {
                                    JSONObject summary = entry.optJSONObject("summary");
                                    if (summary != null) {
                                        JSONObject session = summary.optJSONObject("session");
                                        if (session != null) {
                                            // Missing session numbers give 0.0, and a missing
                                            // sport gives an empty tag, which the check below
                                            // replaces.
                                            activity.tag = session.optString("sport");
                                            activity.bestPace = session.optDouble("total_elevation_gain", 0.0d);
                                            activity.totalDistance = session.optDouble("total_calories", 0.0d);
                                            activity.energy = session.optDouble("avg_power", 0.0d);
                                            activity.strideLength = session.optDouble("avg_speed", 0.0d);
                                            activity.stepsPerMinute = session.optDouble("max_speed", 0.0d);
                                            activity.minTemperature = session.optDouble("max_power", 0.0d);
                                            activity.maxVerticalSpeed = session.optDouble("max_heart_rate", 0.0d);
                                            activity.avgPace = session.optDouble("avg_heart_rate", 0.0d);
                                        }
                                        String tag = activity.tag;
                                        // A null or empty tag falls back to activity_type, and to
                                        // "Cycling" when that key is absent too.
                                        if (tag == null || tag.equalsIgnoreCase("")) {
                                            activity.tag = summary.optString("activity_type", "Cycling");
                                        }
                                        JSONObject sig = summary.optJSONObject("sig");
                                        if (sig != null) {
                                            activity.maxElevation = sig.optDouble("ftp", 0.0d);
                                            activity.avgCadence = sig.optDouble("atc", 0.0d);
                                            activity.maxCadence = sig.optDouble("pp", 0.0d);
                                        }
                                        // optDouble without a default yields NaN for a missing or
                                        // non-numeric key, and the NaN check then skips that
                                        // delta, as does a null current value. Each delta is
                                        // current minus previous: ftp 250 now and 240 before gives
                                        // 10.
                                        JSONObject prevSig = summary.optJSONObject("prev_sig");
                                        if (prevSig != null) {
                                            double optDouble = prevSig.optDouble("ftp");
                                            if (activity.maxElevation != null && !Double.isNaN(optDouble)) {
                                                activity.avgPower = activity.maxElevation - optDouble;
                                            }
                                            double optDouble2 = prevSig.optDouble("atc");
                                            if (activity.avgCadence != null && !Double.isNaN(optDouble2)) {
                                                activity.maxPower = activity.avgCadence - optDouble2;
                                            }
                                            double optDouble3 = prevSig.optDouble("pp");
                                            if (activity.maxCadence != null && !Double.isNaN(optDouble3)) {
                                                activity.avgTemperature = activity.maxCadence - optDouble3;
                                            }
                                        }
                                        JSONObject startDate = summary.optJSONObject("start_date");
                                        if (startDate != null) {
                                            String date = startDate.optString("date", null);
                                            String timezone = startDate.optString("timezone", null);
                                            // The date and timezone are joined with a space to
                                            // match the pattern. A parse failure leaves startDate
                                            // unchanged. Fractions longer than milliseconds are
                                            // cut to three digits before parsing.
                                            if (date != null && timezone != null) {
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS z");
                                                try {
                                                    activity.date = simpleDateFormat.parse(date.replaceFirst("(\\.\\d{3})\\d+", "$1") + " " + timezone);
                                                } catch (Exception unused) {
                                                }
                                            }
                                        }
                                        // These keys are read straight from summary with 0.0,
                                        // empty-string or null defaults, so every matched summary
                                        // overwrites these fields.
                                        activity.avgVerticalSpeed = summary.optDouble("xss", 0.0d);
                                        activity.avgTemperature2 = summary.optDouble("sfd", 0.0d);
                                        activity.description = summary.optString("focus");
                                        activity.maxTemperature = summary.optDouble("xep", 0.0d);
                                        activity.avgHeartRate = summary.optDouble("mep", 0.0d);
                                        activity.minHeartRate = summary.optDouble("difficulty", 0.0d);
                                        activity.title = summary.optString("difficulty_rating");
                                        // isNull is true both for a missing key and for JSON null,
                                        // and either case leaves the field null rather than 0.0.
                                        activity.totalAscent = summary.isNull("total_grams_fat") ? null : Double.valueOf(summary.optDouble("total_grams_fat", 0.0d));
                                        activity.totalDescent = summary.isNull("total_grams_carbs") ? null : Double.valueOf(summary.optDouble("total_grams_carbs", 0.0d));
                                        activity.weather = summary.optString("street_view", null);
                                        activity.location = summary.optString("activity_map", null);
                                        activity.maxSpeed = summary.optDouble("distance", 0.0d);
                                        activity.minElevation = summary.optDouble("duration", 0.0d);
                                        activity.chartView = summary.optString("chart_view", null);
                                        // Missing medal or breakthrough keys give 0.
                                        activity.durationSeconds = summary.optInt("medal");
                                        activity.calories = summary.optInt("breakthrough");
                                        activity.avgSpeed = summary.optDouble("training_status", 0.0d);
                                        activity.category = summary.optString("freshness");
                                        // True only when power_source is exactly "hr_estimate".
                                        activity.hidden = "hr_estimate".equals(summary.optString("power_source"));
                                        activity.deleted = true;
                                        activity.version = 1;
                                        // The continue skips the version 3 marking below, which
                                        // only summaries without an entry or summary object reach.
                                        continue;
                                    }
                                }
                                activity.version = 3;
                            }
                        }
                        ((SummaryListCallback) worker.extra).onResult(new TaskResult(1, (ArrayList) worker.payload));
                    } else {
                        ((SummaryListCallback) worker.extra).onResult(new TaskResult(3, null));
                    }
                }
                // Reached on every path of kind 8, including values of r other than 200.
                resultValue.close();
                return;
            }
            case 9: {
                // The weather target receives the parsed object, or null when parsing throws.
                WeatherFetcher weatherFetcher = (WeatherFetcher) this.target;
                String responseBodyString2 = resultValue.u.g();
                try {
                    parsed = AuthClient.parseJson(responseBodyString2);
                } catch (Exception unused2) {
                }
                weatherFetcher.weather.onResult(parsed);
                resultValue.close();
                return;
            }
            case 10: {
                String responseBodyString3 = resultValue.u.g();
                try {
                    parsed = AuthClient.parseJson(responseBodyString3);
                } catch (Exception unused3) {
                }
                TaskDispatcher taskDispatcher2 = (TaskDispatcher) this.target;
                JsonCallback jsonCallback = (JsonCallback) taskDispatcher2.holder;
                jsonCallback.onResult(parsed);
                resultValue.close();
                return;
            }
            case 11: {
                String responseBodyString4 = resultValue.u.g();
                try {
                    parsed = AuthClient.parseJson(responseBodyString4);
                } catch (Exception unused4) {
                }
                Worker worker4 = (Worker) this.target;
                JsonCallback jsonCallback2 = (JsonCallback) worker4.extra;
                jsonCallback2.onResult(parsed);
                resultValue.close();
                return;
            }
            case 12: {
                TelemetryCallback telemetryCallback = (TelemetryCallback) this.target;
                // Any r outside 200 to 299 fails with a message carrying the response's string
                // form, before the body is read. Example: 204 passes, 304 fails.
                int statusCode = resultValue.r;
                if (statusCode < 200 || statusCode >= 300) {
                    telemetryCallback.onFailure(new Exception("telemetry response status: " + resultValue));
                    resultValue.close();
                    return;
                }
                String responseBodyString5 = resultValue.u.g();
                try {
                    // Unlike kinds 9 to 11, a body that is not valid JSON is reported through
                    // onFailure with the JSONException.
                    telemetryCallback.onResult(new JSONObject(responseBodyString5));
                } catch (JSONException e10) {
                    telemetryCallback.onFailure(e10);
                }
                resultValue.close();
                return;
            }
            case 13: {
                // The boolean C, not r, chooses between posting the status message and logging a
                // failure.
                boolean successful = resultValue.C;
                Worker worker5 = (Worker) this.target;
                if (successful) {
                    // The payload's MultiCallback holds a nested target that gets a
                    // StatusMessageTask on the main thread; nothing runs when that target is null.
                    MultiCallback target = (MultiCallback) ((MultiCallback) worker5.payload).target;
                    if (target != null) {
                        PermissionHelper.runOnMainThread(new StatusMessageTask(target, 1));
                    }
                } else {
                    MultiCallback multiCallback4 = (MultiCallback) worker5.payload;
                    // Logs the response's string form through the payload's logFailure, the same
                    // sink o uses for exceptions.
                    multiCallback4.logFailure(resultValue.toString());
                }
                resultValue.close();
                return;
            }
            case 14: {
                Objects.toString(resultValue);
                // The string is read through u.g() and the response closed before parsing, so the
                // response is closed even if the parsing below throws.
                String responseBodyString6 = resultValue.u.g();
                resultValue.close();
                JSONObject json2 = AuthClient.parseJson(responseBodyString6);
                boolean success = json2.optBoolean("success");
                UploadTask uploadTask = (UploadTask) this.target;
                // Success updates the stored record, removes the item from the upload queue's
                // pending set and runs the queue again; no success hands control to detachAndRun,
                // as o does.
                if (success) {
                    Worker worker7 = (Worker) uploadTask.worker;
                    // The first entry of json.files supplies the id and status, and status
                    // defaults to "Processing" when absent.
                    JSONObject file = json2.optJSONObject("json").optJSONArray("files").optJSONObject(0);
                    String id = file.optString("id");
                    String status = file.optString("status", "Processing");
                    // An empty id skips the database update but still removes the item and
                    // continues the queue.
                    boolean empty = id.isEmpty();
                    UploadItem uploadItem = (UploadItem) worker7.payload;
                    if (!empty) {
                        // The RealmActivity is queried with activity_tag and the item's tag; when
                        // no record comes back, the realm is still closed.
                        io.realm.Q_2 realm = io.realm.Q_2.M();
                        RealmQuery realmQuery = realm.R(RealmActivity.class);
                        realmQuery.c("activity_tag", uploadItem.tag);
                        RealmActivity trainingSettings = (RealmActivity) realmQuery.e();
                        if (trainingSettings != null) {
                            // Writes happen between realm.b() and realm.q(); a "Processing" status
                            // sets processing and empties status, and any other status is stored
                            // as is.
                            realm.b();
                            trainingSettings.fileId = id;
                            if ("Processing".equals(status)) {
                                trainingSettings.processing = true;
                                trainingSettings.status = "";
                            } else {
                                trainingSettings.status = status;
                            }
                            realm.q();
                        }
                        realm.close();
                    }
                    ((UploadQueue) worker7.target).pending.remove(uploadItem);
                    ((QueueRunner) worker7.extra).run();
                } else {
                    ((Worker) uploadTask.worker).detachAndRun();
                }
                return;
            }
            default: {
                // Other kinds deliver the parsed body to the TaskCallback target; an IOException
                // raised here goes to onFailure instead.
                TaskCallback callback = (TaskCallback) this.target;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    callback.onResult(AuthClient.parseJson(resultValue.u.g()));
                } catch (IOException e11) {
                    callback.onFailure(e11);
                }
                return;
            }
        }
    }

    /**
     * Installs the delegate as a_3, calls a() on each entry queued in c, then empties c and clears
     * b; clearing after the loop means every entry is visited once before removal.
     */
    public void clearListeners(j3.b_2 delegate) {
        io.realm.E_2 helper = (io.realm.E_2) this.target;
        helper.a_3 = delegate;
        Iterator it = ((LinkedList) helper.c).iterator();
        while (it.hasNext()) {
            ((j3.i) it.next()).a();
        }
        ((LinkedList) helper.c).clear();
        helper.b = null;
    }

    @Override
    public void e(m.l_2 menu, m.n_2 item) {
        // Drops every pending callback on the target's handler t, then looks for menu in list v by
        // comparing each entry's b field.
        m.f_2 popup = (m.f_2) this.target;
        popup.t.removeCallbacksAndMessages(null);
        ArrayList infos = popup.v;
        int indexOf = infos.size();
        int i10 = 0;
        while (true) {
            if (i10 < indexOf) {
                if (menu == ((m.e_2) infos.get(i10)).b) {
                    // Example: with three entries and menu at index 1, the step gets entry 2; at
                    // index 2 it gets null; when menu is not found, nothing is scheduled.
                    indexOf = i10;
                    break;
                }
                i10++;
            } else {
                indexOf = -1;
                break;
            }
        }
        if (indexOf == -1) {
            return;
        }
        int i11 = indexOf + 1;
        m.e_2 nextInfo = i11 < infos.size() ? (m.e_2) infos.get(i11) : null;
        CascadingMenuStep task = new CascadingMenuStep(this, nextInfo, item, menu, 2);
        // The step runs 200 ms later on the uptime clock and is posted with menu as its token,
        // which lets h cancel it.
        long atTime = SystemClock.uptimeMillis() + 200;
        popup.t.postAtTime(task, menu, atTime);
    }

    @Override
    public void h(m.l_2 menu, m.n_2 item) {
        m.f_2 popup = (m.f_2) this.target;
        // Cancels only what e posted for this menu, leaving steps for other menus queued.
        popup.t.removeCallbacksAndMessages(menu);
    }

    @Override
    public void a(m.l_2 menu, boolean allMenusAreClosing) {
        // For an m.D_2 menu, z.k().c(false) runs first; then the close is forwarded to the
        // presenter's callback s when one is set.
        boolean isSubMenu = menu instanceof m.D_2;
        if (isSubMenu) {
            ((m.D_2) menu).z.k().c(false);
        }
        androidx.appcompat.widget.b_2 presenter = (androidx.appcompat.widget.b_2) this.target;
        m.w_2 callback = presenter.s;
        if (callback != null) {
            callback.a(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean b(m.l_2 menu, MenuItem menuItem) {
        // With no listener N the answer is false; otherwise the first provider in the listener's
        // list whose a.o() is true makes it true, and reaching the end gives false.
        n.l_2 listener = ((ActionMenuView) this.target).N;
        if (listener != null) {
            Iterator it = ((CopyOnWriteArrayList) ((Q0_2) listener).o.U.q_2).iterator();
            while (true) {
                if (it.hasNext()) {
                    B_2 provider = (B_2) it.next();
                    if (provider.a.o()) {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public void j(m.l_2 menu) {
        Q0_2 callback = ((ActionMenuView) this.target).I;
        if (callback != null) {
            callback.j(menu);
        }
    }

    @Override
    public boolean i(m.l_2 menu) {
        androidx.appcompat.widget.b_2 presenter = (androidx.appcompat.widget.b_2) this.target;
        // The presenter's own menu q is not handled and returns false; any other menu must be an
        // m.D_2, whose A.a is stored in M before callback s decides the result, with false when s
        // is unset.
        if (menu != presenter.q) {
            presenter.M = ((m.D_2) menu).A.a;
            boolean handled = false;
            m.w_2 callback = presenter.s;
            if (callback != null) {
                handled = callback.i(menu);
            }
            return handled;
        }
        return false;
    }

    @Override
    public void refreshView() {
        W_2 view = (W_2) this.target;
        view.a();
    }

    public void reload() {
        t_2 owner = (t_2) this.target;
        owner.r.J();
    }

    /**
     * Errors from put are dropped, for example a NaN or infinite double, which JSONObject rejects,
     * and the key then keeps its old value. This method, putLong and putString take the value
     * first; putInt and putBoolean take the key first.
     */
    public void putDouble(double doubleVal, String key) {
        try {
            ((JSONObject) this.target).put(key, doubleVal);
        } catch (Exception e) {
            // Ignore
        }
    }

    public void putInt(String key, int intVal) {
        try {
            ((JSONObject) this.target).put(key, intVal);
        } catch (Exception e) {
            // Ignore
        }
    }

    public void putLong(long longVal, String key) {
        try {
            ((JSONObject) this.target).put(key, longVal);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Passing a null value removes the key instead of storing JSON null.
     */
    public void putString(String value, String key) {
        try {
            ((JSONObject) this.target).put(key, value);
        } catch (Exception e) {
            // Ignore
        }
    }

    public void putBoolean(String key, boolean boolVal) {
        try {
            ((JSONObject) this.target).put(key, boolVal);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Defaults to 0 when the key is missing or not numeric; getLong below behaves the same.
     */
    public int getInt(String str) {
        return ((JSONObject) this.target).optInt(str, 0);
    }

    /**
     * Returns null when the key is absent or holds something other than an array; getJSONObject
     * below follows the same rule for objects.
     */
    public JSONArray getJSONArray(String key) {
        JSONObject jsonObject = (JSONObject) this.target;
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getJSONArray(key);
            }
        } catch (Exception e) {
            // Ignore
        }
        return null;
    }

    public JSONObject getJSONObject(String key) {
        JSONObject jsonObject = (JSONObject) this.target;
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getJSONObject(key);
            }
        } catch (Exception e) {
            // Ignore
        }
        return null;
    }

    public long getLong(String str) {
        return ((JSONObject) this.target).optLong(str, 0L);
    }

    public String getString(String str) {
        JSONObject jsonObject = (JSONObject) this.target;
        try {
            // A missing key and JSON null both give an empty string; other values come back
            // through getString's coercion to text.
            return (!jsonObject.has(str) || jsonObject.isNull(str)) ? "" : jsonObject.getString(str);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean getBoolean2(String key) {
        try {
            // Returns false when the key is missing or its value is neither a boolean nor the text
            // "true" or "false".
            return ((JSONObject) this.target).getBoolean(key);
        } catch (Exception unused) {
            return false;
        }
    }

    public ResponseHandler(int kind) {
        this.kind = kind;
        // For kind 19 the empty JSONObject assigned first stays if the following parse throws;
        // kind 20 leaves the target null; every other kind uses an insertion-ordered
        // LinkedHashSet.
        switch (kind) {
            case 19:
                this.target = new JSONObject();
                try {
                    this.target = new JSONObject("");
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 20:
                return;
            default:
                this.target = new LinkedHashSet();
                return;
        }
    }

    /**
     * Fixes kind 8, so g and o treat this worker as the summary-list target.
     */
    public ResponseHandler(Worker worker, long time) {
        this.kind = 8;
        this.target = worker;
    }
}
