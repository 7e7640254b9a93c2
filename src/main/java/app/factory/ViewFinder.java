package app.factory;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * View lookups for bound layouts, a few device checks, and the edge geometry that a side sheet
 * delegate supplies for its edge.
 */
public abstract class ViewFinder {
    public abstract int getCollapsedOffset();

    public abstract float getFraction(int offset);

    public abstract int getHiddenOffset(View view);

    public abstract int getMarginOffset();

    public abstract int getMaxOffset();

    public abstract int getMinOffset();

    public abstract int getSheetEdgeMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract int getSheetInnerMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract int getEdge(CoordinatorLayout coordinatorLayout);

    public abstract int getSide();

    public abstract boolean isSwipeToward(float velocity);

    public abstract boolean isPastHalfway(View view);

    public abstract boolean isFlingToward(float velocityX, float velocityY);

    public abstract void setSheetMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int margin);

    public abstract boolean shouldHide(View view, float velocity);

    public abstract void updateSheetMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int position, int margin);

    /** The descendant of root with this id, root itself included; null when there is none. */
    public static View findChildViewById(View root, int id) {
        if (root == null) {
            return null;
        }
        return root.findViewById(id);
    }

    public static View find(View root, int id) {
        return findChildViewById(root, id);
    }

    public static View findView(View root, int id) {
        return findChildViewById(root, id);
    }

    /**
     * True when a tone can be played: some devices have no audio output, and creating the tone
     * generator fails there.
     */
    public static boolean isAudioAvailable() {
        try {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 0);
            tone.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The live ride features need Android 8 (API 26) or later. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
