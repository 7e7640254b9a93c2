package app.ui3;

import com.velvono.xertebc.pro.R;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.b_2;

import app.battery.BatteryMonitor;
import app.battery.tasks.BatteryEventTask;
import app.fragment.callbacks.FragmentTransactionHelper;
import app.home.ui.ActionTask;
import app.home.ui.ConfigWriter;
import app.monitor.ActivityBase;
import app.transition.TransitionListener;
import app.util2.PermissionHelper;
import app.util2.ScheduledTimer;

import com.velvono.xertebc.home.RecordingConfigurationActivity;
import com.velvono.xertebc.home.settings.DisplaySettingsActivity;
import com.velvono.xertebc.session.ui.AthleteLiveDataActivity;

import io.realm.N_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

import route.tracking.AppSettings;

/**
 * Base activity that stacks fragments in getContainerId(). On the live-data screen it dims the
 * screen once autoDimDelay passes without a touch.
 */
public abstract class AutoDimActivity extends ActivityBase {
    public ScheduledTimer autoDimTimer;
    public boolean screenDimmed = false;
    public long autoDimDelay = 0;
    public boolean autoDimEnabled = false;
    public final ArrayList<b_2> fragmentStack = new ArrayList<>();
    public androidx.fragment.app.b_2 currentFragment;

    public View getContentView() {
        return null;
    }

    public void onFragmentChanged() {}

    /** Redraws the whole screen after the data behind it changed. */
    public void refresh() {
        getWindow().getDecorView().invalidate();
    }

    public void openDisplaySettings() {
        // RecordingConfigurationActivity never opens display settings; other activities open it
        // with the lock button shown.
        if (!(this instanceof RecordingConfigurationActivity)) {
            Intent intent = new Intent(this, (Class<?>) DisplaySettingsActivity.class);
            intent.putExtra("showLockButton", true);
            startActivity(intent);
        }
    }

    public void popFragment() {
        // An empty stack finishes the activity. Otherwise the top entry is removed before the
        // transaction is built, so getTopFragment then returns the entry below.
        b_2 topFragment = getTopFragment();
        if (topFragment == null) {
            finish();
        } else {
            ArrayList<b_2> arrayList = this.fragmentStack;
            arrayList.remove(arrayList.size() - 1);
            b_2 topFragment2 = getTopFragment();
            FragmentTransactionHelper fragmentTransactionHelper = new FragmentTransactionHelper(getFragmentHost());
            fragmentTransactionHelper.setAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right);
            fragmentTransactionHelper.setCallback(new TransitionListener(5));
            fragmentTransactionHelper.show(topFragment);
            if (topFragment2 != null) {
                fragmentTransactionHelper.detach(topFragment2);
            }
            fragmentTransactionHelper.commit(false);
        }
    }

    public void pushFragment(Fragment fragment) {
        b_2 topFragment = getTopFragment();
        // The previous top is hidden rather than removed, so it stays in the container under the
        // new fragment.
        this.fragmentStack.add(fragment);
        FragmentTransactionHelper fragmentTransactionHelper = new FragmentTransactionHelper(getFragmentHost());
        fragmentTransactionHelper.setAnimations(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left);
        fragmentTransactionHelper.addWithTag(getContainerId(), fragment, null, 1);
        if (topFragment != null) {
            fragmentTransactionHelper.hide(topFragment);
        }
        fragmentTransactionHelper.setCallback(new ActionTask(12));
        fragmentTransactionHelper.commit(true);
    }

    /**
     * Any pending timer is cancelled first, so at most one is ever scheduled. A delay of 0 leaves
     * no timer, so auto-dim never fires.
     */
    public final void restartAutoDimTimer() {
        ScheduledTimer timer = this.autoDimTimer;
        if (timer != null) {
            timer.cancel();
            this.autoDimTimer.purge();
            this.autoDimTimer = null;
        }
        if (this.autoDimDelay == 0) {
            return;
        }
        ScheduledTimer newTimer = new ScheduledTimer(new N_2(18, this), this.autoDimDelay);
        this.autoDimTimer = newTimer;
        newTimer.scheduleTask();
    }

    public final void setDimmed(boolean z) {
        // On an emulator brightness is never changed and screenDimmed keeps its value.
        if (PermissionHelper.isEmulator()) {
            return;
        }
        // Acts only when the state changes, so repeated calls do not reapply brightness.
        if (this.screenDimmed != z) {
            if (z) {
                int windowId = BatteryMonitor.getWindowId(this);
                AppSettings.getInstance().replaceSettings(new BatteryEventTask(windowId, 3), null);
                BatteryMonitor batl = BatteryMonitor.getInstance();
                AppSettings settings = AppSettings.getInstance();
                batl.getClass();
                // The dim level comes from "autodimScreenDimness", or 4 when that key is missing.
                BatteryMonitor.setBrightness(this, ((JSONObject) settings.getSettings().target).optInt("autodimScreenDimness", 4));
                this.screenDimmed = true;
                return;
            }
            // Brightness is restored only from a positive stored value, but screenDimmed is
            // cleared either way.
            int i = AppSettings.getInstance().getSettings().getInt("autodimScreenBrightness");
            if (i > 0) {
                BatteryMonitor.getInstance().getClass();
                AppSettings.getInstance().replaceSettings(new ConfigWriter(i, 6), null);
                BatteryMonitor.setBrightness(this, i);
            }
            this.screenDimmed = false;
        }
    }

    public int getContainerId() {
        return R.id.contentFrame;
    }

    public int getScreenBrightness() {
        // A nested activity takes its brightness from the parent AutoDimActivity.
        if (getParent() instanceof AutoDimActivity) {
            return ((AutoDimActivity) getParent()).getScreenBrightness();
        }
        return AppSettings.getInstance().getSettings().getInt("xertScreenBrightness");
    }

    /**
     * Returns null when the stack is empty; popFragment and onBackPressed rely on that.
     */
    public final b_2 getTopFragment() {
        ArrayList<b_2> arrayList = this.fragmentStack;
        int size = arrayList.size();
        if (arrayList.size() > 0) {
            return arrayList.get(size - 1);
        }
        return null;
    }

    public boolean isLiveDataScreen() {
        return this instanceof AthleteLiveDataActivity;
    }

    @Override // android.app.Activity
    public final void setContentView(int i) {
        // Inflating here routes every layout through setContentView(View), which sets
        // fitsSystemWindows.
        setContentView(getLayoutInflater().inflate(i, null, false));
    }

    @Override // android.app.Activity
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only the live-data screen uses touches for auto-dim.
        if (isLiveDataScreen()) {
            // The timer restarts whenever the action's low bit is set, for example ACTION_UP (1)
            // but not ACTION_DOWN (0).
            if ((motionEvent.getAction() & 1) > 0) {
                restartAutoDimTimer();
            }
            // While dimmed, a touch only wakes the screen and is consumed, so it never reaches the
            // views.
            if (this.screenDimmed) {
                setDimmed(false);
                return true;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        b_2 fragment = getTopFragment();
        // A Dismissable top fragment whose canDismiss() returns true takes the back press; the
        // activity stays open.
        if ((fragment instanceof Dismissable) && ((Dismissable) fragment).canDismiss()) {
            return;
        }
        super.onBackPressed();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        ScheduledTimer timer = this.autoDimTimer;
        // The timer is cancelled on destroy so it cannot fire for a finished activity.
        if (timer != null) {
            timer.cancel();
            this.autoDimTimer.purge();
            this.autoDimTimer = null;
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        ((WeakReference) BatteryMonitor.getInstance().windowRef).clear();
        ScheduledTimer timer = this.autoDimTimer;
        if (timer != null) {
            timer.cancel();
            this.autoDimTimer.purge();
            this.autoDimTimer = null;
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        BatteryMonitor.getInstance().registerActivity(this, getScreenBrightness());
        if (isLiveDataScreen()) {
            BatteryMonitor batl = BatteryMonitor.getInstance();
            batl.getClass();
            // Auto-dim counts as enabled unless "autodimOptionId" is "off" or "system". A missing
            // key defaults to "1min", which enables it.
            this.autoDimEnabled = !"off".equals(((JSONObject) AppSettings.getInstance().getSettings().target).optString("autodimOptionId", "1min")) && !"system".equals(((JSONObject) AppSettings.getInstance().getSettings().target).optString("autodimOptionId", "1min"));
            BatteryMonitor batl2 = BatteryMonitor.getInstance();
            batl2.getClass();
            // The timer is started based on autoDimDelay alone, not on autoDimEnabled.
            this.autoDimDelay = AppSettings.getInstance().getSettings().getLong("autodimTime");
            restartAutoDimTimer();
        }
    }

    @Override // android.app.Activity
    public void setContentView(View view) {
        // A null view is passed on unchanged.
        if (view != null) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }
}
