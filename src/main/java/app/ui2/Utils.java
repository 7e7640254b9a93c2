/*
 * Static UI helpers: colour packing, clamping, time formatting, screen scale, receiver
 * registration and view binding. Process-wide caches for DecimalFormat, Typeface and colour
 * lookups are filled on first use and never cleared. decimalFormatCache and colorCache are
 * HashMaps without locking, while typefaceCache is a Hashtable.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import app.compat.ReceiverCompat;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Hashtable;

public abstract class Utils {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    public static final Hashtable typefaceCache = new Hashtable();
    public static final HashMap decimalFormatCache = new HashMap();
    public static final HashMap colorCache = new HashMap();
    /**
     * Fixed opaque colours, computed once in the static block from channel fractions between 0 and
     * 1.
     */
    public static final int COLOR_BLUE;
    public static final int COLOR_GREEN;
    public static final int COLOR_YELLOW;
    public static final int COLOR_ORANGE;
    public static final int COLOR_RED;
    public static final int COLOR_PURPLE;
    public static final int COLOR_PINK;
    public static final int COLOR_PINK_TRANSLUCENT;

    static {
        COLOR_BLUE = argb(1.0F, 0.29F, 0.56F, 0.89F);
        COLOR_GREEN = argb(1.0F, 0.49F, 0.83F, 0.13F);
        COLOR_YELLOW = argb(1.0F, 0.97F, 0.91F, 0.11F);
        COLOR_ORANGE = argb(1.0F, 0.96F, 0.65F, 0.14F);
        COLOR_RED = argb(1.0F, 0.82F, 0.01F, 0.11F);
        COLOR_PURPLE = argb(1.0F, 0.56F, 0.07F, 1.0F);
        COLOR_PINK = argb(1.0F, 0.89F, 0.29F, 0.53F);
        // Same channels as COLOR_PINK at half alpha. 0.5 × 255 + 0.5 gives 128.
        COLOR_PINK_TRANSLUCENT = argb(0.5F, 0.89F, 0.29F, 0.53F);
    }

    /**
     * Each fraction is scaled to 0..255, with 0.5 added so the truncation rounds half up. For
     * example, 0.29 gives 74.45, which becomes 74. The results are then packed as alpha, red,
     * green and blue bytes. Values outside 0..1 are not clamped and carry into the neighbouring
     * byte.
     */
    public static int argb(float alpha, float red, float green, float blue) {
        int a = (int)(alpha * 255.0F + 0.5F);
        int r = (int)(red * 255.0F + 0.5F);
        int g = (int)(green * 255.0F + 0.5F);
        int b = (int)(blue * 255.0F + 0.5F);
        return a << 24 | r << 16 | g << 8 | b;
    }

    public static void formatBytes(byte[] bytes) {
        if (bytes == null) {
            return;
        }

        for (int i = 0; i < bytes.length; ++i) {
            String.format("0x%02X", 255 & bytes[i]);
        }
    }

    /**
     * Parameter order is min, max, then value. A NaN value fails both comparisons and is returned
     * unchanged.
     */
    public static double clamp(double min, double max, double value) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * Works on the value truncated to int, so fractions of a second are dropped. For example,
     * 3725.9 gives "1:02:05" and −75 gives "-1:15". NaN yields "--".
     */
    public static String formatDuration(Number value){
        if (Double.isNaN(value.doubleValue()))
            return "--";
        boolean negative = value.intValue() < 0;
        int val = negative ? -value.intValue() : value.intValue();
        int hours = (int) Math.floor(val / 3600);
        int minutes = (int) Math.floor((val - hours * 3600) / 60);
        int seconds = (int) Math.floor((val - (hours * 3600 + minutes * 60)));
        if (hours > 0)
            return negative ? String.format("-%d:%02d:%02d", hours, minutes, seconds) : String.format("%d:%02d:%02d", hours, minutes, seconds);
        else
            return negative ? String.format("-%d:%02d", minutes, seconds) : String.format("%d:%02d", minutes, seconds);
    }

    /**
     * Drops seconds and shows only minutes below an hour. For example, 3725 gives "1:02" and 125
     * gives "2". NaN yields "---".
     */
    public static String formatMinutes(Double value) {

        if (Double.isNaN(value.doubleValue()))
            return "---";
        boolean negative = value.intValue() < 0;
        int val = negative ? -value.intValue() : value.intValue();
        int hours = (int) Math.floor(val / 3600);
        int minutes = (int) Math.floor((val - hours * 3600) / 60);

        if (hours > 0)
            return negative ? String.format("-%d:%02d", hours, minutes) :
                    String.format("%d:%02d", hours, minutes);
        else
            return negative ? String.format("-%d", minutes) : String.format("%d", minutes);
    }

    /**
     * Below 3600 the result comes from formatDuration, including seconds. Otherwise it comes from
     * formatMinutes in h:mm form. Any negative value is below 3600, so −4000 gives "-1:06:40".
     */
    public static String formatTime(Double value){
        if(value < 3600){
            return formatDuration(value);
        }else{
            return formatMinutes(value);
        }
    }


    public static float getScale(Context context){
        DisplayMetrics display;
        if(context == null){
            display = Resources.getSystem().getDisplayMetrics();
        }else {
            display = context.getResources().getDisplayMetrics();
        }
        // The scale is the longer screen side in pixels divided by 512, so a 1920×1080 display
        // gives 3.75. A null context falls back to the system display metrics.
        return Math.max(display.heightPixels, display.widthPixels) / 512.0F;
    }
    /**
     * Equal pattern strings share one DecimalFormat instance, so any change one caller makes to it
     * is seen by all others.
     */
    public static DecimalFormat getDecimalFormat(String format){
        DecimalFormat decimalFormat;
        if (decimalFormatCache.containsKey(format)) {
            decimalFormat = (DecimalFormat) decimalFormatCache.get(format);
        } else {
            decimalFormat = new DecimalFormat(format);
            decimalFormatCache.put(format, decimalFormat);
        }
        return decimalFormat;
    }
    /**
     * If creation throws, the trace is printed, null is returned and nothing is cached, so the
     * next call tries again.
     */
    public static Typeface getCondensedTypeface(){
        Typeface tf = (Typeface) typefaceCache.get("sans-serif-condensed");
        if (tf == null) {
            try {
                tf = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
            typefaceCache.put("sans-serif-condensed", tf);
        }
        return tf;
    }

	/**
	 * From Android O on, registration goes through ReceiverCompat; earlier versions call
	 * registerReceiver directly. Both register on the application context, so the registration is
	 * not tied to the passed context.
	 */
	public static Intent registerReceiverCompat(ContextWrapper context, BroadcastReceiver receiver, IntentFilter filter){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			return ReceiverCompat.registerReceiver(context.getApplicationContext(), receiver, filter);
		}else{
			return context.getApplicationContext().registerReceiver(receiver, filter);

		}
	}

	/**
	 * Each colour is resolved once per resource ID, using the first caller's theme. Later calls
	 * return that cached value whatever theme they pass.
	 */
	public static int getCachedColor(Context context, int colorRes){
		if(!colorCache.containsKey(colorRes))
			colorCache.put(colorRes, context.getResources().getColor(colorRes, context.getTheme()));
		return (Integer) colorCache.get(colorRes);
	}

	/** True for null and for "". */
	public static boolean isEmpty(String text){
		return text == null || text.length() == 0;
	}

	/** The user's font size setting (1.0 at the default size). */
	public static float getFontScale(Context context){
		return context.getResources().getConfiguration().fontScale;
	}

	public static void onClick(View view, View.OnClickListener listener){
		view.setOnClickListener(listener);
	}

	/** Lays child over the whole of parent (a ViewGroup, the fragment's root view) as its last child. */
	public static void attach(View child, View parent){
		((android.view.ViewGroup) parent).addView(child, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the view (GONE otherwise) and runs action on each click; a null action leaves the view
	 * without a click listener.
	 */
	public static void bind(View view, Runnable action, boolean visible){
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		view.setOnClickListener(action == null ? null : v -> action.run());
	}
}
