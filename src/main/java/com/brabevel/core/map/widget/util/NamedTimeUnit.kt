/*
 * Formats a duration in seconds as readable text by splitting it into calendar-style units from
 * years down to seconds. The companion method makes one NamedTimeUnit per unit type, largest
 * first. It then joins the non-zero ones with commas, or keeps only the largest. Each unit renders
 * itself as its count and a name, with a plural only for years, months, weeks and days.
 */
package com.brabevel.core.map.widget.util

import android.content.Context
import com.brabevel.core.R
import com.brabevel.core.map.widget.util.NamedTimeUnit.Companion.UnitType
import java.util.concurrent.TimeUnit

/**
 * One count of a single unit type, such as 2 of WEEK, used as a piece of a formatted duration.
 */
data class NamedTimeUnit(
    val numberOfUnits: Long,
    val unitType: Companion.UnitType
) {

    companion object {

        fun convertSecondsToDurationString(context: Context, durationInSeconds: Long, returnOnlyTopMostUnit: Boolean): String {
            // Negative input also falls here, so anything under a minute yields the localized
            // "less than 1 min" text.
            if (durationInSeconds < 60) {
                return context.getString(R.string.less_than_1_min)
            }

            val millis = durationInSeconds * 1000

            // Months are fixed at 30 days and years at 365. For 400 days that gives 1 year and 1
            // month, with the remaining 5 days too few for a week.
            val millisInYear = TimeUnit.DAYS.toMillis(365)
            val millisInMonth = TimeUnit.DAYS.toMillis(30)
            val millisInWeek = TimeUnit.DAYS.toMillis(7)
            val millisInDay = TimeUnit.DAYS.toMillis(1)
            val millisInHour = TimeUnit.HOURS.toMillis(1)
            val millisInMinute = TimeUnit.MINUTES.toMillis(1)

            // Each unit takes what the larger units leave over. For 3725 s: 0 years, months, weeks
            // and days, then 1 h, 2 min and 5 sec.
            val years = millis / millisInYear
            val months = (millis % millisInYear) / millisInMonth
            val weeks = ((millis % millisInYear) % millisInMonth) / millisInWeek
            val days = (((millis % millisInYear) % millisInMonth) % millisInWeek) / millisInDay
            val hours = ((((millis % millisInYear) % millisInMonth) % millisInWeek) % millisInDay) / millisInHour
            val minutes = (((((millis % millisInYear) % millisInMonth) % millisInWeek) % millisInDay) % millisInHour) / millisInMinute
            val seconds = (((((millis % millisInYear) % millisInMonth) % millisInWeek) % millisInDay) % millisInHour) % millisInMinute / 1000

            val units = listOf(
                NamedTimeUnit(years, UnitType.YEAR),
                NamedTimeUnit(months, UnitType.MONTH),
                NamedTimeUnit(weeks, UnitType.WEEK),
                NamedTimeUnit(days, UnitType.DAY),
                NamedTimeUnit(hours, UnitType.HOUR),
                NamedTimeUnit(minutes, UnitType.MINUTE),
                NamedTimeUnit(seconds, UnitType.SECOND)
            )

            var topMostUnitToString: NamedTimeUnit? = null
            var allUnits = ""
            // Zero units are skipped, and the first non-zero unit is the largest, because the list
            // runs from years down. So 3725 s gives "1 h, 2 min, 5 sec".
            units.forEach { unit ->
                if (unit.isNotZero()) {
                    if (topMostUnitToString == null) {
                        topMostUnitToString = unit
                    }
                    allUnits = if (allUnits.isEmpty()) {
                        unit.convertToString()
                    } else {
                        "$allUnits, ${unit.convertToString()}"
                    }
                }
            }

            // Input of 60 s or more always has at least one non-zero minute-or-larger unit, so the
            // top-most branch gives e.g. "1 h".
            return when (returnOnlyTopMostUnit && topMostUnitToString != null) {
                true -> topMostUnitToString!!.convertToString()
                false -> allUnits
            }
        }

        enum class UnitType {YEAR, MONTH, WEEK, DAY, HOUR, MINUTE, SECOND}
    }

    fun isNotZero(): Boolean {
        return numberOfUnits > 0
    }

    /**
     * Hours, minutes and seconds use fixed abbreviations that are not pluralised, e.g. "2 h".
     */
    private fun getUnitName(): String {
        return when (unitType) {
            UnitType.YEAR -> if (numberOfUnits == 1L) "year" else "years"
            UnitType.MONTH -> if (numberOfUnits == 1L) "month" else "months"
            UnitType.WEEK -> if (numberOfUnits == 1L) "week" else "weeks"
            UnitType.DAY -> if (numberOfUnits == 1L) "day" else "days"
            UnitType.HOUR -> "h"
            UnitType.MINUTE -> "min"
            UnitType.SECOND -> "sec"
        }
    }

    fun convertToString(): String {
        return "$numberOfUnits ${getUnitName()}"
    }
}
