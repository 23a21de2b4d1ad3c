package com.dalnolio.app.ui.feature.numeric.ui.number

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalnolio.app.ui.feature.numeric.generator.DigitsGenerator
import com.dalnolio.app.ui.feature.numeric.model.NumberGenerated

/** Generates a random [NumberGenerated] value that is N digits in length.  N is a private value
 * which begins at 4 and is incremented on every completed recall.
 */
class RecallNumberViewModel(
    private val digitsGenerator: DigitsGenerator
) : ViewModel() {

    //starts the N digit number generator with 4 digits
    private var numDigits: Int = 4

    //holds the current N digit number, empty until one is generated
    private val _nDigitsNumberLiveData =
        MutableLiveData<NumberGenerated>()

    val nDigitsNumberLiveData: LiveData<NumberGenerated>
        get() = _nDigitsNumberLiveData

    /** Returns true once [numDigits] has grown past its starting value of 4, i.e. after the
     * first recall has been completed.
     */
    fun isFirstNumberGenerated(): Boolean = numDigits > 4

    /**
     * Safe to call on every view creation; a new number only appears when none exists for the
     * current length.
     */
    fun generateNumber() {
        // Skips generation when the current value already has numDigits digits, so a recreated
        // view shows the same number instead of a new one.
        if (isNDigitNumberAlreadyGenerated()) return

        generateNextNumber()
    }

    /** Uses the [nDigitsNumberLiveData]'s value and checks if the number of digits currently
     * emitted matches the [numDigits] expected. If both values match then true is returned.
     */
    private fun isNDigitNumberAlreadyGenerated(): Boolean {
        // Null means nothing has been generated yet or the last recall was completed or reset.
        if (_nDigitsNumberLiveData.value != null) {
            val value = _nDigitsNumberLiveData.value
            return value?.numDigits == numDigits
        }
        return false
    }

    private fun generateNextNumber() {
        // The generated value and the length it was requested with are stored together, so a later
        // check can compare lengths without parsing the value.
        val nDigits = digitsGenerator.generate(numDigits)
        _nDigitsNumberLiveData.value = NumberGenerated(
            numDigits, nDigits
        )
    }

    /** Increments the [numDigits] used to generate an N digit [NumberGenerated].
     */
    fun completeCurrentRecall() {
        // Clearing the value makes the next generateNumber call produce a fresh number of the new
        // length, and stops observers from redisplaying the old one.
        numDigits++
        _nDigitsNumberLiveData.value = null
    }

    /** Resets the value of [numDigits] back to the original starting value which is 4 digits.
     */
    fun resetRecallTest() {
        // Called first so the current number is cleared, then numDigits is set back to 4; e.g.
        // after 6 digits the next number has 4, not 7.
        completeCurrentRecall()
        numDigits = 4
    }
}
