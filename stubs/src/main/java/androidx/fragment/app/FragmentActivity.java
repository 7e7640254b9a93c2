// Stand-in for androidx.fragment (AAR not served here): the members the app calls and overrides.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.m_2;
import androidx.lifecycle.v_2;

import java.util.HashMap;

/**
 * An activity that hosts androidx fragments: its own lifecycle callbacks move its
 * FragmentManager's fragments along, and the back key pops the fragment back stack first.
 */
public class FragmentActivity extends g0.u_2 implements LifecycleOwner {
    private final FragmentManager supportFragments = new FragmentManager(this);
    private final v_2 lifecycle = new v_2(this);
    /** Which fragment asked for each pending activity result. */
    private final HashMap<Integer, b_2> resultTargets = new HashMap<>();

    public FragmentManager getSupportFragmentManager() {
        return supportFragments;
    }

    /** The support manager as the app's screens use it (HostActivity keeps one wrapper). */
    public app.fragment.callbacks.FragmentManagerHost fragmentManager() {
        return new app.fragment.callbacks.FragmentManagerHost(supportFragments);
    }

    public app.fragment.callbacks.FragmentManagerHost u() {
        return fragmentManager();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.e(m_2.ON_CREATE);
        supportFragments.dispatchState(b_2.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are made here, once the subclass's onCreate has set the content view.
        supportFragments.dispatchState(b_2.STARTED);
        supportFragments.executePendingTransactions();
        lifecycle.e(m_2.ON_START);
        ProcessLifecycleOwner.w.activityStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        supportFragments.dispatchState(b_2.RESUMED);
        lifecycle.e(m_2.ON_RESUME);
        ProcessLifecycleOwner.w.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycle.e(m_2.ON_PAUSE);
        supportFragments.dispatchState(b_2.STARTED);
        ProcessLifecycleOwner.w.activityPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycle.e(m_2.ON_STOP);
        supportFragments.dispatchState(b_2.VIEW_CREATED);
        ProcessLifecycleOwner.w.activityStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycle.e(m_2.ON_DESTROY);
        supportFragments.dispatchState(b_2.INITIALIZING);
    }

    @Override
    public void onBackPressed() {
        if (!supportFragments.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    void startActivityFromFragment(b_2 fragment, Intent intent, int requestCode) {
        if (requestCode >= 0) {
            resultTargets.put(requestCode, fragment);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        b_2 target = resultTargets.remove(requestCode);
        if (target != null) {
            target.onActivityResult(requestCode, resultCode, data);
        }
    }
}
