/*
 * Gathers stateless helpers used across screens: power-gauge colours, two fixed-size buffers, a
 * button dialog builder, number, time and date formatting, typefaces and small array and string
 * lookups. getDefaultPowerColor picks one of the gauge constants by comparing a power with the
 * threshold and the 30-second best of a ShiftController's fatigue measurement. genericDialog links
 * each GenericButton to the dialog it builds, so a button's click handler can close that dialog
 * through dismiss(). Number and time formats are pinned to Locale.US, so separators stay the same
 * under any device language. isUsing24TimeFormat is the only helper that reaches application-wide
 * state, through XertApp's instance.
 */
package com.velvono.xertebc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.xertebc.Receiver.Measurement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Formatting, colours, typefaces, small collections and the generic button dialog.
 */
public class Util {
    public static final int GAUGE_TP = Color.rgb(76, 175, 80);
    public static final int GAUGE_OTHER = Color.rgb(255, 193, 7);
    public static final int GAUGE_MMP30S = Color.rgb(244, 67, 54);
    /**
     * Uses the local float rgb, which rounds each channel, e.g. 144.0F becomes 144.
     */
    public static final int GAUGE_BREAKTHROUGH = rgb(144.0F, 19.0F, 254.0F);

    /** Maps a value of type U to one of type T. */
    public interface FunctionTU<T, U> {
        /**
         * The result type comes first in the type parameters: map turns a List<U> into a List<T>.
         */
        T eval(U u);
    }

    public interface MapToString<T> {
        String map(T t);
    }

    /** A fixed-length ring buffer: pushing past the capacity overwrites the oldest entry. */
    public static class CircleBuffer<T> {
        /**
         * A raw Object array because generic arrays cannot be created; its slots are in storage
         * order, not oldest first.
         */
        public final Object[] items;
        public int start = 0;
        /**
         * start is the slot of the oldest entry and count the number filled, never more than the
         * capacity.
         */
        public int count = 0;

        public CircleBuffer(int capacity) {
            // A capacity under 1 is raised to 1, so the modulo never divides by zero.
            items = new Object[Math.max(1, capacity)];
        }

        public void push(T item) {
            // Example with capacity 3: after a, b, c, start is 0 and count 3; pushing d writes
            // slot (0+3)%3 = 0 and moves start to 1, so get(0) returns b.
            items[(start + count) % items.length] = item;
            if (count < items.length) count++;
            else start = (start + 1) % items.length;
        }

        /** The i-th entry, oldest first. */
        @SuppressWarnings("unchecked")
        public T get(int i) {
            // i is meant to be 0..size()-1; a larger i wraps modulo the capacity.
            return (T) items[(start + i) % items.length];
        }

        public int size() {
            return count;
        }
    }

    /** Hands back each value after delay further pushes; until then the initial value. */
    public static class DelayQueue<T> {
        public final Object[] items;
        /**
         * The slot holding the oldest value, which is returned and overwritten by the next push.
         */
        public int next = 0;

        public DelayQueue(int delay, T initial) {
            // A delay under 1 becomes 1, where each push returns the value pushed just before it.
            items = new Object[Math.max(1, delay)];
            for (int i = 0; i < items.length; i++) items[i] = initial;
        }

        @SuppressWarnings("unchecked")
        public synchronized T pushDelay(T value) {
            // Example with delay 2 and initial 0: pushing 5 returns 0, pushing 6 returns 0,
            // pushing 7 returns 5.
            T out = (T) items[next];
            items[next] = value;
            next = (next + 1) % items.length;
            return out;
        }
    }

    /** A dialog button; dismiss() closes the dialog it was shown in. */
    public abstract static class GenericButton implements View.OnClickListener {
        public final String name;
        public final int color;
        /**
         * Set by genericDialog when the button is added; until then dismiss does nothing.
         */
        public Dialog dialog;

        public GenericButton(String name) {
            // A colour of 0 means none: genericDialog keeps the default button background.
            this(name, 0);
        }

        public GenericButton(String name, int color) {
            this.name = name;
            this.color = color;
        }

        public void dismiss() {
            if (dialog != null) dialog.dismiss();
        }
    }

    public static int rgb(float r, float g, float b) {
        // Each channel is rounded to the nearest integer; Color.rgb expects 0..255.
        return Color.rgb(Math.round(r), Math.round(g), Math.round(b));
    }

    public static Dialog genericDialog(Context context, String title, DialogInterface.OnDismissListener onDismiss,
                                       int width, int height, GenericButton... buttons) {
        // Builds the dialog with no content view, only the title and buttons.
        return genericDialog(context, title, null, onDismiss, width, height, buttons);
    }

    /**
     * A dialog with an optional title, the content view on top and one full-width button per
     * GenericButton below it. width and height (MATCH_PARENT -1, WRAP_CONTENT -2, or pixels) size
     * the window once shown. The caller shows the dialog.
     */
    public static Dialog genericDialog(Context context, String title, View content, DialogInterface.OnDismissListener onDismiss,
                                       final int width, final int height, GenericButton... buttons) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (content != null) {
            layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        if (title != null) builder.setTitle(title);
        // The dialog is created before the buttons so each button can keep a reference to it.
        final AlertDialog dialog = builder.create();
        for (GenericButton b : buttons) {
            Button button = new Button(context);
            button.setText(b.name);
            if (b.color != 0) button.setBackgroundColor(b.color);
            // The GenericButton is itself the listener, so each subclass's onClick runs on tap.
            button.setOnClickListener(b);
            b.dialog = dialog;
            layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (onDismiss != null) dialog.setOnDismissListener(onDismiss);
        // The window size is applied in the show listener, so it is set again every time the
        // dialog is shown.
        dialog.setOnShowListener(d -> {
            Window window = dialog.getWindow();
            if (window != null) window.setLayout(width, height);
        });
        return dialog;
    }

    public static int resolveColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    /** Green below threshold, red from the 30-second best power available, yellow between. */
    public static int getDefaultPowerColor(ShiftController sc, double power) {
        // With no controller, the colour is always yellow.
        if (sc == null) return GAUGE_OTHER;
        double tp = sc.mFatigueMeasurement.getTp();
        // Threshold is tested first, so power equal to threshold is green, and power at or above
        // the 30-second best is red.
        if (power <= tp) return GAUGE_TP;
        if (power >= sc.mFatigueMeasurement.getMmp(30.0)) return GAUGE_MMP30S;
        return GAUGE_OTHER;
    }

    /** A pattern ("0.0"), or a digit count ("1" for one decimal); always with a '.' separator. */
    public static DecimalFormat getDecimalFormat(String spec) {
        String pattern = spec;
        // A digit count such as "2" becomes "0.00"; "0" stays the plain pattern "0" with no
        // decimals. Any other text is used as a DecimalFormat pattern, and DecimalFormat throws
        // for an invalid one.
        if (spec.matches("\\d+") && !spec.equals("0")) {
            StringBuilder b = new StringBuilder("0.");
            for (int i = Integer.parseInt(spec); i > 0; i--) b.append('0');
            pattern = b.toString();
        }
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** h:mm:ss, or m:ss under an hour; "--" for negative or non-finite times. */
    public static String formatTime(double seconds) {
        if (Double.isNaN(seconds) || Double.isInfinite(seconds) || seconds < 0) return "--";
        // The fraction is dropped: 3725.9 s becomes 3725 s, shown as 1:02:05, and 59.9 s shows as
        // 0:59.
        long s = (long) seconds;
        long h = s / 3600, m = (s % 3600) / 60, sec = s % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, sec)
                : String.format(Locale.US, "%d:%02d", m, sec);
    }

    /** h:mm from seconds. */
    public static String formatTimeHours(double seconds) {
        if (Double.isNaN(seconds) || Double.isInfinite(seconds) || seconds < 0) return "--";
        // Truncates to whole minutes: 3599 s is 59 min, shown as 0:59, and 7260 s is 121 min,
        // shown as 2:01.
        long minutes = (long) (seconds / 60.0);
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }

    public static String formatElapsedTime(long seconds) {
        // Negative input is clamped to 0 before DateUtils formats it.
        return DateUtils.formatElapsedTime(Math.max(0, seconds));
    }

    /** "Today", "Yesterday" or the date with weekday; "" for no date. */
    public static String activityDateString(Date date, Context context) {
        if (date == null) return "";
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // Only dates in the same calendar year are compared. A date from 31 December seen on 1
        // January, or any future date, gets the formatted date instead of Today or Yesterday.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) return "Today";
            if (days == 1) return "Yesterday";
        }
        return DateUtils.formatDateTime(context, date.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL);
    }

    /** The number of entries of ascending x that are not above xi. */
    public static int binarySearch(double[] x, double xi) {
        // Works as an upper-bound search on ascending x. Example with x = {1, 2, 2, 5}: xi = 2
        // gives 3, xi = 0 gives 0, xi = 9 gives 4; an empty array gives 0.
        int lo = 0, hi = x.length;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (x[mid] <= xi) lo = mid + 1;
            else hi = mid;
        }
        return lo;
    }

    public static double cap(double lo, double hi, double value) {
        // When lo is greater than hi the result is lo. Example: cap(0, 100, 130) gives 100.
        return Math.max(lo, Math.min(hi, value));
    }

    /** Scale from dp to pixels that ignores the user's font size setting. */
    public static float getConstScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static void constScaleText(Context context, Paint paint, float size) {
        // size is in dp: 12 at density 2.75 gives a 33 px text size.
        paint.setTextSize(size * getConstScale(context));
    }

    public static Typeface robotoTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static void robotoTypeface(Paint paint, Context context) {
        paint.setTypeface(robotoTypeface(context));
    }

    public static void boldTypeface(Paint paint, Context context) {
        paint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }

    public static void defaultTypeface(TextView view) {
        view.setTypeface(robotoTypeface(view.getContext()));
    }

    /** A font from assets/fonts/ by file name, or the system family of that name. */
    public static Typeface getTypeface(String name, Context context) {
        try {
            // createFromAsset throws a RuntimeException when the asset is missing; the name is
            // then tried as a system family.
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        } catch (RuntimeException e) {
            return Typeface.create(name, Typeface.NORMAL);
        }
    }

    public static <T> String[] mapString(T[] items, MapToString<T> mapper) {
        String[] out = new String[items.length];
        // The output keeps the input's order and length.
        for (int i = 0; i < items.length; i++) out[i] = mapper.map(items[i]);
        return out;
    }

    public static <T, U> List<T> map(List<U> items, FunctionTU<T, U> f) {
        List<T> out = new ArrayList<>();
        // A null list gives a new empty list rather than null.
        if (items != null) {
            for (U u : items) out.add(f.eval(u));
        }
        return out;
    }

    /** Picker labels: each measurement's title, with its unit when it has one. */
    public static String[] stringArray(Measurement[] measurements, String[] references) {
        // references only limits the length. Example: 5 measurements and 3 references give labels
        // for the first 3 measurements.
        String[] out = new String[Math.min(measurements.length, references.length)];
        for (int i = 0; i < out.length; i++) {
            Measurement m = measurements[i];
            // Only a null unit drops the suffix; an empty unit still adds " - ".
            out[i] = m.getUnit() != null ? m.getTitleText() + " - " + m.getUnit() : m.getTitleText();
        }
        return out;
    }

    public static boolean containsAny(String text, String[] words) {
        if (text == null) return false;
        // Both sides are lowercased under Locale.US, so the match ignores case; an empty word
        // matches any non-null text.
        String lower = text.toLowerCase(Locale.US);
        for (String w : words) {
            if (lower.contains(w.toLowerCase(Locale.US))) return true;
        }
        return false;
    }

    public static int indexOfString(String s, String[] items) {
        for (int i = 0; i < items.length; i++) {
            // Returns the first exact match; a null s never matches and gives -1.
            if (items[i].equals(s)) return i;
        }
        return -1;
    }

    public static String firstWord(String s) {
        if (s == null) return null;
        String t = s.trim();
        int space = t.indexOf(' ');
        // Splits only at the first space after trimming: "  Hello world" gives "Hello", and text
        // without a space comes back whole.
        return space < 0 ? t : t.substring(0, space);
    }

    public static boolean isUsing24TimeFormat() {
        Context context = XertApp.getInstance();
        // With no app instance the 24-hour format is assumed.
        return context == null || DateFormat.is24HourFormat(context);
    }

    /** The am/pm part after the last space of a time text, or "". */
    public static String amPMFromTimeString(String time) {
        int space = time.lastIndexOf(' ');
        // Example: "7:05 PM" gives "PM", and "19:05" gives "".
        return space < 0 ? "" : time.substring(space + 1).trim();
    }

    public static void vibrate(long millis, Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator are skipped; the vibration is one shot at the default
        // amplitude.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    public static void ClearCookies(Context context) {
        CookieManager cookies = CookieManager.getInstance();
        // Cookies are removed without a callback, and flush writes the change to storage.
        cookies.removeAllCookies(null);
        cookies.flush();
    }
}
