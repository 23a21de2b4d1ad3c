/*
 * Loads the editable profile fields on creation and saves edits back to the server and local
 * store. The init block reads the local deployment, then the stored user, and turns the pair into
 * fields that it publishes through fields, minus three entries when the reduced-profile toggle is
 * on. save converts the edited fields to a user, sends it, re-reads the profile and stores that
 * copy locally, then reports the outcome once through onUserSaved.
 */
package com.dalnolio.app.ui.activity.editprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.map
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.app.data.local.DeploymentRepository
import com.dalnolio.app.data.remote.ProfileRemoteDataSource
import com.dalnolio.app.ui.activity.editprofile.converter.ConfigToFields
import com.dalnolio.app.ui.activity.editprofile.converter.FieldsToUser
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.coroutines.ext.ioToResult
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.ext.isConnectionError
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.UserProfileToUserConverter
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import timber.log.Timber

class EditProfileViewModel(
    private val userProfileRemoteDataSource: ProfileRemoteDataSource,
    private val userObjectStoreRepository: UserObjectStoreRepository,
    private val deploymentRepository: DeploymentRepository,
    private val configToFields: ConfigToFields,
    private val fieldsToUser: FieldsToUser,
    private val featureToggles: FeatureToggles,
    private val userProfileToUserConverter: UserProfileToUserConverter
) : BaseViewModel() {

    private val _fields = MutableLiveData<List<EditProfileField>>()
    val fields: LiveData<List<EditProfileField>> get() = _fields

    private val _onUserSaved = MutableLiveData<Event<State<Unit>>>()
    val onUserSaved: LiveData<Event<State<Unit>>> get() = _onUserSaved

    init {
        ioToResult(
            {
                // andThen runs the next step only on success, so a failed deployment read skips
                // the user read and the error goes to the logging block.
                deploymentRepository.getLocalDeployment().andThen { deployment ->
                    userObjectStoreRepository.getUserData().map { user ->
                        configToFields.invoke(deployment to user)
                    }
                }
            },
            { fields ->
                if (featureToggles.isProfileReduced) {
                    _fields.postValue(filterForShield(fields))
                } else {
                    _fields.postValue(fields)
                }
            },
            {
                // On failure nothing is published, so observers of fields receive no value.
                Timber.e(it.throwable)
            }
        )
    }

    /**
     * Keeps every field except those with ids height, biologicalSex and race, preserving the
     * original order; an empty input gives an empty list.
     */
    private fun filterForShield(editProfileFieldsList: List<EditProfileField>): ArrayList<EditProfileField> {
        val editProfileFieldsListUpdated = ArrayList<EditProfileField>()
        for (editProfileField in editProfileFieldsList) {
            when (editProfileField.id) {
                "height" -> {
                    //do not add field
                }
                "biologicalSex" -> {
                    //do not add field
                }
                "race" -> {
                    //do not add field
                }
                else -> {
                    editProfileFieldsListUpdated.add(editProfileField)
                }
            }
        }
        return editProfileFieldsListUpdated
    }

    fun save(fields: List<EditProfileField>) {
        ioToUi(
            {
                val user = fieldsToUser.invoke(fields)

                // The profile is fetched again after the update, and that server copy, not the
                // locally built user, is what gets saved locally; any failed step stops the chain.
                userProfileRemoteDataSource.updateUserProfile(user)
                    .andThen { userProfileRemoteDataSource.getUserProfile(user.id) }
                    .andThen { userProfile ->
                        userObjectStoreRepository.saveUserData(userProfileToUserConverter.invoke(userProfile))
                    }
            },
            { _onUserSaved.value = Event(State.Success(Unit)) },
            {
                // Connection errors map to NoNetworkFailure; every other error becomes Failure
                // with an empty message.
                if (it.isConnectionError()) {
                    _onUserSaved.value = Event(State.NoNetworkFailure)
                } else {
                    _onUserSaved.value = Event(State.Failure(""))
                }
            }
        )
    }
}
