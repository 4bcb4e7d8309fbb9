/*
 * Drives a paged publications feed for one feed type and source id, and handles the actions users
 * take on its items. The current user from the user repository feeds filterSource, which rebuilds
 * the paged list through the data source factory and also marks ownership on single-publication
 * updates before they reach publicationEvent. Search text goes through a debounced subject into
 * the factory. Item actions call the repositories and report progress, errors and navigation
 * through separate LiveData events. Every Disposable is kept in a field or the composite, and
 * onCleared releases them along with the factory and the fetch executor.
 */
package com.pririlin.ui.publications.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.pririlin.data.repository.PublicationsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2 as UserRepository
import com.pririlin.data.model.Resource
import com.pririlin.data.model.ReportReason
import com.pririlin.data.domain.model.Publication
import com.pririlin.data.domain.model.User
import com.pririlin.subscription.PublicationUI
import com.pririlin.ui.publications.actions.OwnPublicationActionListener
import com.pririlin.ui.publications.actions.PublicationActionListener
import com.pririlin.ui.publications.paging.PublicationsDataSourceFactory
import com.pririlin.utils.ResultCallback
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class PublicationsViewModel(private val feedType: Int,
                            private val sourceId: Long,
                            private val publicationsRepository: PublicationsRepository,
                            private val userRepository: UserRepository,
                            private val tagsRepository: TagsRepository
) : ViewModel(), OwnPublicationActionListener, PublicationActionListener {

    /**
     * These disposables are kept so onCleared can release them; some actions also cancel their
     * previous request before starting a new one.
     */
    private var tagSubscription: Disposable? = null
    private var userSubscription: Disposable? = null
    private var blockSubscription: Disposable? = null
    private var reportSubscription: Disposable? = null
    private var deleteSubscription: Disposable? = null
    private var disableSubscription: Disposable? = null
    private var pendingSubscription: Disposable? = null
    /**
     * Holds the like and favorite requests, which may overlap, so onCleared can release them
     * together.
     */
    private val compositeDisposable = CompositeDisposable()
    private val loadingSource = SingleEventLiveData<Boolean>()
    private val titleSource = SingleEventLiveData<String>()
    private val processingSource = SingleEventLiveData<Boolean>()
    private val errorSource = SingleEventLiveData<Throwable>()
    private val openSource = SingleEventLiveData<Long>()
    /**
     * Carries the current user; each emission rebuilds the paged list and resolves ownership of
     * updated publications.
     */
    private val filterSource = MutableLiveData<User>()
    private val publicationSource = MutableLiveData<Publication>()
    /**
     * Merges filterSource and publicationSource into PublicationUI values; the toggle methods also
     * write optimistic copies into it directly.
     */
    private val publications = MediatorLiveData<PublicationUI>()
    private val publicationSubscription: Disposable
    private val searchSubscription: Disposable

    private val emptyAction: Action = EmptyAction
    /**
     * Posts rather than sets, so it can be called from background threads.
     */
    private val errorConsumer = Consumer<Throwable> { errorSource.postValue(it) }
    private val searchSubject = PublishSubject.create<String>()

    val loadingEvent
        get() = loadingSource as LiveData<Boolean>

    val titleEvent
        get() = titleSource as LiveData<String>

    val processingEvent
        get() = processingSource as LiveData<Boolean>

    val errorEvent
        get() = errorSource as LiveData<Throwable>

    val openEvent
        get() = openSource as LiveData<Long>

    val filterEvent
        get() = filterSource as LiveData<User>

    val publicationEvent
        get() = publications as LiveData<PublicationUI>

    /**
     * Maps the data source's load callbacks to events: onSuccess posts loading true, onComplete
     * posts false, and onError posts false and then the throwable.
     */
    private val callback = object : ResultCallback {
        override fun onSuccess() {
            loadingSource.postValue(true)
        }

        override fun onComplete() {
            loadingSource.postValue(false)
        }

        override fun onError(exc: Throwable) {
            loadingSource.postValue(false)
            errorSource.postValue(exc)
        }
    }

    private val dataSourceFactory = PublicationsDataSourceFactory(
            feedType, sourceId, publicationsRepository, tagsRepository, callback)

    /**
     * Pages of 20 items, with the first load also asking for 20.
     */
    private val pagedConfig = PagedList.Config.Builder()
            .setInitialLoadSizeHint(20)
            .setPageSize(20)
            .build()

    /**
     * Single background thread for page fetches, shut down in onCleared.
     */
    private val fetchExecutor = Executors.newSingleThreadExecutor()

    /**
     * Each user emission builds a new PagedList for the feed's own source id.
     */
    private val pagedSource = Transformations.switchMap(filterSource) {
        return@switchMap LivePagedListBuilder(dataSourceFactory, pagedConfig)
                .setFetchExecutor(fetchExecutor)
                .build()
    }

    val pagedPublications
        get() = pagedSource

    init {
        observeCurrentUser()

        // Updated publications are re-emitted once the current user is known,
        // so that ownership can be resolved against the author
        var currentUserId: Long? = null
        var currentPublication: Publication? = null

        // Example: if user id 7 arrives after a publication by author 7 was cached, a
        // PublicationUI with the owner flag set is emitted; with no cached publication, only the
        // id is stored.
        publications.addSource(filterSource) { user ->
            currentUserId = user.id
            currentPublication?.let {
                val publicationUI = PublicationUI(it, user.id != null && it.user.id == user.id)
                this.publications.value = publicationUI
            }
        }

        // A publication that arrives before any user is only cached, and the filterSource branch
        // emits it once the user is known.
        publications.addSource(publicationSource) {
            currentPublication = it
            currentUserId?.let { userId ->
                val publicationUI = PublicationUI(it, it.user.id == userId)
                this.publications.value = publicationUI
            }
        }

        // This stream is not moved to the main thread, so postValue is used instead of setting the
        // value.
        publicationSubscription = publicationsRepository.observePublicationUpdates().subscribe({
                    publicationSource.postValue(it)
                }, {
                    errorSource.postValue(it)
                })

        // Waits for 350 ms without typing, drops queries that are 1 or 2 characters after trimming
        // or are only whitespace, keeps the empty string, trims, and skips a repeat of the last
        // query. Example: "ab" is dropped, " abc " becomes "abc", and a following "abc " is not
        // sent again.
        searchSubscription = searchSubject
                .debounce(350, TimeUnit.MILLISECONDS)
                .filter(SearchQueryFilter)
                .map(SearchQueryTrimmer)
                .distinctUntilChanged()
                .subscribe { dataSourceFactory.setSearchQuery(it) }
    }

    /**
     * Releases every subscription, invalidates the current data source and shuts down the fetch
     * executor.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
        tagSubscription?.dispose()
        userSubscription?.dispose()
        blockSubscription?.dispose()
        reportSubscription?.dispose()
        deleteSubscription?.dispose()
        disableSubscription?.dispose()
        pendingSubscription?.dispose()
        searchSubscription.dispose()
        publicationSubscription.dispose()
        dataSourceFactory.invalidate()
        fetchExecutor.shutdown()
    }

    /**
     * Optimistic update: emits a copy with toggleLiked applied and isLikeAvailable false before
     * the request runs; the request's result is ignored and only errors are reported.
     */
    fun togglePinned(publicationUI: PublicationUI) {
        val publication = publicationUI.nestedPublication
        val newPublicationUI = PublicationUI(
                nestedPublication = publication.toggleLiked(),
                isOwner = publicationUI.isOwner,
                isLikeAvailable = false,
                isFavoriteAvailable = publicationUI.isFavoriteAvailable)
        publications.value = newPublicationUI
        compositeDisposable.add(publicationsRepository.likePublication(publication)
                .subscribe(emptyAction, errorConsumer))
    }

    /**
     * Same optimistic pattern as togglePinned, using toggleFavorited and turning off
     * isFavoriteAvailable.
     */
    fun toggleRead(publicationUI: PublicationUI) {
        val publication = publicationUI.nestedPublication
        val newPublicationUI = PublicationUI(
                nestedPublication = publication.toggleFavorited(),
                isOwner = publicationUI.isOwner,
                isLikeAvailable = publicationUI.isLikeAvailable,
                isFavoriteAvailable = false)
        publications.value = newPublicationUI
        compositeDisposable.add(publicationsRepository.addToFavorites(publication)
                .subscribe(emptyAction, errorConsumer))
    }

    /**
     * Does nothing if the publication is not among the loaded items or its tag has no id or
     * selection state. Any earlier tag request is cancelled first. A Failure resource becomes an
     * error; otherwise the tag flag is flipped on the found publication and the publication is
     * saved, with processingEvent true for the whole chain.
     */
    override fun toggleTagSubscription(publicationId: Long) {
        findPublication(publicationId)?.let { publication ->
            val tagId = publication.tag.id
            val isSubscribed = publication.tag.isSelected
            if (tagId == null || isSubscribed == null) {
                return
            }
            tagSubscription?.dispose()
            tagSubscription = tagsRepository.setPageFlag(tagId, !isSubscribed)
                    .doOnSubscribe { processingSource.postValue(true) }
                    .doFinally { processingSource.postValue(false) }
                    .flatMapCompletable { resource ->
                        return@flatMapCompletable if (resource is Resource.Failure) {
                            Completable.error(resource.throwable)
                        } else {
                            publication.tag.isSelected = !isSubscribed
                            publicationsRepository.savePublication(publication)
                        }
                    }
                    .subscribe(emptyAction, errorConsumer)
        }
    }

    /**
     * Only the latest report request is kept, and an earlier one still running is cancelled.
     */
    override fun reportPublication(publicationId: Long, reason: ReportReason) {
        reportSubscription?.dispose()
        reportSubscription = publicationsRepository
                .reportPublication(publicationId, reason.value)
                .subscribe(emptyAction, errorConsumer)
    }

    /**
     * On success the data source is invalidated, so the paged list reloads without the deleted
     * item.
     */
    override fun deletePublication(publicationId: Long) {
        deleteSubscription = publicationsRepository.deletePublication(publicationId)
                .doOnSubscribe { processingSource.postValue(true) }
                .doFinally { processingSource.postValue(false) }
                .subscribe(Action { dataSourceFactory.invalidate() }, errorConsumer)
    }

    /**
     * Follows the same flow as deletePublication: progress is shown while running and the list
     * reloads on success.
     */
    override fun disablePublication(publicationId: Long) {
        disableSubscription = publicationsRepository
                .disablePublication(publicationId)
                .doOnSubscribe { processingSource.postValue(true) }
                .doFinally { processingSource.postValue(false) }
                .subscribe(Consumer { dataSourceFactory.invalidate() }, errorConsumer)
    }

    /**
     * Sets the value directly, so this must run on the main thread; it emits the author's user id
     * on openEvent.
     */
    override fun sendPrivateMessage(publicationId: Long) {
        findPublication(publicationId)?.let {
            openSource.value = it.user.id
        }
    }

    /**
     * A Failure resource is reported through errorSource like a thrown error, and a success result
     * is ignored.
     */
    override fun blockUsers(publicationId: Long) {
        findPublication(publicationId)?.let {
            blockSubscription?.dispose()
            blockSubscription = userRepository.blockUser(it.user.id)
                    .subscribe(Consumer {
                        if (it is Resource.Failure) {
                            errorSource.postValue(it.throwable)
                        }
                    }, errorConsumer)
        }
    }

    /**
     * Results are observed on the main thread because filterSource is set directly, and each
     * emitted user rebuilds the paged list.
     */
    fun observeCurrentUser() {
        userSubscription = userRepository.getCurrentUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { filterSource.value = it }, errorConsumer)
    }

    fun setSearchQuery(searchQuery: String) {
        searchSubject.onNext(searchQuery)
    }

    /**
     * Invalidating the factory's current data source makes the LivePagedList load a fresh list.
     */
    fun refreshPublications() {
        dataSourceFactory.invalidate()
    }

    override fun sharePublication(publicationId: Long) {
        findPublication(publicationId)?.let {
            titleSource.postValue(it.sharingLink)
        }
    }

    /**
     * Searches only the items in the current PagedList; it returns null when no list exists yet or
     * the id is not loaded, and the callers then do nothing.
     */
    private fun findPublication(publicationId: Long): Publication? {
        return pagedSource.value?.find { it.nestedPublication.id == publicationId }?.nestedPublication
    }

    companion object

}
