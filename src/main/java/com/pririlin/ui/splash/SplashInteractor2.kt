/*
 * Drives the splash screen as a view model. At creation it starts clearing groups, loading cities
 * and fetching the app version. getSplashResult combines a user check with a deep-link signal into
 * one LiveData result. The link signal is a BehaviorSubject that processDeepLink or
 * onDeepLinkError must feed, whatever the outcome, or the splash result never arrives. Version
 * comparison posts a one-off Boolean through getVersionResult, and onCleared disposes every
 * started subscription.
 */
package com.pririlin.ui.splash

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import com.pririlin.base.BaseViewModel
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.AppVersion
import com.pririlin.data.repository.AuthService
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.LocalStore
import com.pririlin.data.repository.SyncSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.utils.SingleEventLiveData
import io.branch.referral.BranchError
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class SplashInteractor2(
    private val splashInteractor: SplashInteractor,
    private val referralManager: SyncSource,
    private val userPushesAuthRepository: UserPushesAuthRepository,
    private val appParamsRepository: LocalStore,
    groupsRepository: GroupsRepository,
    locationsRepository: AuthService
) : BaseViewModel() {
    /**
     * Holds the subscription of the latest processDeepLink call; onCleared disposes it.
     */
    private var linkDisposable: Disposable? = null
    private val versionResult = SingleEventLiveData<Boolean>()
    /**
     * A BehaviorSubject replays its latest value, so a link signal sent before getSplashResult
     * subscribes still releases the wait.
     */
    private val linkSubject = BehaviorSubject.create<Unit>()
    /**
     * Started at construction; errors are dropped, so a failed clear never reaches an error
     * handler.
     */
    private var groupsDisposable: Disposable? =
        groupsRepository.clearGroups().onErrorComplete().subscribe()

    /**
     * Also started at construction; a failure becomes a Resource.failure value rather than an
     * error.
     */
    private var locationsDisposable: Disposable? =
        locationsRepository.getCities().onErrorReturn { Resource.failure(it) }.subscribe()

    /**
     * Results are observed on the Android main thread, and both success and failure end with
     * versionResult being set.
     */
    private var versionDisposable: Disposable? =
        appParamsRepository.getAppVersion().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(FunctionConsumer(::onVersionReceived),
            FunctionConsumer(::onVersionFailed))

    fun getSplashResult(): LiveData<Resource<Any>> {
        // Succeeds on the first link signal, or fails if the subject completes without emitting.
        val linkWait = linkSubject.firstOrError()
        // On success the push auth cache is reset first, and the same resource is emitted once
        // that completes; other results pass through unchanged.
        val timer = splashInteractor.checkUser(1500L).flatMap {resource ->
            if (resource is Resource.Success<*>) {
                userPushesAuthRepository.resetCache().toSingleDefault(resource)
            } else {
                Single.just(resource)
            }
        }

        // Single.zip emits once both sources succeed and keeps only the user check result; an
        // error from either source becomes a failure result.
        val result = Single.zip(linkWait, timer, { link, userCheckResult -> userCheckResult })
            .onErrorReturn { Resource.failure(it) }
        // The Single becomes a one-item Flowable, so the LiveData subscribes while it is observed.
        return LiveDataReactiveStreams.fromPublisher(result.toFlowable())
    }

    override fun onCleared() {
        super.onCleared()
        groupsDisposable?.dispose()
        locationsDisposable?.dispose()
        versionDisposable?.dispose()
        linkDisposable?.dispose()
    }

    fun processDeepLink(linkResult: String) {
        // Both success and failure send the link signal, so a failed update still lets the splash
        // continue.
        linkDisposable = referralManager.updateSetting(linkResult)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe({
                linkSubject.onNext(Unit)
            }, {
                linkSubject.onNext(Unit)
            })
    }

    fun onDeepLinkError(uri: Uri?, error: BranchError) {
        // The uri and error are ignored; this only releases the wait in getSplashResult.
        linkSubject.onNext(Unit)
    }

    fun getVersionResult(): LiveData<Boolean> = versionResult

    private fun onVersionReceived(appVersion: AppVersion) {
        // Reports true when the remote Android version is newer than this build's version
        try {
            // Each part is parsed to Int and compared left to right. For example, remote 1.7.0
            // against 1.6.2 gives 1 equal to 1, then 7 greater than 6, so the result is true.
            val otherData = "1.6.2".split(".").map { it.toInt() }
            appVersion.androidVersion?.split(".")?.map { it.toInt() }?.let { data ->
                for (i in otherData.indices) {
                    if (data[i] < otherData[i]) {
                        // A smaller part settles it as not newer, so the loop exits and falls
                        // through to false; equal versions also end as false.
                        break
                    } else if (data[i] > otherData[i]) {
                        versionResult.setValue(true)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            // A non-numeric part, or a remote version with fewer parts than the fixed one, throws
            // and lands here, ending as false; a null androidVersion skips the loop and also ends
            // as false.
            e.printStackTrace()
        }
        versionResult.setValue(false)
    }

    private fun onVersionFailed(throwable: Throwable) {
        // A failed version fetch is reported as no newer version.
        versionResult.setValue(false)
    }

    companion object
}
