package user;

import android.os.Handler;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pcc.defines.RequestStatus;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.velvono.xertebc.PowerGaugeCell;
import com.velvono.xertebc.XertApp;

import app.fragment.callbacks.ResponseHandler;
import app.sensors2.SavedDevice;
import app.sensors2.TrainerCommand;

/**
 * A small callback whose job is picked by kind; {@link #activity} holds what it works on.
 * <ul>
 * <li>1: a settings edit storing the chosen Profile's id as "profileId".</li>
 * <li>2: given the app, runs the held task (a Runnable) on the app's executor.</li>
 * <li>5: only holds the login activity for the login fragments.</li>
 * <li>7: a pipeline consumer for a PowerGaugeCell: each event rebuilds and redraws the gauge on
 * the main thread.</li>
 * <li>12: the sync request marker of a sync job (no behaviour of its own).</li>
 * <li>13, 14: the sync job's completion: the result is passed on to the held callback.</li>
 * <li>15, 16, 17: the end of an ANT trainer request (resistance, track resistance, target
 * power): runs the command's action, which frees the trainer for the next command.</li>
 * <li>18: given the app, tells whether the held device record is a paired device that is not
 * connected (Boolean).</li>
 * </ul>
 */
public final class ActivityTypeEvent implements callbacks.ResultCallback, app.sync.ResultCallback,
        functions.Consumer, AntPlusCommonPcc.IRequestFinishedReceiver, app.sync.SyncRequest {
    public final int kind;
    public final Object activity;

    public ActivityTypeEvent(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    /** Kind 1: the settings edit. */
    @Override
    public void onResult3(ResponseHandler settings) {
        if (kind == 1 && activity instanceof Profile && settings != null) {
            settings.putString(((Profile) activity).getId(), "profileId");
        }
    }

    /** Kind 2: runs the held task on the app's executor. */
    @Override
    public void onResultReceived(Object result) {
        if (kind == 2 && result instanceof XertApp && activity instanceof Runnable) {
            ((XertApp) result).getExecutor().execute((Runnable) activity);
        } else if (kind == 13 || kind == 14) {
            onResult(result);
        }
    }

    /** Kinds 13 and 14: hands the sync result on to the held callback. */
    @Override
    public void onResult(Object result) {
        if (kind == 18 && result instanceof XertApp) {
            onResult((XertApp) result);
            return;
        }
        if (kind != 13 && kind != 14) {
            return;
        }
        if (activity instanceof callback.ResultCallback) {
            ((callback.ResultCallback) activity).onResult(result);
        } else if (activity instanceof app.sync.ResultCallback) {
            ((app.sync.ResultCallback) activity).onResult(result);
        } else if (activity instanceof Runnable) {
            ((Runnable) activity).run();
        }
    }

    /** Kind 18: TRUE when the held record is a paired device that is not connected. */
    public Object onResult(XertApp app) {
        if (kind == 18 && activity instanceof SavedDevice) {
            SavedDevice device = (SavedDevice) activity;
            boolean paired = device.deviceId != null && !"NULL".equals(device.deviceId);
            return Boolean.valueOf(paired && !device.connected);
        }
        return Boolean.FALSE;
    }

    /** Kind 7: a pipeline event for the gauge. */
    @Override
    public void accept(Object value) {
        if (kind == 7 && activity instanceof PowerGaugeCell) {
            final PowerGaugeCell cell = (PowerGaugeCell) activity;
            Runnable redraw = () -> {
                cell.initGauge();
                cell.redraw();
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                redraw.run();
            } else {
                new Handler(Looper.getMainLooper()).post(redraw);
            }
        }
    }

    /**
     * Kinds 15 to 17: the trainer request has finished, whatever its status, so the command's action
     * (a CancelTask) frees the trainer's one-in-flight gate and cancels its 5 s timeout.
     */
    @Override
    public void onNewRequestFinished(RequestStatus status) {
        if ((kind == 15 || kind == 16 || kind == 17) && activity instanceof TrainerCommand) {
            Runnable onFailure = ((TrainerCommand) activity).onFailure;
            if (onFailure != null) {
                onFailure.run();
            }
        }
    }
}
