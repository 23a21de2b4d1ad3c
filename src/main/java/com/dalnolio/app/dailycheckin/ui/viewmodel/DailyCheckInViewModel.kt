/*
 * Sends a daily check-in answer picked by index and, once the server accepts it, saves it as a
 * task result, reporting the outcome through a single LiveData of Events. sendDailyCheckInResult
 * turns the index into a contact type and calls the repository's send step inside ioToUi. The
 * result goes to handleDailyCheckInResult, and only an Ok there starts a second ioToUi round that
 * saves the task result. Success is emitted only after that save succeeds. Errors from either step
 * are published to the same LiveData: a connection error uses the localized internet-error string,
 * and any other error uses its toString.
 */
package com.dalnolio.app.dailycheckin.ui.viewmodel

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.dailycheckin.data.impl.DailyCheckInRepositoryImpl
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.ext.setErrorEvent
import com.dalnolio.ext.setSuccessEvent
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_networking.models.modules.dailycheckin.ContactTypeWithCovid19Person

class DailyCheckInViewModel(
  private val resources: Resources,
  private val dailyCheckInRepository: DailyCheckInRepositoryImpl
) : BaseViewModel() {

  /**
   * Backing holder for both steps' outcomes; observers see it only through the read-only
   * dailyCheckInResult.
   */
  private val _dailyCheckIn = MutableLiveData<Event<State<Boolean>>>()
  val dailyCheckInResult: LiveData<Event<State<Boolean>>>
    get() = _dailyCheckIn

  /**
   * order is the selected option index: 0 to 3 map to specific contact types, and any other value
   * maps to NONE.
   */
  fun sendDailyCheckInResult(order: Int) {
    ioToUi({
      val typeWithPerson: ContactTypeWithCovid19Person = getContactType(order)
      dailyCheckInRepository.sendDailyCheckIn(typeWithPerson)
    }, {
      handleDailyCheckInResult(it, order)
    })
  }

  /**
   * The returned String is ignored, and no success event is emitted here; success waits for the
   * save step.
   */
  private fun handleDailyCheckInResult(result: Result<String, Error>, order: Int) {
    when(result) {
      is Ok -> {
        result.value
        saveDailyCheckInTaskResult(order)
      }
      is Err -> {
        when(result.error) {
          is Error.Connection -> {
            _dailyCheckIn.setErrorEvent(resources.getString(R.string.internet_error))
          }
          else -> {
            _dailyCheckIn.setErrorEvent(result.error.toString())
          }
        }
      }
    }

  }

  /**
   * Derives the contact type again from the same order, so the saved task result matches what was
   * sent.
   */
  private fun saveDailyCheckInTaskResult(order: Int) {
    ioToUi({
      val typeWithPerson: ContactTypeWithCovid19Person = getContactType(order)
      dailyCheckInRepository.saveDailyCheckInTaskResult(typeWithPerson)
    }, {
      handleDailyCheckInTaskResult(it)
    })
  }

  private fun handleDailyCheckInTaskResult(result: Result<TaskResult, Error>) {
    when(result) {
      is Ok -> {
        result.value
        _dailyCheckIn.setSuccessEvent(true)
      }
      is Err -> {
        when(result.error) {
          is Error.Connection -> {
            _dailyCheckIn.setErrorEvent(resources.getString(R.string.internet_error))
          }
          else -> {
            _dailyCheckIn.setErrorEvent(result.error.toString())
          }
        }
      }
    }

  }

  /**
   * Example: order 2 gives FACE_TO_FACE, while -1 or 4 gives NONE.
   */
  private fun getContactType(order: Int): ContactTypeWithCovid19Person {
    return when (order) {
      0 -> ContactTypeWithCovid19Person.OTHER_CONTACT
      1 -> ContactTypeWithCovid19Person.DIRECT_PHYSICAL
      2 -> ContactTypeWithCovid19Person.FACE_TO_FACE
      3 -> ContactTypeWithCovid19Person.DIRECT_CARE
      else -> ContactTypeWithCovid19Person.NONE
    }
  }
}
