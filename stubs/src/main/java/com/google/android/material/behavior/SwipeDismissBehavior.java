// Stand-in for com.google.android.material.behavior (AAR not served here): the members the app calls.
package com.google.android.material.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** Settings of a swipe-to-dismiss child; the app's drag callback reads them. */
public class SwipeDismissBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int SWIPE_DIRECTION_START_TO_END = 0;
    public static final int SWIPE_DIRECTION_END_TO_START = 1;
    public static final int SWIPE_DIRECTION_ANY = 2;

    /** The drag helper that settles a released view (made by the drag machinery; null until then). */
    public drag.DragHelper a;
    /** Told when the view has been swiped away; may be null. */
    public dismiss.DismissListener b;

    /** True while a drag is being tracked. */
    public boolean d;
    /** Allowed swipe direction. */
    public int e = SWIPE_DIRECTION_ANY;
    /** Fraction of the width where fading starts. */
    public float f = 0f;
    /** Fraction of the width where the view is fully faded. */
    public float g = 0.5f;

    /** Whether this view may be swiped away (canSwipeDismissView): any view by default. */
    public boolean w(View view) {
        return true;
    }
}
