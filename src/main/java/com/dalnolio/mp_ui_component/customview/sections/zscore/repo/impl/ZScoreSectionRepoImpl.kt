/*
 * Builds the height and z-score section state from the stored user and that user's height task
 * results. getZScoreData loads the user and a JSON table of medians and standard deviations into
 * two fields, then fetches and date-sorts the results. The newest result gives the height and
 * z-score values, and the whole list gives monthly and yearly growth rates. The z-score helpers
 * read the user and table fields, so they only give meaningful values after getZScoreData has set
 * them.
 */
package com.dalnolio.mp_ui_component.customview.sections.zscore.repo.impl

import android.content.res.Resources
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.ZHeightScoreValue
import com.dalnolio.mp_model.ZScoreCheatSheet
import com.dalnolio.mp_model.getAgeInMonths
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.zscore.ZScoreState
import com.dalnolio.mp_ui_component.customview.sections.zscore.repo.ZScoreSectionRepo
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_ui_kit.basiccomponent.textview.module_value.ModuleValueState
import com.dalnolio.mp_utils.AssetManager
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.getDateString
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

/**
 * Every result body is cast to ZHeightScoreValue, so results of any other body type throw
 * ClassCastException.
 */
class ZScoreSectionRepoImpl(
    private val dateTimeUtils: DateTimeUtils,
    private val resource: Resources,
    private val assetManager: AssetManager,
    private val userLocalDS: UserObjectStoreRepository,
    private val taskResultRepo: TaskResultRepo
) : ZScoreSectionRepo {

    /**
     * Overwritten on each getZScoreData call; calculateHeightZScore reads the birth data and
     * getMedianHeightAndSD reads the gender.
     */
    private var user: User = User()
    /**
     * Entries are matched by their month field in getMedianHeightAndSD.
     */
    private var zScoreCheatSheet: List<ZScoreCheatSheet> = emptyList()

    /**
     * Returns Err if either the user load or the task-result load fails. A missing user gives four
     * default values. With no results, each value shows the no-value placeholder.
     */
    override suspend fun getZScoreData(type: String): Result<ZScoreState, Error> {
        when (val resultData = userLocalDS.getUserData()) {
            is Ok -> {
                val userData = resultData.value
                // Returns early, before the fields are updated, so they keep the previous call's
                // values.
                userData ?: return Ok(getEmptyZScoreState())

                user = userData
                val jsonData = assetManager
                    .loadJSONFromAssets("z-score-cheat-sheet.json") ?: ""

                val mapper = jacksonObjectMapper()
                // Lets the table carry fields that ZScoreCheatSheet does not declare without
                // failing the parse.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                mapper
                    .registerModule(ThreeTenModule())
                    .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
                    .configure(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS, false)
                zScoreCheatSheet = mapper.readValue(jsonData)

            }
            is Err -> {
                return Err(resultData.error)
            }
        }

        return when (val result = taskResultRepo.getTaskResult(type, 0, false)) {
            is Ok -> {
                // Ascending by date, so first() is the oldest result and last() the newest; the
                // growth helpers rely on this order.
                val data = result.value.sortedBy { it.date }

                if (data.isNotEmpty()) {
                    Ok(
                        ZScoreState(
                            getModuleValue(data.last()),
                            getZScoreValue(data.last()),
                            getMonthlyGrowthRate(
                                data,
                                91
                            ),
                            getYearlyGrowthRate(
                                data,
                                364
                            )
                        )
                    )
                } else {
                    // Titles and units match the filled state so the layout stays the same with no
                    // data.
                    Ok(
                        ZScoreState(
                            ModuleValueState(
                                resource.getString(R.string.module_height_z_score_input_placeholder),
                                resource.getString(R.string.common_no_value),
                                resource.getString(R.string.common_unit_centimeter),
                                ""
                            ),
                            ModuleValueState(
                                resource.getString(R.string.z_score),
                                resource.getString(R.string.common_no_value),
                                "",
                                ""
                            ),
                            ModuleValueState(
                                resource.getString(R.string.growth_rate),
                                resource.getString(R.string.common_no_value),
                                resource.getString(R.string.cm_mon),
                                ""
                            ),
                            ModuleValueState(
                                title = "",
                                value = resource.getString(R.string.common_no_value),
                                unit = resource.getString(R.string.cm_year),
                                date = ""
                            )
                        )
                    )
                }
            }
            is Err -> Err(result.error)
        }
    }

    /**
     * A single default ModuleValueState instance fills all four slots.
     */
    private fun getEmptyZScoreState(): ZScoreState
            = ModuleValueState()
        .let { zScoreValues -> ZScoreState(zScoreValues, zScoreValues, zScoreValues, zScoreValues) }

    private fun getModuleValue(data: TaskResult): ModuleValueState {
        val height = (data.body as ZHeightScoreValue).height
        // The day is taken in the device's time zone, so a measurement near midnight can fall on a
        // different date in another zone.
        val dateString = data.date.atZone(ZoneId.systemDefault())
            .toLocalDate()
            .getDateString(dateTimeUtils.DATE_FORMAT_MMM_D_YYYY)

        return ModuleValueState(
            resource.getString(R.string.module_height_z_score_input_placeholder),
            "%.2f".format(height),
            resource.getString(R.string.common_unit_centimeter),
            dateString
        )
    }

    private fun getZScoreValue(data: TaskResult): ModuleValueState {
        val height = (data.body as ZHeightScoreValue).height
        val dateString = data.date.atZone(ZoneId.systemDefault())
            .toLocalDate()
            .getDateString(dateTimeUtils.DATE_FORMAT_MMM_D_YYYY)
        // The z-score uses the age at the measurement date, not today's age.
        val zScore = calculateHeightZScore(height, data.date)

        // 0.0 is what calculateHeightZScore returns past 216 months of age, and that value is
        // shown as no value with no date.
        return if (zScore == 0.0) {
            ModuleValueState(
                resource.getString(R.string.z_score),
                resource.getString(R.string.common_no_value),
                "",
                ""
            )
        } else {
            ModuleValueState(
                resource.getString(R.string.z_score),
                "%.2f".format(zScore),
                "",
                dateString
            )
        }
    }

    /**
     * Splits the time from the oldest result to today into blocks of `range` days, starting at the
     * oldest result, and takes the last complete block. If that block holds fewer than two
     * results, it retries with a block 91 days longer. Example: oldest result 200 days ago, range
     * 91: remainder 18, window is day 91 to day 182. If that fails, range 182 gives day 0 to day
     * 182.
     */
    private fun getMonthlyGrowthRate(data: List<TaskResult>, range: Int): ModuleValueState {
        val startDate = data.first().date.getLocalDate()
        val todayDate = LocalDate.now()
        val diffDays = startDate.getDiffInDays(todayDate)

        // Ends the recursion: once the block is longer than the whole history, or the oldest
        // result is dated after today, there is no value.
        if (range > diffDays) {
            return ModuleValueState(
                title = resource.getString(R.string.growth_rate),
                value = resource.getString(R.string.common_no_value),
                unit = resource.getString(R.string.cm_mon),
                date = ""
            )
        }

        // Results from the last `remainder` days fall after toDate and are left out of the window.
        val remainder = diffDays % range
        val toDate = startDate.plusDays((diffDays - remainder).toLong())
        val fromDate = startDate.plusDays((diffDays - remainder - range).toLong())

        val monthlyRange = data.findDateRange(fromDate, toDate)
        val monthlyRangeSize = monthlyRange.count()

        return when (monthlyRangeSize) {
            0, 1 -> getMonthlyGrowthRate(data, range + 91)
            else -> {
                ModuleValueState(
                    title = resource.getString(R.string.growth_rate),
                    value = "%.2f".format(calculateMonthlyGrowth(monthlyRange)),
                    unit = resource.getString(R.string.cm_mon),
                    date = monthlyRange.getDateRangeString()
                )
            }
        }
    }

    /**
     * Same block search as getMonthlyGrowthRate, but with 364-day blocks that grow by 364 on each
     * retry, and with an empty title.
     */
    private fun getYearlyGrowthRate(data: List<TaskResult>, range: Int) : ModuleValueState {
        val startDate = data.first().date.getLocalDate()
        val todayDate = LocalDate.now()
        val diffDays = startDate.getDiffInDays(todayDate)

        if (range > diffDays) {
            return  ModuleValueState(
                title = "",
                value = resource.getString(R.string.common_no_value),
                unit = resource.getString(R.string.cm_year),
                date = ""
            )
        }

        // Example: oldest result 800 days ago: remainder 72, window is day 364 to day 728.
        val remainder = diffDays % range
        val toDate = startDate.plusDays((diffDays - remainder).toLong())
        val fromDate = startDate.plusDays((diffDays - remainder - range).toLong())

        val yearlyRange = data.findDateRange(fromDate, toDate)
        val yearlyRangeSize = yearlyRange.count()

        return when(yearlyRangeSize) {
            0, 1 -> getYearlyGrowthRate(data, range + 364)
            else -> {
                ModuleValueState(
                    title = "",
                    value = "%.2f".format(calculateYearlyGrowth(yearlyRange)),
                    unit = resource.getString(R.string.cm_year),
                    date = yearlyRange.getDateRangeString()
                )
            }
        }
    }

    /**
     * The window includes startDate and excludes endDate, both compared as local days in the
     * device's time zone.
     */
    private fun List<TaskResult>.findDateRange(
        startDate: LocalDate,
        endDate: LocalDate
    ): List<TaskResult> = filter {
            val localDate = it.date.getLocalDate()

            return@filter !localDate.isBefore(startDate)
                    && localDate.isBefore(endDate)
        }.sortedBy { it.date }

    /**
     * Counts whole days and is negative when the argument date comes before the receiver.
     */
    private fun LocalDate.getDiffInDays(date: LocalDate): Int
            = ChronoUnit.DAYS.between(this, date).toInt()

    private fun calculateMonthlyGrowth(data: List<TaskResult>): Double {
        val dateRange = data.getDateRange()
        val days = dateRange.first.getDiffInDays(dateRange.second).coerceAtLeast(1)
        val currentHeight = (data.last().body as ZHeightScoreValue).height
        val oldestHeight = (data.first().body as ZHeightScoreValue).height
        // The height change is scaled to a 30-day month. Example: 3 cm over 90 days gives 3 / 90 *
        // 30 = 1.00. The divisor is the number of days between the first and last result in the
        // window, and two results on the same local day count as one day apart.
        return ((currentHeight - oldestHeight) / days) * 30
    }

    /**
     * Example: 6 cm over 182 days gives 6 / 182 * 365 ≈ 12.03. The day count uses the same floor
     * of one as the monthly rate.
     */
    private fun calculateYearlyGrowth(data: List<TaskResult>): Double {
        val dateRange = data.getDateRange()
        val days = dateRange.first.getDiffInDays(dateRange.second).coerceAtLeast(1)
        val currentHeight = (data.last().body as ZHeightScoreValue).height
        val oldestHeight = (data.first().body as ZHeightScoreValue).height
        return ((currentHeight - oldestHeight) / days) * 365
    }

    /**
     * Assumes the list is non-empty and date-sorted; first() throws on an empty list.
     */
    private fun List<TaskResult>.getDateRange(): Pair<LocalDate, LocalDate> {
        val startDate = this.first().date.getLocalDate()
        val endDate = this.last().date.getLocalDate()
        return Pair(startDate, endDate)
    }

    /**
     * Produces the oldest and newest dates in the window, joined by " - ".
     */
    private fun List<TaskResult>.getDateRangeString(): String {
        val dateRange = this.getDateRange()
        val dateFormat = dateTimeUtils.DATE_FORMAT_DD_MMM_YYYY

        return dateRange.first.getDateString(dateFormat) + " - " +
                dateRange.second.getDateString(dateFormat)
    }


    private fun calculateHeightZScore(height: Double, date: Instant): Double {
        // Z-Score can only be calculated for children from 0-18 years old (216 months old), at the
        // age the height was measured.
        val ageInMonths = user.getAgeInMonths(date.getLocalDate())

        // A result of 0.0 means no score. If the table has no matching entry, the median and SD
        // default to 0.0.
        if (ageInMonths <= 216) {
            val medianAndSD = getMedianHeightAndSD(ageInMonths)
            val medianHeight: Double = medianAndSD.first
            val SD: Double = medianAndSD.second
            return (height - medianHeight) / SD
        }

        return 0.0
    }

    /**
     * Rounds the age to the nearest table half-year. Remainders 0–2 round down to the whole year,
     * 3–8 go to the half year, and 9–11 go up to the next year. Examples: 27 months gives 30, 33
     * months gives 36, 14 months gives 12.
     */
    private fun getMedianHeightAndSD(months: Int): Pair<Double, Double> {
        val remainder = months % 12

        // The else branch is only reached by negative remainders, which happen only when the age
        // in months is negative.
        val additionalMonths = when (remainder) {
            in 0..2 -> 0
            in 3..8 -> 6
            in 9..11 -> 12
            else -> 0
        }

        val differentMonths = months - remainder + additionalMonths
        val cheatSheetItem = zScoreCheatSheet
            .find { differentMonths == it.month }

        // Only MALE uses the male column; any other gender value, including none, uses the female
        // column.
        val heightZScoreItem = when (user.gender) {
            User.Gender.MALE -> cheatSheetItem?.male
            else -> cheatSheetItem?.female
        }

        val medianHeight =  heightZScoreItem?.medianHeight ?: 0.0
        val sd = heightZScoreItem?.SD ?: 0.0

        return Pair(medianHeight, sd)
    }

    companion object {
        /**
         * Converts an instant to a calendar day in the device's current time zone; all date
         * windows and day counts here are built on it.
         */
        fun Instant.getLocalDate(): LocalDate {
            return atZone(ZoneId.systemDefault())
                .toLocalDate()
        }
    }
}
