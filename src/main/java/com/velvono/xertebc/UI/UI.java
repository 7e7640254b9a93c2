/*
 * Wraps common Android view and activity calls in static helpers, several of which quietly skip a
 * null view or activity. The layout helpers chain together: addChildViewMatchParent detaches the
 * child through removeChildFromParent, converts its margin with dpToPixels, then adds it to the
 * new parent with match-parent margin params. The screen-size checks read device-wide display
 * metrics from Resources.getSystem(), while isTablet reads the configuration of the context it is
 * given. The only shared state is mainHandler, which runDelayed posts to. The transition helpers
 * take effect only when called right after the startActivity or finish whose animation they
 * replace.
 */
package com.velvono.xertebc.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.xertebc.home.settings.DisplaySettingsActivity;
import com.velvono.xertebc.pro.R;

/**
 * View helpers shared by the screens: clicks, visibility, layout, screen size classes, dialogs
 * and activity transitions.
 */
public class UI {
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it; one instance serves every caller.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void onClick(View view, Runnable action) {
        // Replaces any earlier click listener; the tapped view is ignored and action runs on each
        // tap.
        if (view != null) view.setOnClickListener(v -> action.run());
    }

    public static void setVisibility(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the view; a shown view runs onClick when tapped. */
    public static void setVisibility(View view, boolean visible, Runnable onClick) {
        setVisibility(view, visible);
        // The listener is set only when the view is shown; a hidden view keeps whatever listener
        // it already had.
        if (view != null && visible) onClick(view, onClick);
    }

    public static void runDelayed(long millis, Runnable runnable) {
        // The delay counts from this call, and nothing here keeps a way to cancel the posted
        // runnable.
        mainHandler.postDelayed(runnable, millis);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the focused view's window token, so with nothing focused
        // the call does nothing.
        if (focus != null && imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void removeChildFromParent(View child) {
        // A view with no parent, or a parent that is not a ViewGroup, is left as it is.
        if (child != null && child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    public static void addChildViewMatchParent(View child, View parent) {
        addChildViewMatchParent(child, parent, 0);
    }

    /** Moves child into parent (a ViewGroup), filling it less margin dp on each side. */
    public static void addChildViewMatchParent(View child, View parent, int margin) {
        if (!(parent instanceof ViewGroup) || child == null) return;
        // Detaching first is required, because addView throws for a child that still has a parent.
        removeChildFromParent(child);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Example: a margin of 8 dp at density 2.0 gives 16 px on each of the four sides.
        int px = dpToPixels(margin);
        params.setMargins(px, px, px, px);
        ((ViewGroup) parent).addView(child, params);
    }

    public static int dpToPixels(float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 3 is 4.5, which becomes 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int screenWidthPixels() {
        // The width follows the current orientation, so it changes when the device rotates.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The screen's diagonal in inches. */
    public static double screenInches() {
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        // Each side in inches is pixels over dots per inch. Example: 1080 px at 420 xdpi is 2.57
        // in and 1920 px at 420 ydpi is 4.57 in, giving a diagonal of about 5.24.
        double w = m.widthPixels / (double) m.xdpi;
        double h = m.heightPixels / (double) m.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    /** Bike-computer class screens: the shorter side under 320 dp. */
    public static boolean isTinyScreen() {
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        // The shorter side is converted to dp. Example: 480 px at density 1.5 is exactly 320 dp,
        // so it does not count as tiny because the test is strict.
        return Math.min(m.widthPixels, m.heightPixels) / m.density < 320;
    }

    public static boolean is4InchScreenOrLess() {
        return screenInches() <= 4.0;
    }

    public static boolean isTablet(Context context) {
        // The size bits are compared as ordered constants, so both large and xlarge layouts count
        // as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Yes/No dialog that runs onConfirm on Yes. */
    public static void showConfirmationDialog(Context context, String title, String message, Runnable onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (d, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.no, (d, which) -> d.dismiss())
                .show();
    }

    public static void showDisplaySettings(Activity activity) {
        showDisplaySettings(activity, true);
    }

    public static void showDisplaySettings(Activity activity, boolean showLockButton) {
        if (activity == null) return;
        Intent intent = new Intent(activity, DisplaySettingsActivity.class);
        // DisplaySettingsActivity must read this key; the one-argument overload always passes
        // true.
        intent.putExtra("showLockButton", showLockButton);
        activity.startActivity(intent);
    }

    public static void pushTransition(Activity activity) {
        // The enter and exit animations come from AnimationTransition; popTransition uses its
        // slide-out-right pair for going back.
        AnimationTransition t = AnimationTransition.push();
        activity.overridePendingTransition(t.enter, t.exit);
    }

    public static void popTransition(Activity activity) {
        AnimationTransition t = AnimationTransition.slideOutRight();
        activity.overridePendingTransition(t.enter, t.exit);
    }

    public static void slideUpTransition(Activity activity) {
        // The incoming screen slides up while the current one stays in place under it.
        activity.overridePendingTransition(R.anim.anim_slide_in_up, R.anim.stay_animation);
    }

    public static void slideDownTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.stay_animation, android.R.anim.fade_out);
    }

    /**
     * The target angle reached by the shorter way round from current: the returned value differs
     * from current by at most 180 degrees and points the same way as target.
     */
    public static float shorestPathRotation(float current, float target) {
        // Java's % keeps the sign, so 540 is added to make the operand positive; delta lands in
        // [-180, 180). Example: current 350 and target 10 give (-340 + 540) % 360 - 180 = 20, so
        // the result is 370 rather than 10.
        float delta = ((target - current) % 360f + 540f) % 360f - 180f;
        return current + delta;
    }

    public static void makeBold(TextView view) {
        view.setTypeface(Typeface.create(view.getTypeface(), Typeface.BOLD));
    }

    public static void unBold(TextView view) {
        view.setTypeface(Typeface.create(view.getTypeface(), Typeface.NORMAL));
    }

    public static void setLayoutWeightWithLinearLayout(View view, float weight) {
        // The cast requires the view's parent to be a LinearLayout; setting the params again makes
        // the weight take effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }

    public static void setLayoutHeightWithLinearLayout(View view, int heightPixels) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The height is in pixels, not dp.
        params.height = heightPixels;
        view.setLayoutParams(params);
    }

    /** Gives the view a background of the colour with corners of the radius (px). */
    public static void roundCorners(View view, float radius, int color) {
        // A new drawable replaces any existing background, and outline clipping keeps the content
        // inside the rounded corners.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        view.setBackground(background);
        view.setClipToOutline(true);
    }

    public static void setPadding(View view, int padding) {
        // The same pixel value is applied to all four sides.
        view.setPadding(padding, padding, padding, padding);
    }
}
