// Stand-in for androidx.fragment (AAR not served here): Fragment under its minified name; the named Fragment extends it.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.v_2;

/**
 * Fragment's behaviour, under the minified name the app's screens extend; the named Fragment
 * extends it, so a fragment of either name can go wherever a b_2 is taken.
 * A piece of a screen whose view the FragmentManager puts into a container of the host activity.
 * The manager moves it through {@link #INITIALIZING} .. {@link #RESUMED} and calls the matching
 * callbacks.
 */
public class b_2 implements LifecycleOwner {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int state = INITIALIZING;
    FragmentManager manager;
    int containerId;
    String tag;
    boolean added;
    boolean hidden;
    boolean detached;
    boolean removing;
    Bundle arguments;
    ViewGroup container;
    /** The parent fragment (that of a child manager); null for a fragment added to an activity. */
    public Fragment J;
    /** The fragment's view once created (named as the minified subclasses read it). */
    public View V;
    /** Whether the base's part of the current lifecycle callback ran; screens set it in the callbacks they override. */
    public boolean T;
    final v_2 lifecycle = new v_2(this);

    public b_2() {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
    }

    /** Lets a fragment supply its own enter/exit animation; null uses the transaction's resource. */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public FragmentActivity getActivity() {
        return manager == null ? null : manager.host;
    }

    public Context getContext() {
        return getActivity();
    }

    public final Context requireContext() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return activity;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return V;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final boolean isAdded() {
        return manager != null && added;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isVisible() {
        return isAdded() && !hidden && V != null && V.getWindowToken() != null && V.getVisibility() == View.VISIBLE;
    }

    public final String getTag() {
        return tag;
    }

    public final int getId() {
        return containerId;
    }

    /** The manager this fragment was added to; throws when it is not attached to one. */
    public final FragmentManager getParentFragmentManager() {
        if (manager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return manager;
    }

    public final FragmentManager getFragmentManager() {
        return manager;
    }

    FragmentManager childManager;

    /** The manager of this fragment's own fragments; they follow this fragment's state. */
    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(getParentFragmentManager().host);
            childManager.v = this;
            childManager.dispatchState(state);
        }
        return childManager;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        ((FragmentActivity) requireContext()).startActivityFromFragment(this, intent, requestCode);
    }

    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    public void startActivity(Intent intent, Bundle options) {
        requireContext().startActivity(intent, options);
    }

    /** Puts the new view (null when onCreateView made none) where it shows: by default into the container. */
    void placeView(ViewGroup container, View view) {
        if (container != null && view != null) {
            FragmentManager.detachFromParent(view);
            container.addView(view);
        }
    }

    /** Takes the view out of its parent once onDestroyView has run. */
    void removeView() {
        if (V != null) {
            V.clearAnimation();
            FragmentManager.detachFromParent(V);
        }
        V = null;
        container = null;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (containerId != 0 ? " id=0x" + Integer.toHexString(containerId) : "")
                + (tag != null ? " tag=" + tag : "") + "}";
    }
}
