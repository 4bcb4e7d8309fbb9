/*
 * Runs the detail screen for one publication. It loads the current user first and then the
 * publication, turns the publication into a PublicationUI marked with whether the user owns it,
 * and holds the result in publicationState. A second subscription keeps that state current from
 * the repository's update stream. User actions (tag subscription, like, favorite, block, report,
 * delete, disable, share) call the repositories and report back through LiveData state, one-shot
 * events for errors, loading, owner id and share URL, and one Disposable per action that onCleared
 * disposes.
 */
package com.pririlin.ui.publications.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pririlin.base.BaseViewModel
import com.pririlin.data.model.ReportReason
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Publication
import com.pririlin.data.domain.model.User
import com.pririlin.data.repository.PublicationsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.subscription.PublicationUI
import com.pririlin.subscription.UiMapper
import com.pririlin.ui.publications.actions.OwnPublicationActionListener
import com.pririlin.ui.publications.actions.PublicationActionListener
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class PublicationDetailsViewModel(
    private val publicationId: Long,
    private val publicationsRepository: PublicationsRepository,
    private val userRepository: UserRepository2,
    private val tagsRepository: TagsRepository
) : BaseViewModel(), OwnPublicationActionListener, PublicationActionListener {

    /**
     * Works on the tag of the publication currently shown, not on the argument. It returns
     * silently when nothing is loaded yet or the tag has no id or selection flag. The local
     * isSelected flag flips only after the tag request and the publication save both complete.
     */
    override fun toggleTagSubscription(tagId: Long) {
        val publication = getCurrentPublication() ?: return

        val tagId = publication.tag.id ?: return
        val isCurrentlySubscribed = publication.tag.isSelected ?: return

        favoriteDisposable?.dispose()
        // A Failure resource becomes a Completable error so it reaches errorHandler. Any other
        // resource goes on to save the publication.
        favoriteDisposable = tagsRepository.setPageFlag(tagId, isCurrentlySubscribed.not())
            .compose(createSingleLoadingTransformer())
            .flatMapCompletable { resource ->
                when (resource) {
                    is Resource.Failure -> Completable.error(resource.throwable)
                    else -> publicationsRepository.savePublication(publication)
                }
            }
            .subscribe(Action { publication.tag.isSelected = isCurrentlySubscribed.not() }, errorHandler)
    }

    /**
     * Disposing here stops pending requests from posting into LiveData after the ViewModel is
     * gone.
     */
    protected override fun onCleared() {
        favoriteDisposable?.dispose()
        userActionDisposable?.dispose()
        userDisposable?.dispose()
        reportDisposable?.dispose()
        deleteDisposable?.dispose()
        publishDisposable?.dispose()
        updateDisposable?.dispose()
        flagsDisposable?.dispose()

        loadDisposable?.dispose()
    }

    /**
     * Each action keeps its own Disposable, so repeating one action can cancel its earlier request
     * without touching the others.
     */
    private var favoriteDisposable: Disposable? = null
    private var userActionDisposable: Disposable? = null
    private var userDisposable: Disposable? = null
    private var reportDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    private var publishDisposable: Disposable? = null
    private var updateDisposable: Disposable? = null
    private var flagsDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null

    /**
     * Set once disablePublication succeeds; finishScreen then reports ON_REMOVED instead of
     * FINISH.
     */
    private var removed = false

    private val publicationState = MutableLiveData<PublicationUI>()
    private val currentUserState = MutableLiveData<User>()
    /**
     * One-shot events are used so that navigation, errors and URLs are delivered once rather than
     * replayed.
     */
    private val ownerIdEvent = SingleEventLiveData<Long>()
    private val errorEvent = SingleEventLiveData<Throwable>()

    private val urlEvent = SingleEventLiveData<String>()
    private val stateEvent = SingleEventLiveData<DetailsEvent>()

    /**
     * Uses postValue because errors may arrive on the io threads chosen by the loading
     * transformers.
     */
    private val errorHandler = Consumer<Throwable> { errorEvent.postValue(it) }

    init {
        // The user is fetched and posted before the publication, so the ownership check in the
        // mapper has the user it needs.
        userDisposable = userRepository.getCurrentUser()
            .flatMap {
                currentUserState.postValue(it)
                publicationsRepository.getPublication(publicationId).map(mapPublicationForUser(it))
            }
            .compose(createSingleLoadingTransformer())
            .subscribe({ publicationState.postValue(it) }, errorHandler)
        // The mapper reads currentUserState at each emission. If an update arrives before the user
        // has loaded, it is mapped without a user.
        loadDisposable = publicationsRepository.observePublicationUpdates()
            .map(createPublicationMapper())
            .subscribe({ publicationState.postValue(it) }, errorHandler)
    }

    /**
     * Emits the author id of the loaded publication and ignores ownerId.
     */
    override fun sendPrivateMessage(ownerId: Long) {
        val publication = getCurrentPublication() ?: return

        publication.user.let {
            ownerIdEvent.setValue(it.id)
        }
    }

    /**
     * Blocks the loaded publication's author. Only a Failure resource is surfaced; success changes
     * no state here.
     */
    override fun blockUsers(ownerId: Long) {
        val publication = getCurrentPublication() ?: return

        publication.user.let {
            val userId = it.id
            userActionDisposable?.dispose()
            userActionDisposable = userRepository.blockUser(userId)
                .subscribe({ resource ->
                               when (resource) {
                                   is Resource.Failure -> errorHandler.accept(resource.throwable)
                                   else -> {
                                   }
                               }
                           }, errorHandler)
        }
    }

    /**
     * Fire-and-forget: only errors are reported, with no loading events.
     */
    override fun reportPublication(id: Long, reason: ReportReason) {
        reportDisposable?.dispose()
        reportDisposable = publicationsRepository.reportPublication(id, reason.value)
            .subscribe(EmptyAction, errorHandler)
    }

    /**
     * observeOn(mainThread) is required because stateEvent.setValue must run on the main thread,
     * while the request itself runs on io.
     */
    override fun deletePublication(id: Long) {
        deleteDisposable?.dispose()
        deleteDisposable = publicationsRepository.deletePublication(id)
            .compose(createCompletableLoadingTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action { stateEvent.setValue(DetailsEvent.ON_REMOVED) }, errorHandler)
    }

    /**
     * The ownership check uses currentUserState as it is when this is called. removed is set
     * before the state is posted, so a later finishScreen sees it.
     */
    override fun disablePublication(id: Long) {
        publishDisposable?.dispose()
        publishDisposable = publicationsRepository.disablePublication(id)
            .map(mapPublicationForUser(currentUserState.value))
            .compose(createSingleLoadingTransformer())
            .subscribe({
                           removed = true
                           publicationState.postValue(it)
                       }, errorHandler)
    }

    override fun sharePublication(id: Long) {
        sharePublicationLink()
    }

    /**
     * Optimistic update: the toggled like shows immediately with the third constructor flag set to
     * false, while favorite availability is kept. Must be called on the main thread because of
     * setValue. The request's own result is ignored; only errors are surfaced.
     */
    fun updatePublication(publicationUI: PublicationUI) {
        val publication = publicationUI.nestedPublication
        publicationState.setValue(com.pririlin.subscription.PublicationUI(publication.toggleLiked(), publicationUI.isOwner, false,
                                                                         publicationUI.isFavoriteAvailable))
        updateDisposable = publicationsRepository.likePublication(publication).subscribe(EmptyAction, errorHandler)
    }

    /**
     * Mirror of updatePublication for favorites: the favorite toggles at once, the fourth flag is
     * false, and like availability is kept.
     */
    fun updatePublicationFlags(publicationUI: PublicationUI) {
        val publication = publicationUI.nestedPublication
        publicationState.setValue(com.pririlin.subscription.PublicationUI(publication.toggleFavorited(), publicationUI.isOwner,
                                                                         publicationUI.isLikeAvailable, false))
        flagsDisposable = publicationsRepository.addToFavorites(publication).subscribe(EmptyAction, errorHandler)
    }

    /**
     * Does nothing before the first load. Otherwise a count of 5 yields a copy whose nested
     * publication reports 5 comments.
     */
    fun updateCommentsCount(commentsCount: Int) {
        val value = publicationState.value ?: return
        publicationState.value = value.copy(nestedPublication = value.nestedPublication.withCommentsCount(commentsCount))
    }

    /**
     * Emits only when a publication is loaded and has a non-null sharing link.
     */
    fun sharePublicationLink() {
        getCurrentPublication()?.sharingLink?.let { urlEvent.postValue(it) }
    }

    fun finishScreen() {
        when {
            removed -> stateEvent.postValue(DetailsEvent.ON_REMOVED)
            else -> stateEvent.postValue(DetailsEvent.FINISH)
        }
    }

    fun getPublicationState(): LiveData<PublicationUI> {
        return publicationState
    }

    fun getStateEvent(): LiveData<DetailsEvent> {
        return stateEvent
    }

    fun getErrorEvent(): LiveData<Throwable> {
        return errorEvent
    }

    fun getOwnerIdEvent(): LiveData<Long> {
        return ownerIdEvent
    }

    fun getCurrentUserState(): LiveData<User> {
        return currentUserState
    }

    fun getUrlEvent(): LiveData<String> {
        return urlEvent
    }

    fun getPublicationId(): Long {
        return publicationId
    }

    /**
     * Null until the first load has posted a state.
     */
    private fun getCurrentPublication(): Publication? {
        return publicationState.value?.nestedPublication
    }

    // Reports loading start and end and runs the request on the IO scheduler
    private fun <T> createSingleLoadingTransformer(): SingleTransformer<T, T> {
        return SingleTransformer {
            // doFinally posts HIDE_LOADING on success, on error and on dispose. Results arrive on
            // io, which is why the subscribers use postValue.
            it.doOnSubscribe { stateEvent.postValue(DetailsEvent.SHOW_LOADING) }
                .doFinally { stateEvent.postValue(DetailsEvent.HIDE_LOADING) }
                .subscribeOn(Schedulers.io())
        }
    }

    private fun createCompletableLoadingTransformer(): CompletableTransformer {
        // Same loading events and io scheduling as the Single version, for requests that return
        // only completion.
        return CompletableTransformer {
            it.doOnSubscribe { stateEvent.postValue(DetailsEvent.SHOW_LOADING) }
                .doFinally { stateEvent.postValue(DetailsEvent.HIDE_LOADING) }
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * The UI object is created first, and then the Publication's tag.isSelected is overwritten
     * from tagsRepository.isPageLoaded when the tag has an id.
     */
    private fun createPublicationMapper(): Function<Publication, PublicationUI> {
        return Function { publication ->
            val ownerId = publication.user.id
            val isOwn = ownerId == currentUserState.value?.id
            val uiPublication = UiMapper.toPublicationUi(publication, isOwn)

            val tagId = publication.tag.id
            if (tagId != null) {
                publication.tag.isSelected = tagsRepository.isPageLoaded(tagId)
            }
            uiPublication
        }
    }

    /**
     * Same mapping as createPublicationMapper, but with the user fixed when the function is built
     * rather than read per emission.
     */
    private fun mapPublicationForUser(user: User?): Function<Publication, PublicationUI> {
        return Function { publication ->
            val ownerId = publication.user.id
            val isOwn = ownerId == user?.id
            val uiPublication = UiMapper.toPublicationUi(publication, isOwn)

            val tagId = publication.tag.id
            if (tagId != null) {
                publication.tag.isSelected = tagsRepository.isPageLoaded(tagId)
            }
            uiPublication
        }
    }

    /**
     * Completion handler for requests where only errors matter.
     */
    private object EmptyAction : Action {
        @Throws(Exception::class)
        override fun run() {
        }
    }
}
