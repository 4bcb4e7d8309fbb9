/*
 * Collects the pieces of a new query (tag, group, location, date, coordinates, photos and
 * description) in LiveData fields and publishes it through the repositories. Every navigation step
 * and toast is built by the router or a navigation object and posted to one message stream, which
 * the view reads through observeMessages. The isNewTag flag is recomputed on each tag-name change
 * and steers both the selection callbacks and submit. submit checks the description, gets a tag id
 * (creating the tag first when it is new), uploads any images, then creates the query while
 * loadingLive reports progress.
 */
package com.pririlin.ui.querycreation

import android.app.DatePickerDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.base.BaseViewModel
import com.pririlin.imagechooser.ImagePickerContract
import com.pririlin.data.domain.model.Category
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.domain.model.User as UserInfo
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.utils.DateUtils.formatIsoDate as formatDate
import com.pririlin.navigation.ActivityAction
import com.pririlin.subscription.Group
import com.pririlin.subscription.UiMapper
import com.pririlin.ui.querycreation.a.CategoryNavigation
import com.pririlin.ui.querycreation.b.GroupNavigation
import com.pririlin.ui.querycreation.tags.QueryCreationRepository
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 * Implements ImagePickerContract, so an image picker can read the limit, read the selected set and
 * toggle images through select.
 */
class QueryCreationViewModel(
    private val tagNavigation: QueryCreationRepository,
    private val categoryNavigation: CategoryNavigation,
    private val groupNavigation: GroupNavigation,
    userRepository: UserRepository2,
    private val groupsRepository: GroupsRepository,
    private val mediaRepository: MediaRepository,
    private val queriesRepository: QueriesRepository,
    private val tagsRepository: TagsRepository,
    // Unless given, the tag navigation also acts as the router.
    private val router: QueryCreationRouter = tagNavigation as QueryCreationRouter
) : BaseViewModel(), ImagePickerContract {

    companion object {
        private const val MAX_IMAGES = 10
        /**
         * Sent as categoryId in publishQuery.
         */
        private const val QUERY_STATUS_ACTIVE = 1L
    }

    /**
     * Recomputed by checkTagIsNew; when true, submit creates the tag before the query, and
     * onCategorySelected posts the category action instead of the group action.
     */
    private var isNewTag = false
    /**
     * While true, the next category or group selection pops the back stack instead of moving
     * forward; it is cleared when used or by clearPendingCategory.
     */
    private var pendingCategorySelection = false

    /**
     * Each subscription is kept so it can be replaced by a newer one or disposed in onCleared.
     */
    private var tagDisposable: Disposable? = null
    private var publishDisposable: Disposable? = null
    private var userDisposable: Disposable? = null

    /**
     * Every router or navigation action, including toasts, goes out through here to the view's
     * observer.
     */
    private val messages = SingleEventLiveData<ActivityAction>()
    /**
     * Filled by setSelectedTags; checkTagIsNew consults it only while no tag is selected.
     */
    private val selectedTags = ArrayList<Tag>()

    val groupLive = MutableLiveData<Group>()

    private val tagLive = MutableLiveData<Tag>()
    val tagNameLive = MutableLiveData<String>()

    val userLive = MutableLiveData<UserInfo>()
    val locationLive = MutableLiveData<City>()
    val latLngLive = MutableLiveData<LatLng>()
    val dateLive = MutableLiveData<Calendar>()
    /**
     * Starts as an empty set; select mutates this same set in place and then reposts it.
     */
    val imagesLive = MutableLiveData<HashSet<String>>(HashSet())
    val descriptionLive = MutableLiveData<String>()
    val titleResLive = MutableLiveData(R.string.choose_tags_for_request)

    private val loadingLive = MutableLiveData(false)
    /**
     * Yields the same prefix on every call, so each capture is given the same base name.
     */
    private val photoNameProvider = lazy { "query_creation_photo_" }
    private val photoExtension = ".jpg"
    /**
     * A one-slot array handed to router.captureImage; onPhotoCaptured later reads slot 0 and skips
     * it while it is blank.
     */
    private val photoPaths = arrayOf("")

    init {
        // Loads the current user once; its location becomes the default until setLocation replaces
        // it. Errors are only printed.
        userDisposable = userRepository.getCurrentUser()
            .subscribe({ user ->
                userLive.postValue(user)
                locationLive.postValue(user.location)
            }, { it.printStackTrace() })
    }

    /**
     * Disposing here stops pending work from posting into LiveData after the ViewModel is cleared.
     */
    override fun onCleared() {
        userDisposable?.dispose()
        tagDisposable?.dispose()
        publishDisposable?.dispose()
    }

    // region ImagePickerContract

    override fun getMaxImageCount(): Int = MAX_IMAGES

    /**
     * Toggles the image: a URL already in the set is removed, otherwise it is added. With 10
     * images already chosen, an 11th posts the restriction toast and leaves the set unchanged.
     */
    override fun select(imageUrl: String) {
        val current = imagesLive.value
        if (current == null) {
            imagesLive.postValue(hashSetOf(imageUrl))
            return
        }
        if (current.contains(imageUrl)) {
            current.remove(imageUrl)
        } else {
            if (current.size >= MAX_IMAGES) {
                messages.postValue(router.showToastResource(R.string.query_creation_choose_image_restrict))
                return
            }
            current.add(imageUrl)
        }
        imagesLive.postValue(current)
    }

    /**
     * Removes in place without reposting, so observers only see the change on the next post of
     * imagesLive.
     */
    fun removeImage(imageUrl: String) {
        imagesLive.value?.remove(imageUrl)
    }

    override fun getSelectedImages(): LiveData<HashSet<String>> = imagesLive

    // endregion

    // region Category/Group/Tag selection callbacks

    fun onCategorySelected(category: Category) {
        // The pending flag is checked first; otherwise a new tag goes on to category choice and an
        // existing tag goes on to group choice.
        if (pendingCategorySelection) {
            pendingCategorySelection = false
            messages.postValue(router.popBackStack())
        } else if (isNewTag) {
            messages.postValue(categoryNavigation.categoryAction())
        } else {
            messages.postValue(groupNavigation.groupAction())
        }
    }

    fun onGroupSelected(group: Group) {
        // Stored synchronously before navigating, so the group is already in place for submit and
        // publishQuery.
        groupLive.value = group
        if (pendingCategorySelection) {
            pendingCategorySelection = false
            messages.postValue(router.popBackStack())
        } else {
            messages.postValue(tagNavigation.tagAction())
        }
    }

    // endregion

    // region Selection and observers

    /** Sets the selected tag. */
    fun selectTag(tag: Tag) {
        tagLive.value = tag
    }

    /** Clear only the tag, keep the group selection. */
    fun unselectTag(tag: Tag) {
        // Only clears when the ids match, so unselecting some other tag keeps the current one.
        if (tagLive.value?.id == tag.id) tagLive.value = null
    }

    /** Tag name typed by user — triggers isNewTag check and sends the tag navigation action. */
    fun onTagNameChanged(s: String) {
        // The name must be stored before checkTagIsNew reads it; the category action is posted on
        // every change.
        tagNameLive.value = s
        checkTagIsNew()
        messages.postValue(categoryNavigation.categoryAction())
        // load group for the selected tag only when it's not a new tag
        if (!isNewTag) loadGroupForTag()
    }

    private fun loadGroupForTag() {
        if (tagLive.value != null) {
            // With no groupId, -1 is used; unless some group has that id, the filter matches
            // nothing, firstElement completes empty and groupLive keeps its value.
            val groupId = tagLive.value?.groupId ?: -1L
            // Dropping the earlier lookup stops a slower one from overwriting the group with a
            // stale result.
            tagDisposable?.dispose()
            tagDisposable = groupsRepository.getAllGroups()
                .flattenAsObservable { it }
                .filter { it.id == groupId }
                .firstElement()
                .map { UiMapper.toGroupRecordFromGroup(it) }
                .subscribe({ groupLive.postValue(it) }, { it.printStackTrace() })
        }
    }

    /**
     * With a selected tag named "Plumbing", typing "plum" matches case-insensitively, so the tag
     * is not new, while typing "painter" makes it new. A tag with a null name counts as not new.
     * With no tag selected, the text is new unless it equals one of selectedTags' names, ignoring
     * case.
     */
    private fun checkTagIsNew() {
        val text = tagNameLive.value ?: ""
        val tag = tagLive.value
        isNewTag = when {
            tag != null -> tag.name?.contains(text, ignoreCase = true) == false
            else -> selectedTags.map { it.name?.toLowerCase() }.contains(text.toLowerCase()).not()
        }
    }

    fun setLocation(location: City) { locationLive.postValue(location) }

    fun clearPendingCategory() { pendingCategorySelection = false }

    fun observeMessages(owner: LifecycleOwner, observer: Observer<ActivityAction>) {
        messages.observe(owner, observer)
    }

    fun observeLoading(owner: LifecycleOwner, observer: Observer<Boolean>) {
        loadingLive.observe(owner, observer)
    }

    fun observeImages(owner: LifecycleOwner, observer: Observer<Set<String>>) {
        imagesLive.observe(owner, observer)
    }

    // endregion

    // region Actions

    fun openDatePicker() {
        // The picker opens on today's date.
        val today = Calendar.getInstance()
        messages.postValue(router.showDatePicker(
            today.get(Calendar.YEAR),
            today.get(Calendar.MONTH),
            today.get(Calendar.DAY_OF_MONTH),
            dateSetListener
        ))
    }

    fun openCategoryPicker() {
        // Passes null when no location is set.
        messages.postValue(router.showTagLocation(locationLive.value?.id))
    }

    fun openLocationPicker() { messages.postValue(router.openMaps()) }

    fun openPhotoPicker() {
        messages.postValue(router.captureImage(generatePhotoName(), photoExtension, photoPaths))
    }

    fun openCamera() {
        messages.postValue(router.requestReadStoragePermission())
    }

    fun onPhotoCaptured() {
        val path = photoPaths[0]
        if (!path.isNullOrBlank()) select(path)
    }

    fun setLatLng(location: LatLng) { latLngLive.postValue(location) }

    // endregion

    // region Date listener

    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
        val c = Calendar.getInstance()
        // c keeps the current time of day, and the cutoff in isDateInRange is exactly one day
        // before now. A pick of today therefore passes, while yesterday falls just before the
        // cutoff and shows the out-of-bounds toast.
        c.set(year, month, day)
        if (isDateInRange(c)) {
            dateLive.postValue(c)
        } else {
            messages.postValue(router.showToastResource(R.string.query_creation_date_out_of_bounds))
        }
    }

    private fun isDateInRange(calendar: Calendar): Boolean {
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        return yesterday.time.before(calendar.time)
    }

    // endregion

    // region Tags

    fun setSelectedTags(tags: List<Tag>) {
        // Replaces the list rather than merging with it.
        selectedTags.clear()
        selectedTags.addAll(tags)
    }

    // endregion

    // region Submit

    fun submit() {
        // When the check fails, nothing is loaded or sent.
        if (!validateDescription()) return

        val images = imagesLive.value

        // A new tag needs tagNameLive and groupLive set. An existing one needs tagLive with an id,
        // read right here, so a missing tag throws from submit itself rather than reaching the
        // error callback.
        val tagIdSingle: Single<Long> = if (isNewTag) {
            // Create the tag first; group is required for new tags
            tagsRepository.createTag(tagNameLive.value!!, groupLive.value!!.id)
                .map { it.id }
        } else {
            Single.just(tagLive.value!!.id!!)
        }

        // Blank upload results are dropped before they are used as attachments.
        val uploadImages: Completable = if (images.isNullOrEmpty()) {
            publishQuery(tagIdSingle, null)
        } else {
            mediaRepository.uploadImages(images)
                .flatMapCompletable { presentationImages ->
                    publishQuery(tagIdSingle, presentationImages.filter { it.isNotBlank() }.toTypedArray())
                }
        }

        // A second submit cancels the publish still running from the first.
        publishDisposable?.dispose()
        // Loading is shown on subscribe and hidden after success, error or disposal. Success
        // finishes the screen with a result; an error with a null or blank message shows nothing.
        publishDisposable = uploadImages
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loadingLive.postValue(true) }
            .doFinally { loadingLive.postValue(false) }
            .subscribe(
                { messages.postValue(router.finishWithResult()) },
                { error ->
                    error.message?.takeIf { it.isNotBlank() }?.let {
                        messages.postValue(router.showToast(it))
                    }
                }
            )
    }

    /**
     * "   " gets the empty-description warning and "ab" the short-description warning, while "abc"
     * passes. The length counts spaces, so " ab" also passes.
     */
    private fun validateDescription(): Boolean {
        val description = descriptionLive.value
        if (description.isNullOrBlank()) {
            messages.postValue(router.showToastResource(R.string.query_creation_warning_empty_description))
            return false
        }
        if (description.length < 3) {
            messages.postValue(router.showToastResource(R.string.query_creation_warning_shot_description))
            return false
        }
        return true
    }

    private fun publishQuery(tagIdSingle: Single<Long>, images: Array<String>?): Completable {
        // The date is formatted when publishQuery is called, not on subscription, and is null if
        // none was picked. Location and group must be set, while the coordinates may be null.
        val date = dateLive.value?.let { formatDate(it.time) }
        return tagIdSingle.flatMapCompletable { tagId ->
            queriesRepository.createQuery(
                description = descriptionLive.value!!,
                locationId = locationLive.value!!.id,
                groupId = groupLive.value!!.id,
                tagId = tagId,
                latitude = latLngLive.value?.latitude,
                longitude = latLngLive.value?.longitude,
                validTillDate = date,
                categoryId = QUERY_STATUS_ACTIVE,
                attachments = images?.map { Attachment2(it, null) }?.toTypedArray()
            )
        }
    }

    // endregion

    private fun generatePhotoName(): String = photoNameProvider.value
}
