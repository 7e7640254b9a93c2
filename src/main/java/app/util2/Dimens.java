package app.util2;

import android.graphics.Color;

import com.velvono.xertebc.pro.R;

/**
 * Shared chart colours: resource ids for the sample charts, and the ARGB stops of the seek bar
 * gradient (dark at the ends, bright in the middle).
 */
public final class Dimens {
    public static final int accentColor = R.color.flatOrange;
    public static final int primaryColor = R.color.colorPrimary;
    public static final int gradientOuter = Color.rgb(0x1E, 0x88, 0xE5);
    public static final int gradientInner = Color.rgb(0x43, 0xA0, 0x47);
    public static final int gradientCenter = Color.rgb(0xFD, 0xD8, 0x35);
}
