@file:JvmName("StringResources")
@file:JvmMultifileClass

package singleton

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvono.xertebc.home.RecordingActivity

// The names under which many Java callers call the functions of StringResources.kt.

fun getString(stringId: Int) = getAppString(stringId)
fun isBlank(s: String?) = s.isNullOrEmpty()
fun isEmpty(s: String?) = s.isNullOrEmpty()
// The listener hears the image, or the error when the load failed.
fun loadImage(imageView: ImageView, imageUrl: String?, listener: callbacks.TaskCallback?) =
    loadImageInto(imageView, imageUrl, listener?.let { p1.b_2 { _, image, error -> it.onResult(error ?: image) } })
fun getMmpDuration() = getMmpSeconds()
fun isMapAllowed(activity: RecordingActivity?) = hasRecordingPermission(activity)
fun <T : Comparable<T?>?> compareValues(a: T?, b: T?) = compareNullable(a, b)
fun showConfirmDialog(context: Context, title: String?, message: String?, noCallback: Runnable?) =
    context.showSimpleDialog(title, message, noCallback)
fun attach(view: View, parent: View?) = addFullSizeView(view, parent)

// Screen classes: a diagonal of 4 in or less, and the small dp test (what ChartFragment calls
// isLargeScreen is WorkoutGraphFragment's tiny-screen test).
fun isCompactScreen() = isSmallScreen()
fun isCompact() = isSmallScreen()
fun isCompactLayout() = isSmallScreen()
fun isTablet() = isSmallScreen()
fun isLargeScreen() = isSmallDpScreen()

// Click actions, all debounced.
fun setClickAction(view: View?, action: Runnable?) = view.setDebouncedClickListener(action)
fun setOnClick(view: View?, action: Runnable?) = view.setDebouncedClickListener(action)
fun setClickListener(view: View?, action: Runnable?) = view.setDebouncedClickListener(action)
fun setTapAction(view: View?, action: Runnable?) = view.setDebouncedClickListener(action)
fun setTouchHandler(view: View?, action: Runnable?) = view.setDebouncedClickListener(action)
fun bindClick(view: View?, action: Runnable?) = view.setDebouncedClickListener(action)

// Shown (with the click action) or gone.
fun setVisible(view: View?, action: Runnable?, visible: Boolean) = view.setVisibilityWithClick(action, visible)
fun hideView(view: View?, action: Runnable?, visible: Boolean) = view.setVisibilityWithClick(action, visible)
fun applyBackground(view: View?, action: Runnable?, visible: Boolean) = view.setVisibilityWithClick(action, visible)
fun applyState(view: View?, action: Runnable?, visible: Boolean) = view.setVisibilityWithClick(action, visible)
fun setupView(view: View?, action: Runnable?, visible: Boolean) = view.setVisibilityWithClick(action, visible)
fun showLoading(view: View?, action: Runnable?, visible: Boolean) = view.setVisibilityWithClick(action, visible)

fun show(view: TextView) = setBoldTypeface(view)
fun hide(view: TextView) = setNormalTypeface(view)
fun setAlpha(view: View, weight: Float) = setLinearWeight(view, weight)

// The power-duration model: power at a duration, and the work integral over one step.
fun map(t: Double, pp: Double, tp: Double, used: Double, hie: Double) = computeStepValue(t, pp, tp, used, hie)
fun zoneBoundary(t: Double, pp: Double, tp: Double, used: Double, hie: Double) = computeStepValue(t, pp, tp, used, hie)
fun integrateStep(work: Double, dt: Double, prior: Double, power: Double, threshold: Double, tau: Double) =
    computeIntegral(work, dt, prior, power, threshold, tau)

// The full version is the account's premium status, as the server reports it.
fun isFullVersion() = !app.util.AppUtils.isRestricted()
