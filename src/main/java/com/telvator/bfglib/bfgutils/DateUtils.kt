/*
 * Parses timestamp strings in several layouts, checks whether the current moment falls inside a
 * start and end window, and formats dates for display. Each instance creates two formatters once
 * and reuses them on every call; the Pacific one is switched to the Los Angeles zone in init,
 * before any format call can use it. isDateEnabled depends on standardizedDateFromTimestamp, which
 * tries layouts in turn and returns null when none fits. Both formatting methods catch failures
 * and fall back to simulateDateFormatter, which builds the text from calendar fields in the
 * device's default zone.
 */
package com.telvator.bfglib.bfgutils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

class DateUtils {
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US)
    private val pacificTimeDateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    init {
        val pacificZone = "America/Los_Angeles" // TimeZone string for PST
        pacificTimeDateFormatter.timeZone = TimeZone.getTimeZone(pacificZone)
    }

    // Empty or missing dates fall back to wide defaults
    fun isDateEnabled(startupSettingsStartDate: String?, startupSettingsEndDate: String?): Boolean {
        // The fallback strings carry a zone name, so the "yyyy-MM-dd HH:mm:ss z" layout parses
        // them.
        val startDateToMeasure = startupSettingsStartDate?.takeUnless { it.isEmpty() } ?: "2000-01-01 00:00:00 PST"
        val endDateToMeasure = startupSettingsEndDate?.takeUnless { it.isEmpty() } ?: "2200-01-01 00:00:00 PST"
        val startDate = standardizedDateFromTimestamp(startDateToMeasure)
        val endDate = standardizedDateFromTimestamp(endDateToMeasure)

        val now = Date()

        // The comparisons are strict, so the window is open at both ends, and a bound that cannot
        // be parsed disables it.
        return startDate != null && endDate != null && now.after(startDate) && now.before(endDate)
    }

    fun standardizedDateFromTimestamp(dateString: String): Date? {
        // Try each format in turn; the first one that parses wins
        var dateFormat: SimpleDateFormat
        var date: Date?
        val formats = arrayOf("yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss z", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd z", "yyyy-MM-dd")
        for (format in formats) {
            dateFormat = SimpleDateFormat(format, Locale.US)
            date = try {
                dateFormat.parse(dateString)
            } catch (e: ParseException) {
                null
            }
            if (date != null) {
                return date
            }
        }
        bfgLog.e(tag, "Couldn't Parse dateString: $dateString")

        return null
    }

    val currentGMTOffset: Int
        // Returns GMT offset in standard (not time zone) form: ie: PST = -800
        get() {
            //1. Get GMT offset of current time zone and format it to -800 (GMT - 8)
            //2. Return standard time zone format, ie: GMT -7:30 = -730, GMT 8:00 = 800
            val cal = GregorianCalendar()
            // rawOffset is in milliseconds and leaves out daylight saving; integer division
            // truncates to whole hours, so -28,800,000 ms becomes -8 and then -800.
            val currentGMTOffset = (cal.timeZone.rawOffset / (1000 * 3600) * 100)
            // rawOffset / 36000 gives hundredths of an hour, and the leftover is turned into
            // minutes. For -7:30 that is -750 minus -700, or -50, and -50 / 100.0 × 60 = -30, so
            // the result is -730. For +5:45 the result is 545.
            return currentGMTOffset + ((cal.timeZone.rawOffset / (1000 * 36) - currentGMTOffset) / 100.0 * 60).toInt()
        }

    fun formatDateInCurrentZone(date: Date): String {
        return try {
            // Uses the device's default zone, and the pattern's z adds that zone's short name.
            dateFormatter.format(date)
        } catch (e: AssertionError) {
            bfgLog.e(tag, "Assertion error while formatting date: $date")
            // The fallback takes its fields from the default-zone calendar and appends the literal
            // suffix " PST".
            simulateDateFormatter(date) + " PST"
        } catch (e: Exception) {
            bfgLog.e(tag, "Exception error while formatting date: $date", e)
            simulateDateFormatter(date) + " PST"
        }
    }

    fun formatDateInPacificZone(date: Date): String {
        return try {
            pacificTimeDateFormatter.format(date)
        } catch (e: Exception) {
            bfgLog.e(tag, "Unexpected exception while formatting date: $date")
            simulateDateFormatter(date)
        }
    }

    // Builds the date string by hand from the calendar fields
    fun simulateDateFormatter(date: Date): String {
        // The calendar is in the default zone; MONTH counts from zero, hence the +1 below.
        val calendar = Calendar.getInstance()
        calendar.time = date

        return java.lang.String.format("%04d-%02d-%02d %02d:%02d:%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND))
    }

    // Returns the current year e.g. 2013
    val currentYear: Int
        get() {
            val calendar = Calendar.getInstance()
            return calendar.get(Calendar.YEAR)
        }

    companion object {
        /**
         * Log tag passed to every bfgLog.e call in this class.
         */
        val tag = "DateUtils"
    }
}
