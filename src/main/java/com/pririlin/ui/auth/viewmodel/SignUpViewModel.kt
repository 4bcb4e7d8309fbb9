package com.pririlin.ui.auth.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import com.pririlin.base.BaseViewModel
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.SyncSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.subscription.UserFormViewModel
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Drives sign-up from the shared form state: each submit uploads the avatar if one is set,
 * registers, and on success logs in for pushes.
 */
class SignUpViewModel(private val registrationInteractor: UserRepository2,
                      private val userPushesAuthRepository: UserPushesAuthRepository,
                      private val mediaRepository: MediaRepository,
                      private val referralManager: SyncSource) : BaseViewModel() {
    val formData = UserFormViewModel()
    val passwordLiveData = MutableLiveData<String>()

    private val submitSubject = PublishSubject.create<Unit>()

    /**
     * Starts the password at an empty string so a registration built before any input still sends
     * a non-null password.
     */
    init {
        passwordLiveData.postValue("")
    }

    fun submit() {
        // Errors are cleared before the new attempt is emitted, so a stale error is never shown
        // beside the fresh result.
        clearErrors()
        submitSubject.onNext(Unit)
    }

    fun observeSignUp(): LiveData<Resource<UserRepository2.AuthResponse>> {
        // switchMapSingle drops an in-flight registration when submit fires again; only the latest
        // attempt reaches the UI.
        val startWithResult = submitSubject.switchMapSingle {
            val avatarSignature = formData.avatar
            // A null or blank avatar skips the upload and registers straight away.
            (if (avatarSignature.isNullOrBlank()) {
                createRegistrationSingle(formData)
            } else {
                // the avatar is uploaded first, its published value replaces the local one
                mediaRepository.uploadImage(avatarSignature)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { formData.avatarLiveData.value = it }
                    .observeOn(Schedulers.io())
                    .flatMap { createRegistrationSingle(formData) }
            }).onErrorReturn { Resource.failure(it) }

        }
            .toFlowable(BackpressureStrategy.LATEST)
            .doOnCancel { navigate() }
            .doOnEach { navigate() }
        // Each attempt's error becomes a Resource.error value, so the UI gets an error item
        // instead of a crash and later submits still run; navigate runs on every item and on cancel.
        return LiveDataReactiveStreams.fromPublisher(startWithResult)
    }

    /**
     * Always produces a Resource: referral lookup failures fall back to -1, and the push login
     * runs only after a Success, which is then passed through unchanged.
     */
    private fun createRegistrationSingle(formData: UserFormViewModel): Single<Resource<UserRepository2.AuthResponse>> {
        return referralManager.fetchReferralId()
            // -1 stands for "no referral"
            .onErrorReturn { -1L }
            .flatMap {
                registrationInteractor.register(
                    UserRepository2.CreateUserParam(
                        name = formData.trimmedName,
                        password = passwordLiveData.value ?: "",
                        email = formData.trimmedEmail,
                        avatarUrl = formData.avatar,
                        locationId = formData.locationValue?.locationId,
                        provider = formData.contactType,
                        fbAccessToken = formData.locationFilter,
                        fbUserId = formData.groupFilter,
                        groupIds = formData.selectedIdsValue ?: setOf(),
                        referrerId = it,
                        gender = formData.genderValue,
                        age = formData.ageValue)
                )
            }
            .flatMap { if (it is Resource.Success) userPushesAuthRepository.login().toSingleDefault(it) else Single.just(it) }
    }

    private fun clearErrors() = formData.errorMessage.setValue(null)

    /** Whether the form may be sent: false from a result until the screen has handled it. */
    fun getFormValidity(): LiveData<Boolean> = getBlockedState()

    fun clearSubmittingFlag() = block()

    /** Runs on the thread the result arrives on, so the state is posted. */
    private fun navigate() = getBlockedState().postValue(false)

}
