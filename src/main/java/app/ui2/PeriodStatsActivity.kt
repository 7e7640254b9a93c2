/*
 * Base activity for a stats screen covering a chosen date period, with three period buttons for
 * week, month and year. It keeps the period in two calendars along with a week count, a label and
 * the selected button name. loadStats widens the period to whole days, converts it to epoch
 * seconds and a week count, and passes these through AuthClient.getAccessToken to an
 * AuthTokenCallback. readExtras and writeExtras move this state through an Intent, while
 * periodStatsData goes through androidx.lifecycle.z_2.c() instead. close clears the title, hides
 * visualizationHost and shows mainActivity.
 */
package app.ui2

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.monitor.ActivityBase
import app.sync2.AuthClient
import com.velvono.xertebc.R
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

abstract class PeriodStatsActivity : ActivityBase(), ActivityHost {
    @JvmField var startCalendar: Calendar = Calendar.getInstance()
    @JvmField var endCalendar: Calendar = Calendar.getInstance()
    var numWeeks: Double = 0.0
    @JvmField var selectedButton: String = ""
    @JvmField var dateRange: String = ""
    @JvmField var periodStatsData: String? = null
    /**
     * The cast throws ClassCastException if the formatter for Locale.US is not a DecimalFormat;
     * grouping uses commas, so 1234 formats as "1,234".
     */
    val numberFormat: DecimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat

    // Loads stats for whole days from the start of startCalendar's day to the end of endCalendar's day.
    fun loadStats(dateRange: String) {
        val start = startCalendar
        val end = endCalendar
        // close runs before the new range is computed, so the title is cleared and the
        // visualization host is hidden while stats load; it does not touch the calendars captured
        // above.
        close()
        // Clones keep startCalendar and endCalendar unchanged while their time fields are rounded
        // to the day bounds.
        val startOfDay = start.clone() as Calendar
        startOfDay.set(Calendar.HOUR_OF_DAY, 0)
        startOfDay.set(Calendar.MINUTE, 0)
        startOfDay.set(Calendar.SECOND, 0)
        startOfDay.set(Calendar.MILLISECOND, 0)
        val startDate = startOfDay.time
        val endOfDay = end.clone() as Calendar
        endOfDay.set(Calendar.HOUR_OF_DAY, 23)
        endOfDay.set(Calendar.MINUTE, 59)
        endOfDay.set(Calendar.SECOND, 59)
        endOfDay.set(Calendar.MILLISECOND, 999)
        val endDate = endOfDay.time
        // Integer division truncates, so the end second is the last whole second of the end day.
        val startSeconds = startDate.time / 1000
        val endSeconds = endDate.time / 1000
        val client = AuthClient()
        // The week count is (endSeconds - startSeconds + 1) / 604800; one day gives 86399 + 1 =
        // 86400 seconds, or about 0.143 weeks, and seven days give exactly 1.0. The numWeeks field
        // is not updated here.
        AuthClient.getAccessToken(
            AuthTokenCallback(
                client,
                startSeconds,
                endSeconds,
                this,
                (endSeconds - startSeconds + 1L) / 604800.0,
                dateRange
            )
        )
    }

    /**
     * Each select method calls this first, so only one of the three buttons keeps the highlighted
     * style.
     */
    fun resetPeriodButtons() {
        (session.descriptionText as TextView).setBackgroundResource(R.drawable.rounded_button_bg)
        (session.descriptionText as TextView).setTextColor(Color.parseColor("#2F7076"))
        (session.valueText as TextView).setBackgroundResource(R.drawable.dashboard_metric_bg)
        (session.valueText as TextView).setTextColor(Color.parseColor("#2F7076"))
        (session.footerText as TextView).setBackgroundResource(R.drawable.year_bg)
        (session.footerText as TextView).setTextColor(Color.parseColor("#2F7076"))
    }

    fun selectMonth() {
        resetPeriodButtons()
        // These button names are what readExtras matches and what applyDefaultRange checks for
        // "Month".
        selectedButton = "Month"
        (session.valueText as TextView).setBackgroundColor(Color.parseColor("#2F7076"))
        (session.valueText as TextView).setTextColor(Color.parseColor("#FFFFFF"))
    }

    fun selectWeek() {
        resetPeriodButtons()
        selectedButton = "Week"
        (session.descriptionText as TextView).setBackgroundResource(R.drawable.week_button_bg)
        (session.descriptionText as TextView).setTextColor(Color.parseColor("#FFFFFF"))
    }

    fun selectYear() {
        resetPeriodButtons()
        selectedButton = "Year"
        (session.footerText as TextView).setBackgroundResource(R.drawable.year_button_bg)
        (session.footerText as TextView).setTextColor(Color.parseColor("#FFFFFF"))
    }

    fun formatNumber(value: Int): String = numberFormat.format(value)

    /**
     * A single Calendar first records today's day of year and year, then is moved to the date
     * being labeled for the comparison.
     */
    fun formatDayLabel(date: Date): String {
        val today = Calendar.getInstance()
        val currentDayOfYear = today[Calendar.DAY_OF_YEAR]
        val currentYear = today[Calendar.YEAR]

        today.time = date
        val labelDayOfYear = today[Calendar.DAY_OF_YEAR]
        val labelYear = today[Calendar.YEAR]

        val isToday = labelDayOfYear == currentDayOfYear && labelYear == currentYear
        return if (isToday) {
            "Today"
        } else {
            // Dates other than today show the full month name, the day without a leading zero and
            // the four-digit year.
            SimpleDateFormat("MMMM d, yyyy", Locale.US).format(date)
        }
    }

    /**
     * Click listeners are attached every time; state is restored only when the intent carries
     * extras.
     */
    fun readExtras(intent: Intent) {
        val extras = intent.extras
        (session.iconView as ImageView).setOnClickListener { onBackPressed() }
        (session.badgeIcon as ImageView).setOnClickListener { close() }
        // PeriodNavListener restyles the button and loads the period: 2 week, 3 month, 4 year.
        (session.descriptionText as TextView).setOnClickListener(PeriodNavListener(this, 2))
        (session.valueText as TextView).setOnClickListener(PeriodNavListener(this, 3))
        (session.footerText as TextView).setOnClickListener(PeriodNavListener(this, 4))
        if (extras != null) {
            // With as?, a missing or non-Long extra keeps the existing calendar, which is set to
            // the current time by default.
            val startTimeMillis = extras.get("CalendarStart") as? Long
            if (startTimeMillis != null) {
                startCalendar = Calendar.getInstance().apply {
                    timeInMillis = startTimeMillis
                }
            }
            val endTimeMillis = extras.get("CalendarEnd") as? Long
            if (endTimeMillis != null) {
                endCalendar = Calendar.getInstance().apply {
                    timeInMillis = endTimeMillis
                }
            }
            // getDouble returns 0.0 when the key is absent.
            numWeeks = extras.getDouble("NumWeeks")
            // This value does not come from the intent; writeExtras stores it in the same place
            // under the same key.
            periodStatsData = androidx.lifecycle.z_2.c().b("periodStatsData") as String?
            dateRange = extras.getString("DateRange", "")
            // If the name is missing, Month is used; a name that matches none of the three cases
            // changes no button style.
            selectedButton = extras.getString("SelectedButton", "Month")
            when (selectedButton) {
                "Week" -> selectWeek()
                "Year" -> selectYear()
                "Month" -> selectMonth()
            }
            (session.subtitleText as TextView).text = dateRange
            logValue(numWeeks, periodStatsData)
        }
    }

    /**
     * Uses the same keys that readExtras reads, so the two methods mirror each other.
     */
    fun writeExtras(intent: Intent) {
        intent.putExtra("CalendarStart", startCalendar.timeInMillis)
        intent.putExtra("CalendarEnd", endCalendar.timeInMillis)
        intent.putExtra("NumWeeks", numWeeks)
        intent.putExtra("SelectedButton", selectedButton)
        intent.putExtra("DateRange", dateRange)
        androidx.lifecycle.z_2.c().d(periodStatsData, "periodStatsData")
    }

    /**
     * If Month is already selected, only the label is shown again. Otherwise the range becomes one
     * month ending today: from the 15th it starts on the 16th of the previous month. Then stats
     * reload.
     */
    fun applyDefaultRange() {
        if (selectedButton != "Month") {
            selectMonth()
            endCalendar = Calendar.getInstance()
            startCalendar = Calendar.getInstance().apply {
                add(Calendar.MONTH, -1)
                add(Calendar.DAY_OF_MONTH, 1)
            }
            // The start day is never today here, so the label always begins with a full date.
            dateRange = "${formatDayLabel(startCalendar.time)} - Today"
            loadStats(dateRange)
        }
        (session.subtitleText as TextView).text = dateRange
    }

    override fun close() {
        (session.titleText as TextView).text = null
        getActivity().findViewById<View>(R.id.visualizationHost)?.visibility = View.INVISIBLE
        getActivity().findViewById<View>(R.id.mainActivity)?.visibility = View.VISIBLE
    }

    /**
     * Returns this activity for the ActivityHost interface, which close uses for its view lookups.
     */
    override fun getActivity(): Activity = this
}
