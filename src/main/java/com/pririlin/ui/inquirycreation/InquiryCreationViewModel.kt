/*
 * Holds the fields of a new inquiry in LiveData: group, tag, location, coordinates, description,
 * period, and an optional video with its preview path. It turns user actions into router actions
 * posted on the navigation stream. On creation it loads the current user to prefill the location.
 * selectVideo admits a video only after a size check, and reset clears it again. publish needs a
 * period first; it then uploads the preview image and the video on an io thread when a video is
 * set, creates the query, and reports progress through the loading flag and failures as a toast or
 * the error flag.
 */
package com.pririlin.ui.inquirycreation

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.base.BaseViewModel
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.toRemoteRequestDate
import com.pririlin.navigation.ActivityAction
import com.pririlin.subscription.Group as Group2
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger

class InquiryCreationViewModel(userRepository: UserRepository2, private val router: InquiryActions,
                               private val mediaRepository: MediaRepository, private val queriesRepository: QueriesRepository) : BaseViewModel() {

    /**
     * Carries router actions to the screen, which receives them through observeNavigation.
     */
    private val navigation = SingleEventLiveData<ActivityAction>()
    private val errorFlag = SingleEventLiveData<Boolean>()
    private val loadingFlag = SingleEventLiveData<Boolean>()

    /**
     * Assigned in init and kept only so that onCleared can dispose the user load.
     */
    private var loadDisposable: Disposable?
    private var pendingDisposable: Disposable? = null
    private var publishDisposable: Disposable? = null

    val selectedGroup = MutableLiveData<Group2>()
    val selectedTag = MutableLiveData<Tag>()

    val createdQuery = MutableLiveData<UserInfo>()
    val selectedLocation = MutableLiveData<City>()
    val selectedCoordinates = MutableLiveData<LatLng>()
    /**
     * Starts as an empty string, so the counter reads "0/1000" before anything is typed.
     */
    val descriptionLiveData = MutableLiveData("")
    /**
     * Each description change is mapped to "length/limit"; for example, 25 characters gives
     * "25/1000".
     */
    private val descriptionCounter: LiveData<String> =
            Transformations.map(descriptionLiveData) {
                "${it.length}/$MAX_DESCRIPTION_LENGTH"
            }

    private val descriptionValid : LiveData<Boolean> = Transformations.map(descriptionLiveData) { it.length > MAX_DESCRIPTION_LENGTH }

    private val period = MutableLiveData<QueryPeriod>()

    private val videoError = SingleEventLiveData<Int>()    
    private val imagesLiveData = MutableLiveData<String>()    

    private val videoUri = MutableLiveData<String>()
 
    /**
     * Set to STATE_PREVIEW when a video passes the size check, and back to STATE_NO_VIDEO by
     * reset.
     */
    private val videoState = AtomicInteger(STATE_NO_VIDEO)

    init {
        // Raises the loading flag when the subscription starts and lowers it on success or error.
        // postValue lets these updates come from whichever thread the repository emits on.
        loadDisposable = userRepository.getCurrentUser()
                .doOnSubscribe { loadingFlag.postValue(true) }
                .doFinally { loadingFlag.postValue(false) }
                .subscribe({ userInfo ->
                    createdQuery.postValue(userInfo)
                    selectedLocation.postValue(userInfo.location)
                }, { throwable ->
                    errorFlag.postValue(true)
                    throwable.printStackTrace()
                })
    }

    fun getDescriptionCounterLive(): LiveData<String> = descriptionCounter

    fun getDescriptionValidLive() : LiveData<Boolean> = descriptionValid

    fun getImagesLive(): LiveData<String> = imagesLiveData

    fun getVideoErrorLive(): LiveData<Int> = videoError

    fun getErrorLive(): LiveData<Boolean> = errorFlag

    fun getPeriodLive(): LiveData<QueryPeriod> = period

    fun getLoading(): LiveData<Boolean> = loadingFlag

    override fun onCleared() {
        loadDisposable?.dispose()
        pendingDisposable?.dispose()
        publishDisposable?.dispose()
    }

    fun selectGroup(group: Group2) {
        // Choosing a different group clears the selected tag, while choosing the same group again
        // keeps it. Either way the screen moves on to query details.
        if (group.id != selectedGroup.value?.id) {
            selectedGroup.value = group
            selectedTag.value = null
        }
        navigation.value = router.queryDetailsAction()
    }

    fun selectTag(tag: Tag) {
        selectedTag.value = tag
        navigation.value = router.backPressAction()
    }

    fun openTagSelection() {
        navigation.value = router.chooseTagAction()
    }

    fun selectLocation(location: City) {
        // postValue applies the value later on the main thread, so reading selectedLocation.value
        // right after this call can still return the old city.
        selectedLocation.postValue(location)
    }

    fun observeNavigation(owner: LifecycleOwner, observer: Observer<ActivityAction>) {
        navigation.observe(owner, observer)
    }

    fun observeLoadingFlag(owner: LifecycleOwner, observer: Observer<Boolean>) {
        loadingFlag.observe(owner, observer)
    }

    fun openPeriodPicker() {
        navigation.value = router.relevancePeriodAction(period.value)
    }

    fun selectPeriod(period: QueryPeriod) {
        this.period.value = period
    }

    fun openDatePicker() {
        navigation.value = router.showLocationPicker(selectedLocation.value?.id)
    }

    fun openMapPicker() {
        navigation.value = router.openMaps(selectedCoordinates.value)
    }

    fun openGallery() {
        navigation.value = router.pickVideoAction()
    }
                
    fun selectCoordinates(location: LatLng) {
        selectedCoordinates.postValue(location)
    }

    fun publish() {
        if (!isPeriodSelected()) {
            return
        }

        // defer runs buildSubmission only at subscription, on the io thread, so it reads the field
        // values as they are at that moment.
        val publish = Completable.defer { buildSubmission() }
        // Disposing the previous run means a second publish cancels the first instead of running
        // beside it.
        publishDisposable?.dispose()
        publishDisposable = publish.subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // The dialog and the loading flag are posted when work starts. Success adds
                    // nothing further.
                    navigation.postValue(router.showMessageDialog(R.string.publication_inquiry_dialog_message, R.string.ok))
                    loadingFlag.postValue(true)
                }
                .doFinally { loadingFlag.postValue(false) }
                .subscribe({
                }, { throwable ->
                    val message = throwable.message
                    // Errors with an empty message are reported through the error flag.
                    if (!message.isNullOrBlank()) {
                        navigation.postValue(router.showToast(message))
                    } else {
                        errorFlag.postValue(true)
                    }
                })
    }

    /**
     * When no period is chosen, shows a warning toast and stops publish before any upload begins.
     */
    private fun isPeriodSelected(): Boolean {
        if (period.value == null) {
            navigation.value = router.showToastRes(R.string.query_creation_warning_empty_till_date)
            return false
        }
        return true
    }

    fun openPreview() {
        navigation.value = router.finishWithResultAction()
    }

    fun selectVideo(videoUri: Uri, context: Context) {
        // Reads size and file path from the first row that the content resolver returns for the
        // URI.
        val cursor = context.contentResolver.query(videoUri, null, null, null, null)
        val result: Pair<Long?, String?> = cursor?.use {
            val sizeIndex = it.getColumnIndex(MediaStore.Images.Media.SIZE)
            val filepathIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
            it.moveToFirst()

            it.getLong(sizeIndex) to it.getString(filepathIndex)
        } ?: (null to null)
        val size = result.first
        val videoFilePath = result.second
        // error codes: 6 - size could not be read, 5 - file too large
        if (size == null) {
            videoError.value = 6
            return
        }
        // A file of 300,000,000 bytes exceeds the limit and yields error 5, with nothing stored. A
        // smaller file stores its path, the preview state and the URI.
        if (size > MAX_FILE_SIZE_BYTES) {
            videoError.value = 5
        } else {
            imagesLiveData.value = videoFilePath
            videoState.set(STATE_PREVIEW)
            this.videoUri.value = videoUri.toString()
        }
    }

    /**
     * Location and group must already be selected, or the !! throws inside the deferred
     * Completable and publish's error callback receives the failure. A missing description is sent
     * as an empty string.
     */
    private fun buildSubmission(): Completable {

        val submit = { attachment: Attachment2? ->
            queriesRepository.createQuery(descriptionLiveData.value ?: "", selectedLocation.value!!.id, selectedGroup.value!!.id, selectedTag.value?.id, selectedCoordinates.value?.latitude, selectedCoordinates.value?.longitude, period.value?.toRemoteRequestDate(), 1, attachment?.let { arrayOf(attachment) })
        }
        
        val existingImage = imagesLiveData.value ?: ""
        val videoUri = this.videoUri.value
        // Blank covers both an unset URI and the empty string written by reset, so no attachment
        // is sent.
        if (videoUri.isNullOrBlank()) {
            // no uri case
            return submit(null)
        }
        // Without a preview path only the video is uploaded, with a null image link. Otherwise the
        // image is uploaded first, then the video, and the attachment carries both links.
        val videoLink = if (existingImage.isBlank()) {
            mediaRepository.uploadVideo(videoUri).map { Attachment2(it, null) }
        } else {
            mediaRepository.uploadImage(existingImage)
                    .flatMap { imageS3Link ->
                        mediaRepository.uploadVideo(videoUri).map {Attachment2(it, imageS3Link)}
                    }
            }
        return videoLink.flatMapCompletable { submit(it) }
    }

    fun reset() {
        // Clearing both strings makes the next buildSubmission take the no-video path.
        videoState.set(STATE_NO_VIDEO)
        imagesLiveData.value = ""
        videoUri.value = ""
    }    

    companion object {

        private const val MAX_DESCRIPTION_LENGTH = 1000

        /**
         * 200 × 1024 × 1024 bytes.
         */
        private const val MAX_FILE_SIZE_BYTES = 209715200L

        private const val STATE_NO_VIDEO = -1

        private const val STATE_PREVIEW = 1

    }

}
