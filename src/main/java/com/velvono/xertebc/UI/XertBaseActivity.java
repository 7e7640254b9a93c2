/*
 * Base activity that keeps its own list of fragments as a back stack, dims the screen after a
 * spell without touches, and turns raw touches into long presses and upward or rightward swipes.
 * pushFragment and popFragment change the stack list first and then run a fragment transaction
 * that adds and hides, or removes and shows, so topFragment always reads the list's last entry.
 * Every touch passes through dispatchTouchEvent, which restarts the dim timer, wakes a dimmed
 * screen, and records the press point that the long-press timer and the swipe checks share.
 * onResume registers with DisplayManager and arms the timer; onPause deregisters and cancels it.
 */
package com.velvono.xertebc.UI;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velvono.common.store.XertStore;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.system.DisplayManager;

import java.util.ArrayList;

public class XertBaseActivity extends AppCompatActivity {

    /**
     * Fragments in push order; the last entry is the one on screen and the one that back presses
     * and popFragment act on.
     */
    public ArrayList<Fragment> stack = new ArrayList<>();

    public XertTimer autoDimTimer;

    public boolean isPaging = false;

    public boolean isAutoDimmed = false;

    /**
     * Point of the current press; 0 means no press is tracked, so a touch at exactly x 0 or y 0
     * starts neither a long press nor a swipe.
     */
    public float touchDownX = 0, touchDownY = 0;

    public XertTimer longPressTimer;

    public Fragment currentFragment;

    /**
     * Replaces any running dim timer with a new one that uses DisplayManager's timeout; a timeout
     * of 0 leaves dimming off. When the timer fires, autoDim(true) is passed to MainThread.run.
     */
    public final void setAutoDimTimer() {
        cancelAutoDimTimer();

        long timeout = DisplayManager.instance().autoDimTimeout();
        if (timeout == 0) return;

        autoDimTimer = new XertTimer(timeout, new Runnable() {
            @Override
            public void run() {
                MainThread.run(new Runnable() {
                    @Override
                    public void run() {
                        XertBaseActivity.this.autoDim(true);
                    }
                });
            }
        });
        autoDimTimer.set();
    }

    public final void resetAutoDimTimer() {
        setAutoDimTimer();
    }

    /**
     * Cancels, purges and drops the timer so the next set starts fresh; does nothing when no timer
     * exists.
     */
    public final void cancelAutoDimTimer() {
        if (autoDimTimer == null) return;

        autoDimTimer.cancel();
        autoDimTimer.purge();
        autoDimTimer = null;
    }

    /**
     * Dims (true) or restores (false) the screen and records the new state in isAutoDimmed.
     */
    public final void autoDim(boolean dim) {
        if (dim) {
            int brightness = DisplayManager.instance().screenBrightnessPercent(this);
            // The brightness is saved only on the first dim, because a second dim while already
            // dimmed would otherwise store the dimmed level as the one to restore.
            if (!isAutoDimmed) {
                XertStore.instance().modifyXertInfo(new XertStore.XertInfoModifier() {
                    @Override
                    public void modify(XertJSONObject xertInfo) {
                        xertInfo.setInt(brightness, "autodimScreenBrightness");
                    }
                });
            }

            DisplayManager.instance().autoDim(this);
        } else {
            // Restores the brightness saved when dimming began; a stored value of 0 or less leaves
            // brightness unchanged.
            int brightness = XertStore.instance().xertInfo().getInt("autodimScreenBrightness");
            if (brightness > 0) {
                DisplayManager.instance().setBrightness(this, brightness, null);
            }
        }
        // The flag follows dim; dispatchTouchEvent undims only while
        // the flag is set.
        isAutoDimmed = dim;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // preferredBrightness is 0 here unless a subclass overrides it, and the dim timer is armed
        // only for subclasses that opt in through supportsAutoDim.
        DisplayManager.instance().register(this, preferredBrightness());
        if (supportsAutoDim()) {
            setAutoDimTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer here keeps it from dimming while the activity is paused.
        DisplayManager.instance().deregister(this);
        cancelAutoDimTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAutoDimTimer();
    }

    @Override
    public void onBackPressed() {
        // A top fragment that implements HandlesBackPressFragment gets the first chance and
        // consumes the press by returning true; otherwise, or with no such fragment, the default
        // back behaviour runs.
        Fragment fragment = topFragment();
        if (!(fragment instanceof HandlesBackPressFragment)) {
            super.onBackPressed();
            return;
        }

        HandlesBackPressFragment bpf = (HandlesBackPressFragment)fragment;
        if (bpf.handleBackPress()) return;

        super.onBackPressed();
    }

    /**
     * Subclasses return the view that lock toasts attach to; while this is null, showLockToast
     * shows nothing.
     */
    public View notificationView() {
        return null;
    }

    public int preferredBrightness() {
        return 0;
    }

    public boolean supportsAutoDim() {
        return false;
    }

    public final void showLockToast(String message) {
        View view = notificationView();
        if (view == null) return;

        UINotification.show(message, view);
    }

    public int contentViewId() {
        return R.id.contentView;
    }

    public void pushFragment(Fragment nextFragment) {
        pushFragment(nextFragment, R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, null);
    }

    public void pushFragment(Fragment nextFragment, int inAnimation, int outAnimation, Runnable onCompletion) {
        Fragment current = topFragment();

        // The list is updated before the transaction commits, so topFragment returns the new
        // fragment at once even though the view change is still pending.
        stack.add(nextFragment);

        // Set up our transaction.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(inAnimation, outAnimation);

        // The previous fragment is hidden rather than removed, so it stays in the fragment manager
        // and popFragment can show it again.
        if (current == null) {
            ft.add(contentViewId(), nextFragment);
        } else {
            ft.add(contentViewId(), nextFragment);
            ft.hide(current);
        }

        ft.runOnCommit(() -> {
            if (onCompletion != null) onCompletion.run();
        });

        ft.commitAllowingStateLoss();
    }

    public void popFragment() {
        popFragment(null);
    }

    public void popFragment(Runnable onPopped) {
        popFragment(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right, onPopped);
    }

    public void popFragment(int inAnimation, int outAnimation, final Runnable popped) {
        final Fragment current = topFragment();
        // Popping an empty stack closes the activity instead.
        if (current == null) {
            finish();
		    return;
        }

        stack.remove(stack.size() - 1);
        // After the removal this is the fragment below, or null when the popped one was the last.
        Fragment topFragment = topFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(inAnimation, outAnimation);
        ft.runOnCommit(new Runnable() {
            @Override
            public void run() {
                if (popped != null) {
                    popped.run();
                }
            }
        });
        ft.remove(current);
        if (topFragment != null) {
            ft.show(topFragment);
        }
        ft.commit();
    }

    public Fragment topFragment() {
        int top = stack.size();
        if (stack.size() > 0) {
	        return stack.get(top - 1);
        }
        return null;
    }

    public boolean handlesSwipes() {
        return true;
    }

    public void touchDown(final float x, final float y, final MotionEvent event) {
        touchDownX = x;
        touchDownY = y;

        if (longPressTimer != null) {
            longPressTimer.cancel();
            longPressTimer = null;
        }

        // After 1000 ms a long press fires at the recorded point unless touchUp or a swipe cleared
        // either coordinate first; the point is zeroed before dispatch so one press cannot fire
        // twice.
        longPressTimer = new XertTimer(1000, () -> {
            if (touchDownX > 0 && touchDownY > 0) {
                final float tx = touchDownX;
                final float ty = touchDownY;

                touchDownX = 0;
                touchDownY = 0;

                MainThread.run(() -> didLongPress(tx, ty, event));
            }
        });
        longPressTimer.set();
    }

    public void touchUp(float x, float y) {
        if (longPressTimer != null) {
            longPressTimer.cancel();
            longPressTimer = null;
        }

        touchDownX = 0;
        touchDownY = 0;
    }

    /**
     * A long press opens display settings when shouldProcessLongPress allows it, which by default
     * means unlocked; when it is refused while locked, the unlock hint is shown instead.
     */
    public void didLongPress(float x, float y, MotionEvent event) {
        boolean shouldProcess = shouldProcessLongPress(x, y, event);
        if (shouldProcess) {
            UI.showDisplaySettings(this);
            return;
        }

        if (DisplayManager.isLocked()) {
            showLockToast(getString(R.string.swipeUpUnlockHint));
        }
    }

    public boolean shouldProcessLongPress(float x, float y, MotionEvent event) {
        return !DisplayManager.isLocked();
    }

    /**
     * While locked, a swipe up toggles the lock and shows a confirmation once the callback reports
     * it unlocked; returns true only when the display was locked.
     */
    public boolean didSwipeUp() {
        if (DisplayManager.isLocked()) {
            DisplayManager.instance().toggleLock((isLocked) -> {
                if (!isLocked) {
                    showLockToast(getString(R.string.displayUnlocked));
                }
            });
            return true;
        }
        return false;
    }

    public void didSwipeRight() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch restarts the dim countdown; while dimmed, the touch only wakes the screen
        // and is consumed, so it never reaches the views.
        if (supportsAutoDim()) {
            resetAutoDimTimer();

            if (isAutoDimmed) {
                autoDim(false);
                return true;
            }
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchDown(event.getX(), event.getY(), event);
                float pressure = event.getPressure();
                // Only positive pressure readings are recorded.
                if (pressure > 0) {
                    DisplayManager.instance().recordTapPressure(pressure);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!handlesSwipes()) break;

                float x = event.getX();
                float y = event.getY();

                float minSwipeUpDistance = 200;
                // Example: a press at y 500 that moves to y 290 travels 210 upward, at least 200,
                // so a swipe up fires. Zeroing touchDownY stops later moves of the same press from
                // firing again and stops the pending long press.
                if (touchDownY > 0 && y < touchDownY && Math.abs(touchDownY - y) >= minSwipeUpDistance) {
                    touchDownY = 0;
                    didSwipeUp();
                    return true;
                }

                float minSwipeRightDistance = 150;
                // The rightward check works the same way: a press at x 100 moving to x 260 travels
                // 160, at least 150. The move that triggers either swipe is consumed and not
                // passed on.
                if (touchDownX > 0 && x > touchDownX && Math.abs(touchDownX - x) >= minSwipeRightDistance) {
                    touchDownX = 0;
                    didSwipeRight();
                    return true;
                }

                break;
            }
            case MotionEvent.ACTION_UP:
                // The end of a press cancels the long-press timer and clears the point.
                touchUp(event.getX(), event.getY());
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
