/*
 * Holds the state of the waist-to-height test: the profile values (age, gender, activity level),
 * height and weight as LiveData, and the front and side photo URIs. A result reaches
 * calculationResults in one of two ways. It comes straight from setManualData, or from
 * BviProcessor after processPhotos, which needs both photos set first. If the processor asks for a
 * retake, both photos are cleared and onRetake fires. Defaults come from the stored user record.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.Event
import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.MeasurementType
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.weist_to_height.BodyResult
import com.dalnolio.mp_ui_component.data.processor.bvi.ActivityLevel
import com.dalnolio.mp_ui_component.data.processor.bvi.BviProcessor
import com.dalnolio.mp_ui_component.data.processor.bvi.Gender
import com.dalnolio.mp_ui_component.data.processor.bvi.UserData
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import kotlin.math.max

class WeistToHeightViewModel(context: Context, userObjectStoreRepository: UserObjectStoreRepository) : BaseViewModel() {
    companion object{
        /**
         * The last factor is a Long, so the 31,536,000,000 product does not overflow Int, and leap
         * days are ignored.
         */
        const val MILLS_IN_YEAR = 365*24*60*60*1000L
    }


    var frontPhoto: Uri? = null
    var sidePhoto: Uri? = null

    private val userHeight: String? = userObjectStoreRepository.getUserData().component1()?.height

    /**
     * This is a birth timestamp despite its name. With no birthday it equals now, which yields age
     * 0 and is then clamped to 18.
     */
    private val userAge =
        userObjectStoreRepository.getUserData().component1()?.birthday
            ?: System.currentTimeMillis()

    private val userGender =
        userObjectStoreRepository.getUserData().component1()?.biologicalSex
    /**
     * The processor is built lazily on the first processPhotos call. It captures age, gender,
     * height, weight and activityLevel as they are then, with fallbacks of 140 for height and 40
     * for weight, and later changes do not reach it.
     */
    private val bviProcessor: BviProcessor by lazy {
        val processor = BviProcessor(
            context,
            UserData(
                age = age,
                gender = gender,
                height = height.value?.toDouble() ?: userHeight?.toIntOrNull()?.toDouble() ?: 140.0,
                weight = weight.value?.toDouble() ?: 40.0,
                activityLevel = activityLevel
            ),
            {
                // Clearing both photos forces the user to capture them again before processPhotos
                // can run. postValue works from any thread.
                frontPhoto = null
                sidePhoto = null
                _onRetake.postValue(Event(Unit))
            },
            { _calculationResults.postValue(it) }
        )
        processor
    }

    private val _onRetake = MutableLiveData<Event<Unit>>()
    private val _calculationResults = MutableLiveData<BodyResult>()
    /**
     * The livedata is seeded only if the stored height parses as an integer, so "170" gives 170
     * and "170.5" leaves it empty.
     */
    private val _height: MutableLiveData<Int?> = userHeight?.toIntOrNull()?.let { MutableLiveData(it) } ?: MutableLiveData()
    private val _weight = MutableLiveData<Int?>()

    /**
     * This is computed once at construction: a birthday 25.5 years ago gives 25, and 10 years ago
     * gives 18. The Activity may overwrite it.
     */
    var age = max((System.currentTimeMillis() - userAge) / MILLS_IN_YEAR, 18L).toInt()
    var gender = if (userGender == User.BiologicalSex.FEMALE) Gender.FEMALE else Gender.MALE
    var activityLevel =
        ActivityLevel.SEDENTARY

    val onRetake: LiveData<Event<Unit>> get() = _onRetake
    val calculationResults: LiveData<BodyResult> get() = _calculationResults
    val height: LiveData<Int?> get() = _height
    val weight: LiveData<Int?> get() = _weight

    fun setHeight(height: Int?) {
        _height.value = height
    }

    fun setWeight(weight: Int?) {
        _weight.value = weight
    }

    /**
     * The ratio here is waist over height, so 80 and 160 give 0.5.
     */
    fun setManualData(weight: Double?, weistCircumference: Int?, height: Int?) {
        _calculationResults.postValue(
            BodyResult(
                waistHipRatio = if (weistCircumference != null && height != null)
                    weistCircumference.toFloat() / height
                else null,
                waistCircumference = weistCircumference,
                age = age,
                height = height?.toDouble(),
                weight = weight
            )
        )
    }

    /**
     * Any other measurement type is ignored.
     */
    fun setPendingPhoto(uri: Uri, type: MeasurementType) {
        when (type) {
            MeasurementType.FRONT -> frontPhoto = uri
            MeasurementType.SIDE -> sidePhoto = uri
            else -> {
            }
        }
    }

    fun processPhotos() {
        // The !! throws if either photo is unset, so both setPendingPhoto calls must come first.
        bviProcessor.processSides(frontPhoto!!, sidePhoto!!)
    }
}
