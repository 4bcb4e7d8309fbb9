/*
 * Loads a profile for viewing and editing, and exposes its state to a screen through LiveData. On
 * creation it fetches the user (the current user when the id is -1, otherwise that id), then the
 * user's profile cells, then the user's web links, and publishes each as it arrives. UI callbacks
 * change the loaded cells and links in place, and onSettingsClicked sends them together with the
 * chosen location in one save. Editing has two nested levels, editModeLiveData and cellEditMode,
 * which back and toggle handling leave one level at a time. One-shot navigation actions, errors
 * and save progress go out through single-event LiveData that the screen observes.
 */
package com.pririlin.ui.profile.details.edit

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pririlin.base.BaseViewModel
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.ProfileCell.CellGroup
import com.pririlin.data.domain.model.ProfileCell.CellType
import com.pririlin.data.domain.model.ProfileCell.CellType.AGE
import com.pririlin.data.domain.model.ProfileCell.CellType.LOCATION
import com.pririlin.data.domain.model.ProfileCell.DescriptionCell
import com.pririlin.data.domain.model.ProfileTag
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.data.domain.model.WebLink
import com.pririlin.data.domain.model.WebLink.WebLinkType
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.navigation.ActivityAction
import com.pririlin.utils.DateUtils
import com.pririlin.utils.SingleEventLiveData
import com.pririlin.utils.SuccessMessage
import io.reactivex.disposables.Disposable

/**
 * userId is a var because the load in init replaces the constructor value with the id of the
 * loaded user.
 */
class ProfileEditViewModel(private var userId: Long,
                           private val userRepository: UserRepository2,
                           private val mediaRepository: MediaRepository) : BaseViewModel() {

    val userLiveData = MutableLiveData<User>()
    val editModeLiveData = MutableLiveData<Boolean>()
    val cellTypeLiveData: LiveData<CellType> get() = changedCellType
    val cellsLiveData: LiveData<List<ProfileCell<*>>> get() = cells
    val successLiveData: LiveData<Boolean> get() = successEvents
    val webLinksLiveData: LiveData<List<WebLink>> get() = webLinks

    /**
     * Holds the initial load subscription until onSettingsClicked replaces it with the save
     * subscription; onCleared disposes whichever is stored.
     */
    private var uploadDisposableRef: Disposable? = null
    private var uploadDisposable: Disposable? = null
    private var currentLocation: City? = null

    /**
     * Lazy, so the timestamp is fixed at first use and every later photo pick reuses the same
     * name.
     */
    private val avatarFileName by lazy { "user_avatar_photo_${System.currentTimeMillis()}" }
    private val fileExtension = ".jpg"
    /**
     * Evaluated from the constructor id before init runs, so it keeps its value after init
     * overwrites userId.
     */
    private val isNewUser = userId == -1L
    // Holds the image path chosen through the photo picker
    private val pendingImageUrl = arrayOfNulls<String>(1)

    private val actionEvents = SingleEventLiveData<ActivityAction>()
    private val successEvents = SingleEventLiveData<Boolean>()
    private val errorEvents = SingleEventLiveData<String>()
    private val changedCellType = SingleEventLiveData<CellType>()
    private val cellEditMode = MutableLiveData<Boolean>()

    private val cells = MutableLiveData<List<ProfileCell<*>>>()
    private val webLinks = MutableLiveData<List<WebLink>>()

    private val cellBuilder = CellBuilder()

    /**
     * Cells are posted before web links are requested, and links are posted only if every step
     * succeeds. A user without an id throws inside doOnSuccess, which sends the failure to
     * showError.
     */
    init {
        uploadDisposableRef = (if (isNewUser) userRepository.getCurrentUser() else userRepository.getUser(userId))
            .doOnSuccess { userId = it.id ?: throw RuntimeException() }
            .flatMap { userInfo ->
                publishUser(userInfo)
                userRepository.getProfileCells(userInfo)
                    .flatMap { profileCells ->
                        cells.postValue(profileCells)
                        userRepository.getWebLinks(userInfo)
                    }
            }
            .subscribe({ webLinks.postValue(it) }, { error -> showError(error) })
    }

    override fun onCleared() {
        uploadDisposableRef?.dispose()
        uploadDisposable?.dispose()
    }

    private fun publishUser(user: User) {
        currentLocation = user.location
        userLiveData.postValue(user)
    }

    fun onSettingsClicked() {
        // Saving needs both cells and links loaded, so a click before the initial load completes
        // does nothing.
        val profileCells = cells.value ?: return
        val profileWebLinks = webLinks.value ?: return
        val locationId = currentLocation?.id
        // successEvents acts as a busy flag: true on subscribe and false in doFinally, whether the
        // save succeeds or fails.
        uploadDisposableRef = userRepository.saveUser(userId, locationId, profileCells, profileWebLinks)
            .doOnSubscribe { successEvents.postValue(true) }
            .doFinally { successEvents.postValue(false) }
            .subscribe(
                { actionEvents.postValue(SuccessMessage()) },
                { error ->
                    error.printStackTrace()
                    errorEvents.postValue(error.message)
                }
            )
    }

    fun onShareClicked() {
        actionEvents.postValue(cellBuilder.photoPickerAction(avatarFileName, fileExtension, pendingImageUrl))
    }

    fun onGalleryClicked() {
        // Cell edit mode can only be entered while the avatar edit mode is on.
        if (editModeLiveData.value == true) {
            cellEditMode.value = true
        }
    }

    fun toggleEditMode() {
        // Leaves the innermost active level: cell edit mode first, otherwise the outer edit mode.
        if (cellEditMode.value == true) {
            cellEditMode.value = false
        } else {
            editModeLiveData.value = false
        }
    }

    fun onEditAvatarClicked() {
        editModeLiveData.value = true
    }

    private fun emitLocationDetails() {
        // Does nothing if cells are not loaded, no LOCATION cell exists, or it is not a
        // DescriptionCell.
        cells.value
            ?.firstOrNull { it.type == LOCATION }
            ?.let { cell ->
                if (cell is DescriptionCell) {
                    actionEvents.postValue(cellBuilder.locationPickerAction(cell.value))
                }
            }
    }

    private fun emitAgeDetails() {
        cells.value
            ?.firstOrNull { it.type == AGE }
            ?.let { cell ->
                if (cell is DescriptionCell) {
                    // The cell's current text is parsed for the picker's initial date, and the
                    // picked date comes back through onAgeSetup.
                    val date = DateUtils.parseDob(cell.value)
                    actionEvents.postValue(cellBuilder.datePickerAction(date, ::onAgeSetup))
                }
            }
    }

    private fun clearAge() {
        updateCell(AGE, "")
        // The cell is changed in place and cells is not re-posted, so this event is what tells the
        // screen to redraw the AGE cell.
        changedCellType.postValue(AGE)
    }

    private fun onAgeSetup(year: Int, month: Int, day: Int) {
        // For example, a pick of year 1990, month 4, day 12 is stored as whatever string
        // DateUtils.formatDate builds from those three numbers.
        updateCell(AGE, DateUtils.formatDate(year, month, day))
        changedCellType.postValue(AGE)
    }

    fun onMainActionClicked(type: CellType) {
        // Only LOCATION and AGE open a picker; other types are ignored.
        when (type) {
            LOCATION -> emitLocationDetails()
            AGE -> emitAgeDetails()
            else -> {
            }
        }
    }

    fun onSecondaryActionClicked(type: CellType) {
        when (type) {
            AGE -> clearAge()
            else -> {
            }
        }
    }

    /**
     * Returns true when the back press was consumed. With both modes on, only cellEditMode turns
     * off; with just edit mode on, it turns off; with edit mode off, it returns false so the
     * caller can handle back.
     */
    fun onBackClicked(): Boolean {
        if (editModeLiveData.value == true) {
            if (cellEditMode.value == true) {
                cellEditMode.value = false
            } else {
                editModeLiveData.value = false
            }
            return true
        }
        return false
    }

    fun requestImageUrl(imageUrl: String) {
        actionEvents.postValue(cellBuilder.imageViewerAction(userId, imageUrl))
    }

    fun requestCurrentImage() {
        // Opens the viewer only after the picker has stored a non-blank path.
        pendingImageUrl[0]?.takeUnless(String::isBlank)?.let {
            actionEvents.postValue(cellBuilder.imageViewerAction(userId, it))
        }
    }

    fun uploadImage(imageUri: String) {
        // The uploaded image result is passed to uploadAvatar, then the user is fetched again so
        // the screen shows the new avatar and leaves edit mode. An error at any step skips the
        // rest and is reported.
        uploadDisposable = mediaRepository.uploadImage(imageUri)
            .flatMapCompletable { userRepository.uploadAvatar(userId, it) }
            .andThen(userRepository.getUser(userId))
            .doOnSuccess {
                userLiveData.postValue(it)
                editModeLiveData.postValue(false)
            }
            .subscribe(
                { actionEvents.postValue(SuccessMessage()) },
                { error ->
                    error.printStackTrace()
                    errorEvents.postValue(error.message)
                }
            )
    }

    fun onChangeWebLink(type: WebLinkType, value: String) {
        // Changes the link object in place without re-posting webLinks; a type that is not in the
        // list is ignored.
        webLinks.value?.firstOrNull { it.type == type }?.link = value
    }

    fun updateCell(type: CellType, value: String) {
        // Silently does nothing if the cell is missing or is not a DescriptionCell, and observers
        // of cells are not notified.
        cells.value?.firstOrNull { it.type == type }
            ?.let { it as? DescriptionCell }
            ?.value = value
    }

    fun updateCellValues(type: CellType, values: List<ProfileTag>) {
        // Same in-place update as updateCell, but only for cells that are a CellGroup.
        cells.value?.firstOrNull { it.type == type }
            ?.let { it as? CellGroup }
            ?.value = values
    }

    fun setLocation(location: City) {
        // Stored so the next save sends this city's id.
        currentLocation = location
        updateCell(LOCATION, location.name)
        changedCellType.postValue(LOCATION)
    }

    fun onProfileTagsClicked(type: CellType) {
        // Uses setValue, so unlike the other postValue calls it must be called on the main thread.
        actionEvents.value = cellBuilder.cellEditorAction(type)
    }

    fun showError(error: Throwable) {
        // Shared error path for the load chain; the message may be null.
        error.printStackTrace()
        errorEvents.postValue(error.message)
    }

    fun observeActions(owner: LifecycleOwner, observer: Observer<ActivityAction>) {
        actionEvents.observe(owner, observer)
    }

    fun observeErrors(owner: LifecycleOwner, observer: Observer<String>) {
        errorEvents.observe(owner, observer)
    }

    fun observeEditMode(owner: LifecycleOwner, observer: Observer<Boolean>) {
        editModeLiveData.observe(owner, observer)
    }

    fun observeCellEditMode(owner: LifecycleOwner, observer: Observer<Boolean>) {
        cellEditMode.observe(owner, observer)
    }
}
