/*
 * Drives a paged inquiries feed. Each current user emitted by the user repository points one
 * shared data source factory at that user's id, and switchMap builds a new paged list whose pages
 * load on a single-thread executor. Debounced search text, filter updates and repository events
 * reconfigure that same factory or feed LiveData streams. List callbacks look up an inquiry by id
 * among the loaded items and start repository calls, reporting progress and errors through
 * LiveData. Every Rx subscription is kept as a disposable and released in onCleared, which also
 * invalidates the factory and shuts the executor down.
 */
package com.pririlin.ui.inquiriesfeed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.model.InquiriesUpdate
import com.pririlin.data.model.ReportReason
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.User
import com.pririlin.subscription.FeedEntry
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.utils.ResultCallback
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class InquiriesFeedViewModel2(
        feedDataSourceName: String,
        private val repository: InquiriesRepository,
        private val userRepository: UserRepository2,
        private val tagsRepository: TagsRepository,
        private val inquiryFiltersRepository: InquiryFiltersRepository
) : ViewModel(), InquiryActionCallback, OwnInquiriesActionListener {

    /**
     * Handles for in-flight calls, one per action kind. subscribeTag, blockUsers and reportHint
     * dispose the previous handle before replacing it, and onCleared disposes any that are still
     * set.
     */
    private var likeDisposable: Disposable? = null
    private var userDisposable: Disposable? = null
    private var blockDisposable: Disposable? = null
    private var reportDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    private var closeDisposable: Disposable? = null

    /**
     * Passed to the data source factory, whose calls become the loading and errors streams;
     * postValue lets them run off the main thread, such as on the fetch executor.
     */
    private val inquiriesCallback = object : ResultCallback {

        override fun onSuccess() {
            loading.postValue(true)
        }

        override fun onComplete() {
            loading.postValue(false)
        }

        override fun onError(exc: Throwable) {
            loading.postValue(false)
            errors.postValue(exc)
        }
    }

    /**
     * Raw search text, which only reaches the factory after the debounce, filter, trim and
     * distinct chain in init.
     */
    private val searchSubject = PublishSubject.create<String>()

    private val loading = SingleEventLiveData<Boolean>()

    private val selectedInquiry = SingleEventLiveData<Inquiry>()

    private val progress = SingleEventLiveData<Boolean>()

    private val errors = SingleEventLiveData<Throwable>()

    private val userIds = SingleEventLiveData<Long>()

    private val inquiryEvents = SingleEventLiveData<Inquiry>()

    private val currentUser = MutableLiveData<User>()

    private val tags = MutableLiveData<List<FeedEntry>>()

    /**
     * Assigned once in init, so observers keep this one LiveData while the list behind it is
     * swapped on each user change.
     */
    val pagedInquiries: LiveData<PagedList<Inquiry>>

    /**
     * One factory serves every paged list built for any user. setUserId, setSearchQuery and
     * setFilters change it, and invalidate forces a reload.
     */
    private val dataSourceFactory = InquiryDataSourceFactory(feedDataSourceName, repository, tagsRepository, inquiriesCallback)

    /**
     * A single thread makes page loads run one at a time.
     */
    private val fetchExecutor = Executors.newSingleThreadExecutor()

    private var searchDisposable: Disposable
    private var inquiriesDisposable: Disposable
    private val filtersDisposable: Disposable

    init {
        // Prefetch distance equals page size, so the next page of 20 starts loading when 20 items
        // remain unseen; the first load is one page too, so page 2 starts at item 21.
        val config = PagedList.Config.Builder()
                .setPageSize(20)
                .setPrefetchDistance(20)
                .setInitialLoadSizeHint(20)
                .build()

        // A new paged list is built every time the current user changes
        pagedInquiries = Transformations.switchMap(currentUser, object : Function<User, LiveData<PagedList<Inquiry>>> {
            override fun apply(input: User): LiveData<PagedList<Inquiry>> {
                // A user with a null id leaves the factory's earlier user id in place.
                input.id?.let { dataSourceFactory.setUserId(it) }

                return LivePagedListBuilder(dataSourceFactory, config)
                        .setFetchExecutor(fetchExecutor)
                        .build()
            }
        })

        // Starts the stream that fills currentUser; pagedInquiries has no list until the first
        // user arrives.
        observeCurrentUser()

        // Example: typing "ab" then "abc" within 350 ms yields only "abc". "ab" alone and "   "
        // are dropped, while "" passes and clears the search. " abc " and "abc" both trim to
        // "abc", so the second is dropped by distinctUntilChanged.
        searchDisposable = searchSubject
                .debounce(350, TimeUnit.MILLISECONDS)
                .filter(SearchQueryFilter)
                .map(SearchQueryTrimmer)
                .distinctUntilChanged()
                .subscribe { search -> dataSourceFactory.setSearchQuery(search) }

        // An error ends this subscription after it is posted, so later updates are no longer
        // received.
        inquiriesDisposable = repository.observeUpdates().subscribe(
                Consumer { handleEvent(it) },
                Consumer { errors.postValue(it) }
        )

        filtersDisposable = inquiryFiltersRepository.observeUser().subscribe(
                Consumer { filters -> dataSourceFactory.setFilters(filters) },
                Consumer { errors.postValue(it) }
        )
    }

    /**
     * shutdown rejects new fetch tasks but lets queued ones finish.
     */
    override fun onCleared() {
        super.onCleared()
        likeDisposable?.dispose()
        userDisposable?.dispose()
        blockDisposable?.dispose()
        reportDisposable?.dispose()
        deleteDisposable?.dispose()
        closeDisposable?.dispose()
        searchDisposable.dispose()
        inquiriesDisposable.dispose()
        filtersDisposable.dispose()
        dataSourceFactory.invalidate()
        fetchExecutor.shutdown()
    }

    override fun subscribeTag(position: Long) {
        // The position is matched against item ids in the loaded list. An unloaded id, or a
        // missing tag, tag id or flag, ends the call silently.
        val tag = pagedInquiries.value?.firstOrNull { it.id == position }?.tag ?: return

        val tagId = tag.id ?: return
        val subscribed = tag.isSelected ?: return

        // Toggles the flag, so a subscribed tag is sent false. The tag object is flipped in place
        // only when the result is not a Failure.
        likeDisposable?.dispose()
        likeDisposable = tagsRepository.setPageFlag(tagId, !subscribed)
                .doOnSubscribe { progress.postValue(true) }
                .doFinally { progress.postValue(false) }
                .subscribe(
                        Consumer { if (it is Resource.Failure) errors.postValue(it.error) else tag.isSelected = !subscribed },
                        Consumer { errors.postValue(it) }
                )
    }

    override fun sendPrivateMessage(position: Long) {
        val user = pagedInquiries.value?.firstOrNull { it.id == position }?.user ?: return
        // Emits only the author's id.
        userIds.value = user.id
    }

    override fun blockUsers(position: Long) {
        val user = pagedInquiries.value?.firstOrNull { it.id == position }?.user ?: return

        blockDisposable?.dispose()
        // A non-Failure result is ignored; only failures and stream errors are reported.
        blockDisposable = userRepository.blockUser(user.id).subscribe(
                Consumer { result -> if (result is Resource.Failure) errors.postValue(result.error) },
                Consumer { errors.postValue(it) }
        )
    }

    override fun reportHint(position: Long, reason: ReportReason) {
        reportDisposable?.dispose()
        // Completion is ignored through NoOpAction; only errors reach the errors stream.
        reportDisposable = repository.reportInquiry(position, reason.value).subscribe(
                NoOpAction,
                Consumer { errors.postValue(it) }
        )
    }

    override fun onPrimaryAction(item: Long) {
        // On completion the factory is invalidated so the feed reloads from its data source.
        deleteDisposable = repository.removeInquiry(item)
                .doOnSubscribe { progress.postValue(true) }
                .doFinally { progress.postValue(false) }
                .subscribe(
                        Action { dataSourceFactory.invalidate() },
                        Consumer { errors.postValue(it) }
                )
    }

    override fun onSecondaryAction(item: Long) {
        // Unlike removal, closing emits a value, and each emission invalidates the factory.
        closeDisposable = repository.closeInquiry(item)
                .doOnSubscribe { progress.postValue(true) }
                .doFinally { progress.postValue(false) }
                .subscribe(
                        Consumer { dataSourceFactory.invalidate() },
                        Consumer { errors.postValue(it) }
                )
    }

    override fun onIdSelected(position: Long) {
        // Posts the whole loaded item, or nothing if the id is not among the loaded items.
        val selectedInquiry = pagedInquiries.value?.firstOrNull { it.id == position } ?: return
        this.selectedInquiry.postValue(selectedInquiry)
    }

    /**
     * Each user emission is posted to currentUser, which through switchMap rebuilds
     * pagedInquiries.
     */
    fun observeCurrentUser() {
        val observable = userRepository.getCurrentUser()
        userDisposable = observable.subscribe(
                Consumer { currentUser.postValue(it) },
                Consumer { errors.postValue(it) }
        )
    }

    /**
     * Uses the same invalidate call that follows removing or closing an inquiry.
     */
    fun refresh() {
        dataSourceFactory.invalidate()
    }

    fun postInquiry(inquiryId: Long) {
        val inquiry = findInquiry(inquiryId) ?: return
        inquiryEvents.postValue(inquiry)
    }

    /**
     * Searches only items already in the current paged list, and returns null before the first
     * list exists.
     */
    fun findInquiry(inquiryId: Long) = pagedInquiries.value?.firstOrNull { it.id == inquiryId }

    /**
     * Only InquiriesSuccess is handled, replacing tags with a one-item list; other updates are
     * ignored.
     */
    private fun handleEvent(event: InquiriesUpdate) {
        when (event) {
            is InquiriesUpdate.InquiriesSuccess -> {
                tags.postValue(listOf(FeedEntry.InquiryTagItem(event.inquiryId, event.proposed)))
            }
        }
    }

    /**
     * Getters expose the mutable holders as read-only LiveData.
     */
    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getSelectedInquiry(): LiveData<Inquiry> {
        return selectedInquiry
    }

    fun getProgress(): LiveData<Boolean> {
        return progress
    }

    fun getErrors(): LiveData<Throwable> {
        return errors
    }

    fun getUserIds(): LiveData<Long> {
        return userIds
    }

    fun getInquiryEvents(): LiveData<Inquiry> {
        return inquiryEvents
    }

    fun getCurrentUser(): LiveData<User> {
        return currentUser
    }

    fun getTags(): LiveData<List<FeedEntry>> {
        return tags
    }

    companion object
}
