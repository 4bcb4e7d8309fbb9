/*
 * Holds the draft of a publication (city, location, period, text, and either picked images or one
 * video) in LiveData, while one-shot LiveData streams carry router actions, loading flags,
 * throwables and numeric error codes to the view. The attachmentMode integer is shared by all
 * attachment methods: addImage sets it to 1, attachVideo to 2, and clearing sets it back to -1,
 * and the pickers reset attachments when switching. Choosing or searching a tag calls
 * buildPublication, which checks tag and city, uploads media on the io scheduler and creates the
 * publication through the repository. onCleared disposes both subscriptions.
 */
package com.pririlin.ui.publications.creation

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.ToastUtils
import com.pririlin.base.BaseViewModel
import com.pririlin.imagechooser.ImagePickerContract
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.PublicationsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.domain.model.Attachment2 as Attachment
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Publication
import com.pririlin.data.domain.model.Tag
import com.pririlin.navigation.ActivityAction
import com.pririlin.ui.inquirycreation.QueryPeriod
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger

class PublicationCreationViewModel(userRepository: UserRepository2,
                                    private val router: PublicationCreationRepository,
                                    private val tagsRepository: TagsRepository,
                                    private val mediaRepository: MediaRepository,
                                    private val publicationsRepository: PublicationsRepository) : BaseViewModel(), ImagePickerContract {

    /**
     * Router actions the view carries out; every picker, message and progress dialog goes through
     * here.
     */
    private val navigationEvents = SingleEventLiveData<ActivityAction>()
    private val loadingEvents = SingleEventLiveData<Boolean>()

    /**
     * Throwables from failed publication creation in selectTag and searchTags.
     */
    private val errorEvents = SingleEventLiveData<Throwable>()
    // numeric error codes handled by the view
    private val errorCodeEvents = SingleEventLiveData<Int>()

    private val selectedLocation = MutableLiveData<LatLng?>()
    private val selectedCity = MutableLiveData<City>()
    /**
     * Starts as an empty set that addImage and removeImage mutate in place. In video mode it holds
     * only the video's path.
     */
    private val imageUrls = MutableLiveData<HashSet<String>>(HashSet())
    /**
     * A non-blank value here makes buildPublication take the video branch.
     */
    private val videoUri = MutableLiveData<String?>()
    private val selectedPeriod = MutableLiveData<QueryPeriod?>()

    private val publicationText = MutableLiveData<String>()

    private var userSubscription: Disposable?
    private var activeDisposable: Disposable? = null

    private val attachmentMode = AtomicInteger(-1)

    /**
     * The city defaults to the current user's location. A failure posts code 0 and leaves the city
     * unset, and buildPublication then refuses to build until a city is picked.
     */
    init {
        userSubscription = userRepository.getCurrentUser()
            .doOnSubscribe { loadingEvents.setValue(true) }
            .doOnTerminate { loadingEvents.setValue(false) }
            .subscribe({ user -> selectedCity.setValue(user.location) }) { throwable ->
                errorCodeEvents.postValue(0)
                throwable.printStackTrace()
            }
    }

    /**
     * Returned mutable so the view can write the draft text, which the build reads after uploads
     * finish.
     */
    fun getPublicationText(): MutableLiveData<String> {
        return publicationText
    }

    override fun onCleared() {
        if (userSubscription != null) {
            userSubscription!!.dispose()
        }
        if (activeDisposable != null) {
            activeDisposable!!.dispose()
        }
    }

    override fun getMaxImageCount(): Int
        {
            return MAX_IMAGE_COUNT
        }

    /**
     * Works as a toggle. A known url is removed, a new one is added while fewer than 10 are held,
     * and the 11th shows the limit message. The mode becomes 1 before any of these checks, even
     * when the limit is hit.
     */
    fun addImage(imageUrl: String) {
        val currentImages = imageUrls.value

        attachmentMode.set(1)

        if (currentImages == null) {
            imageUrls.value = hashSetOf(imageUrl)
        } else if (currentImages.contains(imageUrl)) {
            removeImage(imageUrl)
        } else if (currentImages.size < MAX_IMAGE_COUNT) {
            currentImages.add(imageUrl)
            imageUrls.value = currentImages
        } else {
            navigationEvents.setValue(router.showMessage(R.string.query_creation_choose_image_restrict))
        }
    }

    /**
     * The set is mutated in place, so the isNullOrEmpty check already sees the removal even though
     * postValue is still pending. In video mode, removing the single entry also clears the video.
     */
    fun removeImage(imageUrl: String) {
        val currentImages = imageUrls.value
        if (currentImages != null) {
            currentImages.remove(imageUrl)
            imageUrls.postValue(currentImages)

            if (attachmentMode.get() == 2) {
                videoUri.postValue(null)
            }

            if (imageUrls.value.isNullOrEmpty()) {
                attachmentMode.set(-1)
            }
        }
    }

    fun getImageUrls(): LiveData<HashSet<String>> {
        return imageUrls
    }

    override fun select(url: String) = addImage(url)

    override fun getSelectedImages() = getImageUrls()

    /**
     * In video mode this posts code 2 instead of opening the picker; the view may then call
     * openVideoPicker to replace the video.
     */
    fun requestVideoPick() {
        if (attachmentMode.get() == 2) {
            errorCodeEvents.postValue(2)
        } else {
            openVideoPicker()
        }
    }

    /**
     * Only video mode is reset here. Picked images survive until attachVideo replaces the set.
     */
    fun openVideoPicker() {
        if (attachmentMode.get() == 2) {
            attachmentMode.set(-1)
            resetAttachments()
        }
        navigationEvents.setValue(router.openVideoPicker())
    }

    fun requestImagePick() {
        if (attachmentMode.get() == 1) {
            errorCodeEvents.postValue(1)
        } else {
            openImagePicker()
        }
    }

    /**
     * Any non-empty mode is reset, including image mode, so reopening the picker from image mode
     * discards earlier picks.
     */
    fun openImagePicker() {
        // Leaving video mode drops the video as well, so a later publication is not built from it.
        if (attachmentMode.get() != -1) {
            attachmentMode.set(-1)
            resetAttachments()
        }
        navigationEvents.setValue(router.openImagePicker())
    }

    /**
     * Passes the current city id, or null when no city is set.
     */
    fun openCityPicker() {
        navigationEvents.setValue(router.openCityPicker(selectedCity.value?.id))
    }

    fun setSelectedCity(location: City) {
        selectedCity.setValue(location)
    }

    fun setSelectedPeriod(period: QueryPeriod) {
        selectedPeriod.postValue(period)
    }

    /**
     * Opens the router's period picker, seeded with the current period.
     */
    fun openTagPicker() {
        navigationEvents.setValue(router.openPeriodPicker(selectedPeriod.value))
    }

    fun openLocationPicker() {
        navigationEvents.setValue(router.openLocationPicker(selectedLocation.value))
    }

    fun setSelectedLocation(location: LatLng) {
        this.selectedLocation.setValue(location)
    }

    /**
     * Reads the size and file path from the content resolver's first row. When the DATA column is
     * missing, the uri string is stored instead of a path.
     */
    fun attachVideo(videoUri: Uri, context: Context) {
        val cursor = context.contentResolver.query(videoUri, null, null, null, null)

        var size: Long? = null
        var data: String? = null
        cursor?.use {
            val col1 = it.getColumnIndex(OpenableColumns.SIZE)
            val col2 = it.getColumnIndex(MediaStore.Video.Media.DATA)    //this is file path

            // The size stays null if the query returns no cursor, an empty one or no size column.
            if (it.moveToFirst() && col1 != -1) {
                size = it.getLong(col1)
                data = if (col2 != -1) it.getString(col2) else null
            }
        }

        // MAX_VIDEO_SIZE is 200 * 1024 * 1024 = 209,715,200 bytes, so a 150 MiB video passes and a
        // 250 MiB video posts code 5.
        if (size == null) {
            errorCodeEvents.postValue(6)
        } else if (size!! > MAX_VIDEO_SIZE) {
            errorCodeEvents.postValue(5)
        } else {
            // The set is replaced rather than merged, dropping earlier images.
            // buildVideoPublication later uploads this single entry through uploadImage and links
            // it to the video.
            imageUrls.postValue(hashSetOf(data ?: videoUri.toString()))
            attachmentMode.set(2)
            this.videoUri.postValue(videoUri.toString())
        }
    }

    /**
     * doOnSubscribe runs on the subscribing thread, so its setValue needs selectTag to be called
     * on the main thread. observeOn moves termination and errors to the main thread. The created
     * publication is ignored, and only failures reach the view.
     */
    fun selectTag(tag: Tag) {
        activeDisposable = buildPublication(tag)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                navigationEvents.postValue(router.showProgressDialog(R.string.publication_creation_dialog_message, R.string.ok))
                loadingEvents.setValue(true)
            }
            .doOnTerminate { loadingEvents.setValue(false) }
            .subscribe(PublicationDiscardConsumer, Consumer { throwable -> errorEvents.setValue(throwable) })
    }

    /**
     * For example "ab" posts code 7 and "abc" goes on. An empty search result creates the tag,
     * otherwise the first match is used, and the tag then feeds buildPublication.
     */
    fun searchTags(s: String?) {
        if (s == null || s.length < MIN_TAG_LENGTH) {
            errorCodeEvents.postValue(7)
        } else {
            activeDisposable = tagsRepository.findTags(s, 1, 1)
                .flatMap { list ->
                    if (list.isEmpty()) {
                        tagsRepository.createTag(s)
                    } else {
                        Single.fromCallable(FirstTagCallable(list))
                    }
                }
                .flatMap { tag -> buildPublication(tag) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    navigationEvents.postValue(router.showProgressDialog(R.string.publication_creation_dialog_message, R.string.ok))
                    loadingEvents.setValue(true)
                }
                .doOnTerminate { loadingEvents.setValue(false) }
                .subscribe(PublicationIgnoreConsumer, Consumer { throwable -> errorEvents.setValue(throwable) })

        }
    }

    fun openPreview() {
        navigationEvents.setValue(router.openPreview())
    }

    fun getErrorEvents(): LiveData<Throwable> {
        return errorEvents
    }

    fun getErrorCodeEvents(): LiveData<Int> {
        return errorCodeEvents
    }

    fun getNavigationEvents(): LiveData<ActivityAction> {
        return navigationEvents
    }

    fun getLoadingEvents(): LiveData<Boolean> {
        return loadingEvents
    }

    fun getSelectedCity(): LiveData<City> {
        return selectedCity
    }

    fun getSelectedPeriod(): LiveData<QueryPeriod?> {
        return selectedPeriod
    }

    fun getSelectedLocation(): LiveData<LatLng?> {
        return selectedLocation
    }

    fun getAttachmentMode(): Int {
        return attachmentMode.get()
    }

    /**
     * Returning Single.error instead of throwing routes the message to the subscriber's error
     * consumer and so to errorEvents.
     */
    private fun failWith(message: String): Single<Publication> {
        return Single.error<Publication>(NullPointerException(message))
    }

    /**
     * City, period and video are read once, when this is called. Tag id is checked before city, so
     * a tag without an id and no city reports only the tag error. No upload starts on either
     * failure.
     */
    private fun buildPublication(tag: Tag): Single<Publication> {
        val tagId = tag.id
        val cityId = selectedCity.value?.id
        var strPeriod: String? = null
        if (selectedPeriod.value != null) {
            strPeriod = ToastUtils.periodToString(selectedPeriod.value!!)
        }
        val videoUri = videoUri.value
        return when {
            tagId == null -> failWith("The tag id can't be null")
            cityId == null -> failWith("The city can't be null")
            videoUri == null || videoUri.isBlank() -> buildImagesPublication(tagId, cityId, strPeriod)
            else -> buildVideoPublication(tagId, cityId, strPeriod, videoUri)
        }
    }

    /**
     * An empty set skips the upload. Blank links are dropped: three urls returning one blank link
     * give two attachments. Text and location are read only after the upload completes.
     */
    private fun buildImagesPublication(tagId: Long, cityId: Long, period: String?): Single<Publication> {
        val images = imageUrls.value

        return Single.just(if (images == null) HashSet<String>() else images)
            .flatMap { urls ->
                if (urls.isEmpty()) {
                    Single.just(urls)
                } else {
                    mediaRepository.uploadImages(urls)
                }
            }
            .flatMap { s3ImageLinks ->
                val attachments = s3ImageLinks.filter { s -> !s.isBlank() }
                    .map { link -> Attachment(link, null) }
                    .toTypedArray()
                publicationsRepository.createPublication(
                    publicationText.value?: "",
                    cityId,
                    tagId,
                    latitude = selectedLocation.value?.latitude,
                    longitude = selectedLocation.value?.longitude,
                    period = period,
                    attachments = attachments)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Without images, the video alone becomes one attachment. Otherwise the set's first entry is
     * uploaded as an image before the video and linked to it. HashSet iteration order decides
     * which entry that is.
     */
    private fun buildVideoPublication(tagId: Long, cityId: Long, period: String?, videoPath: String): Single<Publication> {
        val images = imageUrls.value

        return Single.just(if (images == null) HashSet<String>() else images)
            .flatMap { urls ->
                if (urls.isEmpty()) {
                    mediaRepository.uploadVideo(videoPath).map(PlainAttachmentMapper)
                } else {
                    mediaRepository.uploadImage(urls.first())
                        .flatMap { s3ImageLink -> mediaRepository.uploadVideo(videoPath).map(LinkedAttachmentMapper(s3ImageLink)) }
                }
            }
            .flatMap { attachment ->
                publicationsRepository.createPublication(
                    publicationText.value?: "",
                    cityId,
                    tagId,
                    latitude = selectedLocation.value?.latitude,
                    longitude = selectedLocation.value?.longitude,
                    period = period,
                    attachments = arrayOf(attachment))}
            .subscribeOn(Schedulers.io())
    }

    /**
     * postValue applies later on the main thread, so imageUrls.value read straight after still
     * returns the old set.
     */
    private fun clearImages() {
        imageUrls.postValue(HashSet())
    }

    /**
     * Clears images and video together but not attachmentMode; the callers reset the mode
     * themselves.
     */
    private fun resetAttachments() {
        clearImages()
        videoUri.postValue(null)
    }

    /**
     * Limits used by addImage (image count), attachVideo (bytes) and searchTags (query
     * characters).
     */
    companion object {

        private const val MAX_IMAGE_COUNT = 10
        private const val MAX_VIDEO_SIZE = 200 * 1024 * 1024L
        private const val MIN_TAG_LENGTH = 3
    }
}
