/*
 * Shows one user's profile: it resolves which user to show, loads that user's data into LiveData
 * for the screen, and runs the profile's actions (like, share, logout, delete, navigation).
 * Construction starts three Rx subscriptions: interests from the filters repository, a one-time
 * chain that loads the user, then their profile cells, then their web links, and, for the current
 * user only, a live feed of user changes that repeats that same chain. Once the user is loaded,
 * `userId` holds the real id, so later actions act on the resolved user. Actions report back
 * through single-shot events (`messageEvent`, `shareLinkEvent`, `loadingEvent`). Every
 * subscription handle is disposed in `onCleared`.
 */
package com.pririlin.ui.profile

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.base.BaseViewModel
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.WebLink
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.navigation.ActivityAction
import com.pririlin.utils.SingleEventLiveData
import com.pririlin.utils.map
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A `userId` of -1L means "the signed-in user"; any other value names a specific profile, which
 * may still be the signed-in user.
 */
class ProfileViewModel(private var userId: Long,
                       private val userRepository: UserRepository2,
                       private val inquiryFiltersRepository: InquiryFiltersRepository,
                       private val userPushesAuthRepository: UserPushesAuthRepository) : BaseViewModel() {

    /**
     * Each Rx chain keeps its handle here so that `onCleared` can dispose it.
     */
    private var likeDisposable:          Disposable? = null
    private var subscriptionDisposable:  Disposable? = null
    private var logoutDisposable:        Disposable? = null
    private var deleteDisposable:        Disposable? = null
    private var inquiriesDisposable:     Disposable? = null
    private var loadDisposable:          Disposable? = null
    private var initDisposable:          Disposable? = null
    private var userDisposable:          Disposable? = null
    private var postsDisposable:         Disposable? = null

    val isCurrentUserLiveData             = MutableLiveData<Boolean>()
    val userLiveData                      = MutableLiveData<User>()
    private val isLikedLiveData           = MutableLiveData<Boolean>()
    private val inquiriesLiveData         = MutableLiveData<List<Group2>>()
    val shareLinkEvent                    = SingleEventLiveData<String>()
    private val messageEvent              = SingleEventLiveData<ActivityAction>()
    private val resourceManager           = ProfileNavigator()

    /**
     * These getters return the same LiveData objects as the fields above, so writing through
     * either name changes the same state.
     */
    val isCurrentUser:          MutableLiveData<Boolean>     get() = isCurrentUserLiveData
    val user:                   MutableLiveData<User>        get() = userLiveData
    val liked:                  MutableLiveData<Boolean>     get() = isLikedLiveData
    val updatedGroups:          MutableLiveData<List<Group2>> get() = inquiriesLiveData
    val shareLinkEvent2:        SingleEventLiveData<String> get() = shareLinkEvent
    val messageEvent2:          SingleEventLiveData<ActivityAction> get() = messageEvent
    val resourceManager2:       ProfileNavigator get() = resourceManager
    val loading:                MutableLiveData<Boolean>     get() = isCurrentUserLiveData

	/**
	 * Uses the absolute difference, so past and future dates count alike; `convert` truncates, so
	 * a date 36 hours ago (129,600,000 ms) gives 1.
	 */
	private fun calculateDaysSince(date: Date) = Math.abs(date.time - Date().time).run {
		TimeUnit.DAYS.convert(this@run, TimeUnit.MILLISECONDS)
	}
	
	/**
	 * A missing user or a null `createdAt` yields "0".
	 */
	val daysCount: MutableLiveData<String> = userLiveData.map {
		val days = when(val userDate = it?.createdAt) {
			null -> 0L
			else -> calculateDaysSince(userDate)
		}
		days.toString()
	}
	
	private val profileItemsLiveData = MutableLiveData<List<ProfileCell<*>>>()
	val  cells : LiveData<List<ProfileCell<*>>> get() = profileItemsLiveData
	
	private val postsLiveData = MutableLiveData<List<WebLink>>()
	val  webLinks : LiveData<List<WebLink>> get() = postsLiveData

	val groups: LiveData<List<Group2>> get() = inquiriesLiveData

    init {
        // Errors on the interests stream post an error action with the logout error text.
        subscriptionDisposable = inquiryFiltersRepository
			.observeUser()
			.subscribeOn(Schedulers.io())
			.map { it.interests }
			.subscribe(
				{ inquiriesLiveData.postValue(it) },
				{ messageEvent.postValue(resourceManager.errorAction(R.string.logout_error_message)) }
			)

	    // In the -1L branch the current user is fetched and then fetched again by id. If the id is
	    // null the user is passed on as it is, and then `doOnSuccess` throws, ending the chain in
	    // the error handler.
	    userDisposable = when (userId) {
		    -1L -> {
			    isCurrentUserLiveData.value = true
			    userRepository.fetchCurrentUser()
				    .flatMap { user ->
					    userLiveData.postValue(user)
					    // without an id the user itself is passed on
					    user.id?.let {
						    userRepository.getUser(it)
					    }
						    ?: Single.just(user)
				    }
		    }
		    else -> {
			    userRepository
				    .fetchCurrentUser()
				    .flatMap { user ->
					    isCurrentUserLiveData.postValue(user.id == userId)
					    // When the requested id is the signed-in user, that user is shown before
					    // the `getUser` call returns.
					    if (user.id == userId) userLiveData.postValue(user)
					    userRepository.getUser(userId)
				    }
		    }
	    }
		    .doOnSuccess {
			    val id = it.id ?: throw NullPointerException("User id can't be null")
			    // This replaces the -1L sentinel with the real id, which the like, navigation and
			    // delete calls use afterwards.
			    userId = id
		    }
		    .flatMap { user ->
			    userLiveData.postValue(user)
			    isLikedLiveData.postValue(user.isLiked)
			    // Cells are posted before the web links are requested, so the links only arrive
			    // after the cells have been filtered and posted.
			    userRepository.getProfileCells(user).flatMap {
				    profileItemsLiveData
					    // leave out the username and location cells
					    .postValue(it.filter { it.type != ProfileCell.CellType.USERNAME && it.type != ProfileCell.CellType.LOCATION })
				    userRepository.getWebLinks(user)
			    }
		    }
		    .subscribe(
				{ postsLiveData.postValue(it) },
			    { it.printStackTrace() }
		    )

		    // This is read once, during construction. Only the -1L branch sets the value directly
		    // with `.value`; the other branch uses `postValue` inside the async chain.
		    if (isCurrentUserLiveData.value ?: false)
				postsDisposable = userRepository.observeUserChanges()
					.flatMapSingle { user ->
						userLiveData.postValue(user)
						userRepository.getProfileCells(user).flatMap {
							profileItemsLiveData
								// leave out the username and location cells
								.postValue(it.filter { it.type != ProfileCell.CellType.USERNAME && it.type != ProfileCell.CellType.LOCATION })
							userRepository.getWebLinks(user)
						}
					}
					.subscribe(
						{ postsLiveData.postValue(it) },
						{ it.printStackTrace() }
					)
    }

    override fun onCleared() {
	    // Handles that were never assigned are null and are skipped by the safe call.
	    listOf(
			userDisposable, likeDisposable, initDisposable,
		    postsDisposable, logoutDisposable, inquiriesDisposable,
		    subscriptionDisposable, deleteDisposable, loadDisposable
	    ).forEach { it?.dispose() }
    }

    fun observeMessageEvent(owner: LifecycleOwner, observer: Observer<ActivityAction>) { messageEvent2.observe(owner, observer) }
    fun observeIsCurrentUser(owner: LifecycleOwner, observer: Observer<Boolean>) { isCurrentUser.observe(owner, observer) }

    /**
     * These handlers post a navigator action for the current `userId`; `isCurrentUser` counts as
     * false until a value has arrived.
     */
    fun followUser() { messageEvent.postValue(resourceManager.openGroups(userId, isCurrentUser.value ?: false)) }
    fun unfollowUser() { messageEvent.postValue(resourceManager.openInquiries(userId, isCurrentUser.value ?: false)) }
    fun blockUser() { messageEvent.postValue(resourceManager.openPublications(userId, isCurrentUser.value ?: false)) }
    fun unblockUser() { messageEvent.postValue(resourceManager.openTags(userId, isCurrentUser.value ?: false)) }
	fun onFrameLayoutClick() { messageEvent.postValue(resourceManager.openPurchase()) }
    fun onProfileLayoutClick() { messageEvent.postValue(resourceManager.openProfileEdit(userId)) }
    fun onEditClick() { messageEvent.postValue(resourceManager.openConversation(userId)) }

    fun logout() {
        // The steps run in sequence: flush the push cache, clear the session, then log out of the
        // filters repository. The first failure skips the remaining steps and posts an error
        // action.
        logoutDisposable = userPushesAuthRepository.flushCache()
	        .andThen(userRepository.clearSession())
		    .andThen(inquiryFiltersRepository.logout())
		    .subscribeOn(Schedulers.io())
            .subscribe(
                { messageEvent.postValue(resourceManager.restartAction()) },
                { messageEvent.postValue(resourceManager.errorAction(R.string.logout_error_message)) }
            )
    }

    fun deleteUser() {
        // The session is cleared only after the user is deleted. Logout follows only after clearing
        // completes.
        deleteDisposable = userRepository
	        .deleteUser(userId)
	        .flatMapCompletable { userRepository.clearSession() }
	        .andThen(inquiryFiltersRepository.logout())
	        .subscribeOn(Schedulers.io())
	        .doOnSubscribe { loadingEvent.postValue(true) }
	        .doFinally { loadingEvent.postValue(false) }
            .subscribe(
                { messageEvent.postValue(resourceManager.restartAction()) },
                { messageEvent.postValue(resourceManager.errorAction(R.string.logout_error_message)) }
            )
    }

    fun onLikeClick() {
        // Like state is read at click time. With no value yet, the click counts as "not liked" and
        // calls `likeUser`.
        val isLiked = this.liked.value ?: false

        likeDisposable = (if (isLiked) userRepository.unlikeUser(userId) else userRepository.likeUser(userId))
	        .doOnSubscribe { loadingEvent.postValue(true) }
	        .doFinally { loadingEvent.postValue(false) }
	        .subscribeOn(Schedulers.io())
	        .observeOn(AndroidSchedulers.mainThread())
	        .subscribe(
            {
                // This runs on the main thread because of `observeOn`, which allows a direct
                // `.value` write. The state flips only after the server call succeeds.
                this.liked.value = !isLiked
            },
            { it.printStackTrace() }
        )
    }

	fun onActionClick() {
		// This direct `.value` write requires the caller to be on the main thread; `doFinally`
		// runs after `observeOn`, so it is on the main thread too.
		loadingEvent.value = true
		inquiriesDisposable = userRepository.getShareLink()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doFinally { loadingEvent.value = false }
            .subscribe(
                { shareLinkEvent.value = it },
                { it.printStackTrace() }
            )
    }

    fun loadUserAccount() {
        // Any earlier load is disposed first, so at most one request is active. A successful
        // result is ignored; only failures are reported.
        loadDisposable?.dispose()
        loadDisposable = userRepository.getCurrentUser()
	        .subscribeOn(Schedulers.io())
	        .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { },
                { messageEvent.postValue(resourceManager.errorAction(R.string.logout_error_message)) }
            )
    }

	/**
	 * This is declared after the `init` block. Kotlin runs initializers in order, so it would
	 * still be null if `init` or an earlier initializer used it.
	 */
	private val loadingEvent = SingleEventLiveData<Boolean>()
	
	val isLoading: LiveData<Boolean> get() = loadingEvent

}
