/*
 * Groups independent top-level helpers: file and stream copying, screen-size checks, focus
 * geometry on Rects, closed-form power and energy formulas, view and dialog setup, image loading,
 * date-string parsing, key-event dispatch before Android P, and a handler for undeliverable
 * errors. A few helpers call each other: copyRawResourceToFile uses copyStreamToFile and
 * closeQuietly, isBestFocusCandidate uses the overlap and gap helpers, computeIntegral uses
 * computeExponentialTerm, dateToTimestamp uses findDelimiterIndex, and showSimpleDialog uses
 * showDialog. The nullable globals are process-wide caches. isInstantApp keeps its answer per
 * application context, dispatchKeyEventCompat keeps the results of its reflection lookups, and
 * fallbackAllowed switches off a failing layout-suppression call.
 */
@file:JvmName("StringResources")
@file:JvmMultifileClass

package singleton

import A5.c_2
import app.home.ui.SaveRideTask
import H0.A_2
import H0.n_2
import H0.q
import H0.x_2
import H0.z_2
import io.reactivex.rxjava3.internal.util.ExceptionHelper
import Q.N_2
import Q.O_2
import T0.e_2
import T0.f_2
import T0.h_2
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.StrictMode
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import c7.k_2
import com.velvono.xertebc.MainService
import com.velvono.xertebc.XertApp
import com.velvono.xertebc.home.RecordingActivity
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt
import org.json.JSONObject
import app.ui3.DebouncedClickListener
import app.ui3.ActionClickListener

/**
 * Application context for which instantApp was last computed; isInstantApp reuses the cached
 * answer only while the same context object is passed again.
 */
var appContext: Context? = null

/**
 * Cached result of isInstantApp; null before the first call and reset to null while a
 * recomputation runs.
 */
var instantApp: Boolean? = null

/**
 * Set after the first reflective lookup of onMenuKeyEvent, whether or not it found the method, so
 * the lookup runs once per process.
 */
var menuKeyMethodChecked = false

/**
 * Method found on the class of the first action bar seen; it is reused for every later action bar,
 * or stays null when the lookup failed.
 */
var onMenuKeyEventMethod: Method? = null

/**
 * Set after the first attempt to open Dialog's key listener field, whether or not it succeeded.
 */
var dialogKeyListenerChecked = false

/**
 * Accessible handle to Dialog.mOnKeyListener, or null if the field was not found.
 */
var dialogOnKeyListenerField: Field? = null


/**
 * Maps the whole content behind the uri read-only. It returns null when the resolver gives no
 * descriptor or an IOException occurs. The descriptor and stream are closed on exit, but the
 * returned buffer stays usable, because a FileChannel mapping does not depend on the channel
 * staying open.
 */
fun Context.mapToBuffer(uri: Uri): MappedByteBuffer? {
    val resolver = this.contentResolver
    try {
        val descriptor: ParcelFileDescriptor = resolver.openFileDescriptor(uri, "r", null) ?: return null
        descriptor.use {
            FileInputStream(it.fileDescriptor).use { fileInputStream ->
                val fileChannel = fileInputStream.channel
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, fileChannel.size())
            }
        }
    } catch (ex: IOException) {
        return null
    }
}

/**
 * Opens the raw resource and passes it to copyStreamToFile, returning its result; the finally
 * block closes the input stream even when copying throws.
 */
fun copyRawResourceToFile(file: File, resources: Resources, resId: Int): Boolean {
    var inputStream: InputStream? = null
    try {
        inputStream = resources.openRawResource(resId)
        return copyStreamToFile(file, inputStream)
    } finally {
        inputStream.closeQuietly()
    }
}

/**
 * Overwrites file with the stream's bytes in 1 KB chunks. It returns true after the end of the
 * stream and false on any IOException. The input stream is left open for the caller.
 */
fun copyStreamToFile(file: File, inputStream: InputStream): Boolean{
    // Disk writes are allowed on this thread only for the copy; the saved policy is restored in
    // finally, so every exit path resets it.
    val policy = StrictMode.allowThreadDiskWrites()
    var outputStream: FileOutputStream? = null
    try {
        outputStream = FileOutputStream(file, false)
        val buffer = ByteArray(1024)
        var count: Int
        // read returns -1 at the end of the stream; count can be smaller than the buffer, so only
        // count bytes are written each round.
        while (inputStream.read(buffer).also { count = it }  != -1) {
            outputStream.write(buffer, 0, count)
        }
        return true
    } catch (ex: IOException) {
        ex.message
    } finally {
        outputStream.closeQuietly()
        StrictMode.setThreadPolicy(policy)
    }
    return false
}

fun checkOffsetAndCount( size: Long, offset: Long, byteCount: Long) {
    // offset or byteCount is negative exactly when either sign bit is set, so one comparison
    // catches both negatives. The last test is written as a subtraction so that no sum overflows.
    // Example: size=10, offset=8, byteCount=3 gives 2 < 3 and throws.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

/**
 * Estimates the physical diagonal in inches from pixel counts and per-axis dpi. Example: 720x1280
 * px at 320 dpi on both axes gives 2.25 by 4.0 inches, a diagonal of about 4.59, so the result is
 * false.
 */
fun isSmallScreen(): Boolean {
    val dm = Resources.getSystem().displayMetrics
    val screenWidth = dm.widthPixels.toDouble() / dm.xdpi
    val screenHeight = dm.heightPixels.toDouble() / dm.ydpi
    val size = sqrt(screenHeight.pow(2.0) + screenWidth.pow(2.0))
    return size <= 4.0
}

@Synchronized
fun isInstantApp(context: Context): Boolean {
    val applicationContext = context.applicationContext
    val cachedContext = appContext
    if (cachedContext != null) {
        val cached = instantApp
        if (cached != null && cachedContext === applicationContext) {
            return cached
        }
    }
    instantApp = null
    // When h3.b_2.c() is true, the package manager answers directly; otherwise the answer depends
    // on whether the instant apps runtime class can be loaded.
    if (h3.b_2.c()) {
        instantApp = applicationContext.packageManager.isInstantApp
    } else {
        try {
            context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
            instantApp = true
        } catch (e: ClassNotFoundException) {
            instantApp = false
        }
    }
    appContext = applicationContext
    // Every branch above assigns instantApp, so the non-null assertion holds.
    return instantApp!!
}

/**
 * IOExceptions from close are swallowed and a null receiver is ignored; other exceptions still
 * propagate.
 */
fun Closeable?.closeQuietly() {
    try {
        this?.close()
    } catch (ignored: IOException) {
    }
}

fun Array<Byte?>.toPrimitiveBytes(): ByteArray {
    // Throws IllegalArgumentException at the first null element, so a partial array is never
    // returned.
    return ByteArray(size) { this[it] ?: throw IllegalArgumentException("Byte arrays cannot contain null values.") }
}

/**
 * Orders null before any non-null value; identical references, including two nulls, give 0 without
 * calling compareTo.
 */
fun <T : Comparable<T?>?> compareNullable(a: T?, b: T?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1

    return a.compareTo(b)
}

/**
 * Converts pixels to dp by dividing by density. Example: 480x800 px at density 1.5 is 320x533 dp,
 * so the result is false. The screen counts as small if its height is at most 480 dp or its width
 * at most 240 dp.
 */
fun isSmallDpScreen(): Boolean {
    val displayMetrics = Resources.getSystem().displayMetrics
    var widthDp = displayMetrics.widthPixels / displayMetrics.density
    var heightDp = displayMetrics.heightPixels / displayMetrics.density
    return heightDp <= 480 || widthDp <= 240
}

/**
 * Decides whether destRect should replace bestRect as the focus target from srcRect. destRect must
 * share srcRect's perpendicular span, as tested by isOverlappingInDirection, and bestRect must
 * not. destRect then wins if bestRect is not fully ahead, if the direction is horizontal, or if
 * its gap is smaller than bestRect's far-edge distance.
 */
fun isBestFocusCandidate(direction: Int, srcRect: Rect, destRect: Rect, bestRect: Rect): Boolean {
    val destRectOutsideSrcRectInDirection = isOverlappingInDirection(direction, srcRect, destRect)
    val bestRectOutsideSrcRectInDirection = isOverlappingInDirection(direction, srcRect, bestRect)

    // Returns false when bestRect already overlaps srcRect's span or destRect does not.
    if (bestRectOutsideSrcRectInDirection || !destRectOutsideSrcRectInDirection) {
        return false
    }
    // Whether the best rect lies fully in the given direction from the source rect.
    val bestRectAhead = when (direction) {
        View.FOCUS_LEFT -> srcRect.left >= bestRect.right
        View.FOCUS_UP -> srcRect.top >= bestRect.bottom
        View.FOCUS_RIGHT -> srcRect.right <= bestRect.left
        View.FOCUS_DOWN -> srcRect.bottom <= bestRect.top

        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
    if (!bestRectAhead) {
        return true
    }
    // For left and right, overlap alone decides once bestRect is fully ahead; only up and down
    // compare distances.
    if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
        return true
    }
    val gap = getGapInDirection(direction, srcRect, destRect)
    val farEdgeDistance = when (direction) {
        View.FOCUS_LEFT -> srcRect.left - bestRect.left
        View.FOCUS_UP -> srcRect.top - bestRect.top
        View.FOCUS_RIGHT -> bestRect.right - srcRect.right
        View.FOCUS_DOWN -> bestRect.bottom - srcRect.bottom

        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
    // max(1, ...) keeps the threshold at least 1. Example for FOCUS_DOWN: src.bottom=100 and
    // dest.top=130 give a gap of 30; best.bottom=200 gives 100; 30 < 100, so the result is true.
    return gap < max(1, farEdgeDistance)
}

/**
 * True when the rects share any extent on the axis perpendicular to the direction; touching edges
 * count because both comparisons are inclusive.
 */
fun isOverlappingInDirection(direction: Int, srcRect: Rect, destRect: Rect): Boolean {
    return when (direction) {
        View.FOCUS_LEFT, View.FOCUS_RIGHT -> destRect.bottom >= srcRect.top && destRect.top <= srcRect.bottom
        View.FOCUS_UP, View.FOCUS_DOWN -> destRect.right >= srcRect.left && destRect.left <= srcRect.right
        else ->
            throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
}

/**
 * True when destRect lies in the direction from srcRect. Example for FOCUS_LEFT: src spans
 * 100..200 and dest spans 50..150; src.right 200 > 150 and src.left 100 > 50, so the result is
 * true.
 */
fun isBeyondInDirection(direction: Int, srcRect: Rect, destRect: Rect): Boolean {
    return when (direction) {
        View.FOCUS_LEFT -> (srcRect.right > destRect.right || srcRect.left >= destRect.right) && srcRect.left > destRect.left
        View.FOCUS_RIGHT -> (srcRect.left < destRect.left || srcRect.right <= destRect.left) && srcRect.right < destRect.right
        View.FOCUS_UP -> (srcRect.bottom > destRect.bottom || srcRect.top >= destRect.bottom) && srcRect.top > destRect.top
        View.FOCUS_DOWN -> (srcRect.top < destRect.top || srcRect.bottom <= destRect.top) && srcRect.bottom < destRect.bottom

        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
}

/**
 * Distance from srcRect's leading edge to destRect's near edge; overlapping rects give a negative
 * raw value, which is clamped to 0.
 */
fun getGapInDirection(direction: Int, srcRect: Rect, destRect: Rect): Int {
    return when (direction) {
        View.FOCUS_LEFT -> srcRect.left - destRect.right
        View.FOCUS_RIGHT -> destRect.left - srcRect.right
        View.FOCUS_UP -> srcRect.top - destRect.bottom
        View.FOCUS_DOWN -> destRect.top - srcRect.bottom

        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }.coerceAtLeast(0)
}

/**
 * Distance between the centers on the perpendicular axis; height()/2 and width()/2 use integer
 * division, so for odd sizes the center rounds down.
 */
fun getCenterDistanceInDirection(direction: Int, srcRect: Rect, destRect: Rect): Int {
    return when (direction) {
        View.FOCUS_LEFT,
        View.FOCUS_RIGHT -> {
            val center = srcRect.top + srcRect.height() / 2
            val destCenter = destRect.top + destRect.height() / 2
            abs(center - destCenter)
        }

        View.FOCUS_UP,
        View.FOCUS_DOWN -> {
            val center = srcRect.left + srcRect.width() / 2
            val destCenter = destRect.left + destRect.width() / 2
            abs(center - destCenter)
        }

        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
}


/**
 * Evaluates a closed-form expression whose formula switches at startCharge 1800.0. Up to that
 * value it is computeStepValue's expression without the duration cap. A negative radicand makes
 * sqrt return NaN, and tau2 equal to endCharge divides by zero.
 */
fun solveEquationRoot(startCharge: Double, endCharge: Double, tau2: Double, duration: Double, Wr: Double): Double {
    val vo = tau2 - Wr / 400.0
    return if (startCharge <= 1800.0) {
        val a = endCharge * 4.0 * startCharge * duration +
                (startCharge.pow(2.0) * (endCharge.pow(2.0) * 4.0) +
                        (startCharge.pow(2.0) * (tau2.pow(2.0) * 4.0) - startCharge.pow(2.0) * (8.0 * tau2 * endCharge) - tau2 * 4.0 * startCharge * duration))
        val b = sqrt(Wr.pow(2.0) + a) * -Wr
        val c = endCharge * 2.0 * startCharge * duration +
                (startCharge.pow(2.0) * (tau2.pow(2.0) * 2.0) + b - startCharge.pow(2.0) * (tau2 * 2.0 * endCharge) - tau2 * 2.0 * startCharge * duration)
        (Wr.pow(2.0) + c) / ((tau2 - endCharge) * (startCharge.pow(2.0) * 2.0))
    } else {
        // Above 1800.0 a separate form is used. The radicand is floored at 1.0, so sqrt never sees
        // a negative value, and a non-positive denominator returns endCharge instead of dividing.
        val a = startCharge / 3600.0 * 120.0 + 2000.0
        val b = (Wr / (34.0 * a) + vo / tau2 / 2.0) / (a * 1000.0)
        val poly = startCharge.pow(2.0) * (b.pow(2.0) * (Wr * 400.0)) + startCharge.pow(3.0) * (b.pow(2.0) * Wr)
        val varResult = startCharge.pow(2.0) * 160000.0 - poly * ((-startCharge * Wr - Wr * 400.0 - vo * 400.0 * startCharge) * 4.0)
        val root = sqrt(max(1.0, varResult)) - 400.0 * startCharge
        val denominator = poly * 2.0
        if (denominator > 0.0) root / denominator else endCharge
    }
}

/**
 * Same expression as the lower branch of solveEquationRoot, but duration is first capped at Wr.
 * Example: duration 500 with Wr 300 is evaluated as 300.
 */
fun computeStepValue(startCharge: Double, endCharge: Double, tau2: Double, duration: Double, Wr: Double): Double {
    var duration = duration
    if (duration > Wr) duration = Wr
    val a = endCharge * 4.0 * startCharge * duration +
            (startCharge.pow(2.0) * (endCharge.pow(2.0) * 4.0) +
                    (startCharge.pow(2.0) * (tau2.pow(2.0) * 4.0) - startCharge.pow(2.0) * (8.0 * tau2 * endCharge) - tau2 * 4.0 * startCharge * duration))
    val b = sqrt(Wr.pow(2.0) + a) * -Wr
    val c = endCharge * 2.0 * startCharge * duration +
            (startCharge.pow(2.0) * (tau2.pow(2.0) * 2.0) + b - startCharge.pow(2.0) * (tau2 * 2.0 * endCharge) - tau2 * 2.0 * startCharge * duration)
    return (Wr.pow(2.0) + c) / ((tau2 - endCharge) * (startCharge.pow(2.0) * 2.0))
}

/**
 * Derives Tau, Ps, tRec, A and tF from the inputs, then returns 1 minus an exponential capped at
 * 1. Because exp is positive, any finite result lies in [0, 1); NaN propagates if an intermediate
 * value is undefined.
 */
fun computeFractionComplete(startPower: Double, power: Double, WPrime: Double, duration: Double): Double {
    val Tau = WPrime / 400.0
    val Ps = power - Tau
    val tRec = WPrime * 2.0 / 400.0 + Ps
    val A = Tau / 2.0 - Ps / 100.0
    val tF = (sqrt(Ps * Ps + (tRec * tRec + (4.0 * A * Ps + -4.0 * A * tRec) - 2.0 * tRec * Ps)) + tRec + Ps) * 0.5
    return 1.0 - min(1.0, exp((tF - startPower) * (-(tRec - tF) / (tRec - Ps)) / (-A / ln(1.0 - exp(-Tau / Ps * duration)))))
}

/**
 * Updates TFwork over an interval of length CWF during which power moves linearly from priorPower
 * to Power. Parts above averageAllOutPower add their area above the threshold, and parts below
 * scale the running value through computeExponentialTerm. When the line crosses the threshold,
 * tdelta finds the crossing by linear interpolation and each side is handled separately.
 */
fun computeIntegral(TFwork: Double, CWF: Double, priorPower: Double, Power: Double, averageAllOutPower: Double, Tau: Double): Double {
    if (priorPower >= averageAllOutPower) {
        if (Power < averageAllOutPower) {
            // Example: priorPower 300, Power 200, threshold 250 and CWF 10 give a slope of -10 per
            // unit and tdelta 5. The first 5 units add 5/2*50 = 125, and the remaining 5 are
            // scaled exponentially.
            val tdelta = (averageAllOutPower - priorPower) / ((Power - priorPower) / CWF)
            // tdelta must fall within [0, CWF]; otherwise IllegalStateException is thrown.
            if (tdelta < 0 || tdelta > CWF) throw IllegalStateException()
            return computeExponentialTerm(tdelta / 2.0 * (priorPower - averageAllOutPower) + TFwork, CWF - tdelta, averageAllOutPower, Power, averageAllOutPower, Tau)
        }
        return ((priorPower + Power) / 2.0 - averageAllOutPower) * CWF + TFwork
    }
    if (Power > averageAllOutPower) {
        val tdelta = (averageAllOutPower - priorPower) / ((Power - priorPower) / CWF)
        if (tdelta < 0 || tdelta > CWF) throw IllegalStateException()
        // Here the first tdelta units lie below the threshold and are scaled first; the area above
        // the threshold over the remaining CWF - tdelta is then added unscaled.
        return (CWF - tdelta) * ((averageAllOutPower + Power) / 2.0 - averageAllOutPower) +
                computeExponentialTerm(TFwork, tdelta, priorPower, averageAllOutPower, averageAllOutPower, Tau)
    }
    // The whole interval is at or below the threshold, so only exponential scaling applies.
    return computeExponentialTerm(TFwork, CWF, priorPower, Power, averageAllOutPower, Tau)
}

fun computeExponentialTerm(TFwork: Double, CWF: Double, priorPower: Double, Power: Double, averageAllOutPower: Double, Tau: Double): Double {
    // Multiplies TFwork by exp(meanExcess * CWF / Tau), where meanExcess is the average of the two
    // powers minus averageAllOutPower; a mean below the threshold gives a factor below 1.
    return exp(((priorPower + Power) / 2.0 - averageAllOutPower) * CWF / Tau) * TFwork
}

/**
 * Only changes views that already have LinearLayout parameters. Reassigning layoutParams makes the
 * view request a new layout, which editing the weight in place would not do.
 */
fun setLinearWeight(view: View, weight: Float) {
    if (view.layoutParams is LinearLayout.LayoutParams) {
        val params: LinearLayout.LayoutParams = view.layoutParams as LinearLayout.LayoutParams
        params.weight = weight
        view.layoutParams = params
    }
}

/**
 * Passes 500 ms as the interval to DebouncedClickListener; a null receiver does nothing.
 */
fun View?.setDebouncedClickListener(onDebouncedClick: Runnable?) {
    this?.setOnClickListener(DebouncedClickListener(this, 500L, onDebouncedClick))
}

/**
 * Cleared once the pre-Q call fails with NoSuchMethodError, so later calls on older versions skip
 * the attempt; the flag is shared by every ViewGroup.
 */
var fallbackAllowed = true
/**
 * On Q and above z0.A_2.b is called directly. Below Q it is tried until it throws
 * NoSuchMethodError once; after that, suppression requests are ignored.
 */
fun ViewGroup.setSuppressLayout(suppress: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        z0.A_2.b(this, suppress)
    } else if (fallbackAllowed) {
        try {
            z0.A_2.b(this, suppress)
        } catch (e: NoSuchMethodError) {
            fallbackAllowed = false
        }
    }
}

fun setNormalTypeface(view: TextView) {
    val typface = Typeface.defaultFromStyle(Typeface.NORMAL)
    view.setTypeface(typface)
}

fun setBoldTypeface(view: TextView) {
    val typface = Typeface.defaultFromStyle(Typeface.BOLD)
    view.setTypeface(typface)
}

/**
 * Hiding sets GONE and leaves any existing listener in place; showing with a null listener also
 * keeps the current one.
 */
fun View?.setVisibilityWithClick(listenerToSet: Runnable?, visible: Boolean) {
    this ?: return
    if (!visible) this.visibility = View.GONE
    else {
        this.visibility = View.VISIBLE
        listenerToSet?.let {
            this.setDebouncedClickListener(it)
        }
    }
}

/**
 * Formats the bits as up to eight characters from s7.b_2.a, one per 4-bit nibble from most to
 * least significant. Each shift is masked with 0xF, so negative values produce all eight
 * characters.
 */
fun Int.toHexString(): String {
    if (this == 0) {
        return "0"
    }

    val buffer = CharArray(8)
    buffer[0] = s7.b_2.a[this shr 28 and 0xF]
    buffer[1] = s7.b_2.a[this shr 24 and 0xF]
    buffer[2] = s7.b_2.a[this shr 20 and 0xF]
    buffer[3] = s7.b_2.a[this shr 16 and 0xF]
    buffer[4] = s7.b_2.a[this shr 12 and 0xF]
    buffer[5] = s7.b_2.a[this shr 8 and 0xF]
    buffer[6] = s7.b_2.a[this shr 4 and 0xF]
    buffer[7] = s7.b_2.a[this and 0xF]

    // Skip leading zeros.
    var offset = 0
    while (offset < buffer.size && buffer[offset] == '0') {
        offset++
    }
    return buffer.concatToString(offset, buffer.size)
}

/**
 * Creates a new empty file in the cache directory, named from the process id, thread id and a
 * counter from 0 to 99. createNewFile reports false for an existing name, so the loop moves on;
 * IOExceptions also move on. Returns null when there is no cache directory or all 100 names fail.
 */
fun createTempFontFile(ctx: Context): File? {
    val baseDir = ctx.cacheDir ?: return null
    val cacheName = ".font${android.os.Process.myPid()}-${android.os.Process.myTid()}-"
    for (i in 0 until 100) {
        val file = File(baseDir, cacheName + i)
        try {
            if (file.createNewFile()) return file
        } catch (exception: IOException) {
        }
    }
    return null
}

/**
 * Only null and zero-length strings count; whitespace does not make a string empty here.
 */
fun String?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

fun getAppString(stringId: Int): String {
    // Falls back to an empty string when no application instance exists.
    return XertApp.getInstance()?.let { it.getString(stringId) } ?: ""
}

fun getMmpSeconds(): Int {
    // optInt returns 300 when mmpSeconds is missing or cannot be converted to an int; the cast
    // throws ClassCastException if target is not a JSONObject.
    return (route.tracking.AppSettings.getInstance().settings.target as JSONObject).optInt("mmpSeconds", 300)
}

fun hasRecordingPermission(activity: RecordingActivity?): Boolean {
    // Prefers the activity, then the running service, as the context; with neither, it returns
    // false without checking.
    val context = activity ?: MainService.getService() ?: return false
    val permission = a3.d_2.a
    // True only when a3.c_2.d.b returns 0 for the permission a3.d_2.a.
    return a3.c_2.d.b(context, permission) == 0
}

/**
 * Adds view to a LinearLayout, RelativeLayout or FrameLayout parent, then replaces its parameters
 * with MATCH_PARENT in both dimensions and zero margins. For any other parent, including null, the
 * view is not added.
 */
fun addFullSizeView(view: View, parent: View?) {
    if (parent is LinearLayout) {
        parent.addView(view)
        val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, 0)
        view.layoutParams = params
    } else if (parent is RelativeLayout) {
        parent.addView(view)
        val params: ViewGroup.MarginLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, 0)
        view.layoutParams = params
    } else if (parent is FrameLayout) {
        parent.addView(view)
        val params: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, 0)
        view.layoutParams = params
    }
}

@Throws(IOException::class)
fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
    if (transform != null) {
        builder.append(transform.invoke(element))
    } else if (element == null || element is CharSequence) {
        builder.append(element as CharSequence?)
    } else if (element is Char) {
        builder.append(element)
    } else {
        builder.append(element.toString())
    }
}

/**
 * Compares byteCount bytes from each offset. byteCount 0 returns true, and a range past either
 * array's end throws ArrayIndexOutOfBoundsException at the first bad index.
 */
fun arrayRangeEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) {
            return false
        }
    }
    return true
}

/**
 * Picks the image for a failed request through a fallback chain and wraps it, with the request and
 * throwable, in T0.d_2. For a T0.n_2 throwable it tries request.o, request.u.j, request.n, then
 * request.u.i_2; for any other throwable it tries request.n, then request.u.i_2. The image can
 * still end up null.
 */
fun createErrorResult(request: h_2, throwable: Throwable): T0.d_2 {
    var image: n_2?
    if (throwable is T0.n_2) {
        image = request.o.invoke(request) as n_2?
        val defaults: f_2 = request.u
        if (image == null) {
            image = defaults.j.invoke(request) as n_2?
        }
        if (image == null) {
            image = request.n.invoke(request) as n_2?
            if (image == null) {
                image = defaults.i_2.invoke(request) as n_2?
            }
        }
    } else {
        image = request.n.invoke(request) as n_2?
        if (image == null) {
            image = request.u.i_2.invoke(request) as n_2?
        }
    }
    return T0.d_2(image, request, throwable)
}

/**
 * When block is an i6.a_2, its own create builds the result. Otherwise h6.b_2 or h6.c_2 is chosen
 * by whether completion's context is the very object g6.i.o.
 */
fun createUninterceptedCoroutine(receiver: g6.c_2<*>, completion: g6.c_2<*>, block: Function2<*, *, *>): g6.c_2<*> {
    return if (block is i6.a_2) {
        block.create(receiver, completion)
    } else {
        val context = completion.context
        if (context === g6.i.o) h6.b_2(completion, receiver, block) else h6.c_2(completion, context, block, receiver)
    }
}

/**
 * Returns continuation unchanged when it is not an i6.c_2 or when intercepted() yields null.
 */
fun interceptedOrSelf(continuation: g6.c_2<*>): g6.c_2<*> {
    val impl = continuation as? i6.c_2
    return impl?.intercepted() ?: continuation
}

/**
 * Before Android P, keeps per-root state in an N_2 stored as a tag on rootView; from P on it does
 * nothing and returns false. Field c holds a weak reference to the last event, so the same
 * KeyEvent object is handled once. Field b maps key codes to weak references to target views.
 */
fun handleKeyEventForView(rootView: View, event: KeyEvent): Boolean {
    var handled = false
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        var keyViewRef = rootView.getTag(2131362869) as N_2?
        if (keyViewRef == null) {
            keyViewRef = N_2()
            keyViewRef.a = null
            keyViewRef.b = null
            keyViewRef.c = null
            rootView.setTag(2131362869, keyViewRef)
        }

        val lastEventRef = keyViewRef.c
        // Identity comparison: only a different event object passes, even if it has the same key
        // code and action.
        if (lastEventRef == null || lastEventRef.get() !== event) {
            keyViewRef.c = WeakReference(event)

            var targetViewRef: WeakReference<*>? = null

            if (keyViewRef.b == null) {
                keyViewRef.b = SparseArray()
            }
            val targets = keyViewRef.b

            // On key up the entry is removed as it is read, so a mapping serves one press and
            // release; other actions only read it.
            if (event.action == KeyEvent.ACTION_UP) {
                val idx = targets.indexOfKey(event.keyCode)
                if (idx >= 0) {
                    targetViewRef = targets.valueAt(idx) as WeakReference<*>?
                    targets.removeAt(idx)
                }
            }

            if (targetViewRef == null) {
                targetViewRef = targets.get(event.keyCode) as WeakReference<*>?
            }
            // handled becomes true whenever a mapping existed, even if its view was collected or
            // detached.
            if (targetViewRef != null) {
                val target = targetViewRef.get() as View?
                if (target != null && target.isAttachedToWindow) {
                    val listeners = target.getTag(2131362870) as ArrayList<*>?
                    if (listeners != null) {
                        val last = listeners.size - 1
                        if (last >= 0) {
                            // No listener type is left to cast to, so any registered listener fails.
                            listeners[last]!!.javaClass
                            throw ClassCastException()
                        }
                    }
                }
                handled = true
            }
        }
    }
    return handled
}

/**
 * Dispatches a key event the way the platform window callbacks do, for versions before P. A null c
 * returns false, and from P on c.b alone decides.
 */
fun dispatchKeyEventCompat(
    c: Q.i?,
    v: View?,
    dispatcher: Window.Callback?,
    event: KeyEvent
): Boolean {
    if (c == null) return false

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return c.b(event)
    }
    // Activity order: user-interaction notice, action-bar menu key, the window, O_2.c on the decor
    // view, then KeyEvent.dispatch with the activity as receiver. The first step that handles the
    // event ends the chain.
    when (dispatcher) {
        is Activity -> {
            dispatcher.onUserInteraction()
            val win = dispatcher.window
            if (win.hasFeature(Window.FEATURE_ACTION_BAR)) {
                val actionBar = dispatcher.actionBar
                if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    // The action bar's menu key handler is looked up once by reflection.
                    if (!menuKeyMethodChecked) {
                        try {
                            onMenuKeyEventMethod = actionBar.javaClass.getMethod("onMenuKeyEvent", KeyEvent::class.java)
                        } catch (e: NoSuchMethodException) {
                        }
                        menuKeyMethodChecked = true
                    }
                    var menuHandled = false
                    val method = onMenuKeyEventMethod
                    // A failed invocation or a null return counts as not handled.
                    if (method != null) {
                        try {
                            val result = method.invoke(actionBar, event)
                            if (result != null) {
                                menuHandled = result as Boolean
                            }
                        } catch (e: IllegalAccessException) {
                        } catch (e: InvocationTargetException) {
                        }
                    }
                    if (menuHandled) {
                        return true
                    }
                }
            }
            if (win.superDispatchKeyEvent(event)) {
                return true
            }
            val decor = win.decorView
            if (O_2.c(decor, event)) {
                return true
            }
            // If decor is null, dispatch receives no dispatcher state.
            return event.dispatch(dispatcher, decor?.keyDispatcherState, dispatcher)
        }
        is Dialog -> {
            // The dialog's own key listener is read once by reflection.
            if (!dialogKeyListenerChecked) {
                try {
                    val field = Dialog::class.java.getDeclaredField("mOnKeyListener")
                    dialogOnKeyListenerField = field
                    field.isAccessible = true
                } catch (e: NoSuchFieldException) {
                }
                dialogKeyListenerChecked = true
            }
            val listener = dialogOnKeyListenerField
            // A failure to read the field gives no listener, and dispatch continues with the
            // window.
            val innerListener = if (listener != null) {
                try {
                    listener.get(dispatcher) as DialogInterface.OnKeyListener?
                } catch (e: IllegalAccessException) {
                    null
                }
            } else null
            if (innerListener != null && innerListener.onKey(
                    dispatcher, event.keyCode, event
                )
            ) {
                return true
            }

            // The non-null assertion throws if the dialog has no window.
            val win = dispatcher.window!!
            if (win.superDispatchKeyEvent(event)) {
                return true
            }

            val d = win.decorView
            if (O_2.c(d, event)) {
                return true
            }
            return event.dispatch(dispatcher, d?.keyDispatcherState, dispatcher)
        }
        else -> {
            // For any other callback, view v gets a chance through O_2.c before c.b.
            return (v != null && O_2.c(v, event)) || c.b(event)
        }
    }
}

/**
 * Loads imageUrl into imageView through a loader shared in z_2.a; a null or empty url shows the
 * fixed drawable resource instead.
 */
fun loadImageInto(imageView: ImageView, imageUrl: String?, requestListener: p1.b_2?) {
    if (imageUrl != null && imageUrl.length > 0) {
        val context = imageView.context
        // Shared image loader, created once and published atomically.
        val loaderRef = z_2.a
        var imageLoader = loaderRef.get() as? q
        if (imageLoader == null) {
            var newLoader: q? = null
            // Compare-and-set loop: if another thread publishes a loader first, that one is used
            // and the one built here is dropped. newLoader is built at most once per call, even
            // when the loop repeats.
            while (true) {
                val current = loaderRef.get()
                val candidate: q
                if (current is q) {
                    candidate = current
                } else {
                    if (newLoader == null) {
                        newLoader = A_2.a(context)
                    }
                    candidate = newLoader
                }
                if (loaderRef.compareAndSet(current, candidate)) {
                    imageLoader = candidate
                    break
                }
            }
        }
        // Builder fields c, h, d and e are filled from the url, A6.j_2(2), imageView and
        // requestListener; a() builds the request that the loader's b receives.
        val builder = e_2(context)
        builder.c = imageUrl
        builder.h = A6.j_2(2)
        builder.d = V0.a_2(imageView)
        builder.e = i2.q(requestListener, 24, requestListener)
        val request: h_2 = builder.a()
        (imageLoader as x_2).b(request)
    } else {
        imageView.setImageResource(2131230902)
    }
}

// Index of the first character whose date-character status differs from `accept`.
fun findDelimiterIndex(startIndex: Int, endIndex: Int, input: String, accept: Boolean): Int {
    for (i in startIndex until endIndex) {
        val c = input[i]
        val dateCharacter = (c < ' ' && c != '\t') || c >= '\u007f' ||
                (c in '0'..'9') || (c in 'a'..'z') || (c in 'A'..'Z') || c == ':'
        // With accept=false it stops at the first date character, and with accept=true at the
        // first delimiter; endIndex comes back when neither is found.
        if (dateCharacter == !accept) {
            return i
        }
    }

    return endIndex
}

/**
 * Parses the first endIndex characters into UTC epoch milliseconds. Each token between delimiters
 * is tried against k_2.n (three groups: hour, minute, second), k_2.m (day), k_2.l (month) and
 * k_2.k (year). Each field keeps the first token that fits, and later matches for a filled field
 * are ignored.
 */
fun String.dateToTimestamp(endIndex: Int): Long {
    var year = -1
    var month = -1
    var dayOfMonth = -1
    var hour = -1
    var minute = -1
    var second = -1

    val dateString = this

    // Skips leading delimiters; each token found at position is then extended to the next
    // delimiter.
    var position = findDelimiterIndex(0, endIndex, dateString, false)
    val matcher = k_2.n.matcher(dateString)
    while (position < endIndex) {
        // Extract the substring bounded by delimiters.
        val end = findDelimiterIndex(position + 1, endIndex, dateString, true)
        matcher.region(position, end)

        // Time of day is checked first.
        if (hour == -1 && matcher.usePattern(k_2.n).matches()) {
            hour = matcher.group(1).toInt()
            minute = matcher.group(2).toInt()
            second = matcher.group(3).toInt()
        } else if (dayOfMonth == -1 && matcher.usePattern(k_2.m).matches()) {
            dayOfMonth = matcher.group(1).toInt()
        } else {
            if (month == -1 && matcher.usePattern(k_2.l).matches()) {
                val lowerCase = matcher.group(1).lowercase(Locale.US)
                // The month comes from where the matched text sits in k_2.l's pattern string,
                // divided by 4.
                month = k_2.l.pattern().indexOf(lowerCase) / 4
                // We can continue the top-level loop without further checks.
                position = findDelimiterIndex(end + 1, endIndex, dateString, false)
                continue
            }
            if (year == -1 && matcher.usePattern(k_2.k).matches()) {
                year = matcher.group(1).toInt()
            }
        }
        position = findDelimiterIndex(end + 1, endIndex, dateString, false)
    }

    // Handle years with two digits.
    if (year >= 70 && year < 100) {
        // Example: 94 becomes 1994 and 25 becomes 2025; years with three or more digits are kept
        // as given.
        year += 1900
    }
    if (year >= 0 && year < 70) {
        year += 2000
    }
    // Any field still at -1 or out of range fails here with IllegalArgumentException.
    require(year >= 1601)
    require(month != -1)
    require(dayOfMonth in 1..31)
    require(hour in 0..23)
    require(minute in 0..59)
    require(second in 0..59)

    // Non-lenient mode makes an impossible date, such as day 31 in a 30-day month, throw when
    // timeInMillis is computed instead of rolling over.
    return GregorianCalendar(okhttp3.internal.UTC).also {
        it.isLenient = false
        it.set(Calendar.YEAR, year)
        it.set(Calendar.MONTH, month - 1)
        it.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        it.set(Calendar.HOUR_OF_DAY, hour)
        it.set(Calendar.MINUTE, minute)
        it.set(Calendar.SECOND, second)
        it.set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}

/**
 * Uses two fixed string resources as button texts, with no icon and no positive callback.
 */
fun Context.showSimpleDialog(
    title: String?,
    message: String?,
    noCallback: Runnable?
) = showDialog(
    title, message, getString(2131952114), getString(2131952391), 0, noCallback, null
)

/**
 * Builds the dialog through G3.e_2 with a fixed theme resource and fills params fields g and e
 * with the message and title. The negative and positive buttons get ActionClickListener with codes
 * 2 and 1. A drawable of 0 means no icon is set.
 */
fun Context.showDialog(
    title: String?,
    message: String?,
    positiveText: String?,
    negativeText: String?,
    drawable: Int,
    onNegativeButtonClicked: Runnable?,
    onPositiveButtonClicked: SaveRideTask?
) {
    val builder = G3.e_2(this, 2132018316)
    val params = builder.q_2 as h.b_2
    params.g = message
    params.e = title
    builder.l(negativeText, ActionClickListener(2, onNegativeButtonClicked))
    builder.k(positiveText, ActionClickListener(1, onPositiveButtonClicked))
    if (drawable != 0) {
        params.c = drawable
    }
    builder.d().show()
}

/**
 * Reports an error that could not reach a consumer. A null receiver becomes a
 * NullPointerException, the listed exception types pass through unchanged, and every other
 * throwable is wrapped in A5.e_2 with the original as its cause. The result is printed and handed
 * directly to the current thread's uncaught exception handler, not thrown.
 */
fun Throwable?.onUndeliverableError() {
    val e = this
    val error: Throwable
    if (e == null) {
        error = ExceptionHelper.createNullPointerException("onError called with a null Throwable.")
    } else if (e !is A5.d_2 && e !is IllegalStateException && e !is NullPointerException && e !is IllegalArgumentException &&
            e !is c_2) {
        error = A5.e_2(
                "The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. Further reading: https://github.com/ReactiveX/RxJava/wiki/What's-different-in-2.0#error-handling | $e",
                e
        )
    } else {
        error = e
    }
    error.printStackTrace()
    with(Thread.currentThread()) {
        uncaughtExceptionHandler.uncaughtException(this, error)
    }
}
