/*
 * Drives a paged inquiry feed. Each new set of filters clears the list and loads page one, and
 * later pages load as the user looks up items near the end of the list. Each page joins the
 * current user with a page of results, flags the user's own inquiries, and appends only the items
 * not already held to the list LiveData. Remove and close actions, and repository update events,
 * first move the selection to the following inquiry and then drop the item from the list. Loading
 * state, errors, open, highlight and action events reach the view through LiveData.
 */
package com.pririlin.ui.inquiriesfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.model.InquiriesUpdate
import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.data.domain.model.User
import com.pririlin.data.inquiry.InquiriesQuery
import com.pririlin.remote.request.FilteredInquiriesRequest
import com.pririlin.remote.request.InquiriesPageRequest
import com.pririlin.subscription.FeedEntry
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.subscription.UiMapper
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * View model for the inquiries feed.
 */
class InquiriesFeedViewModel(
    inquiryFiltersRepository: InquiryFiltersRepository,
    private val inquiriesRepository: InquiriesRepository,
    private val userRepository: UserRepository2
) : ViewModel(), OwnInquiriesActionListener {

    companion object {
        /**
         * Used for every request; filtered requests pass this size while ignoring the page
         * argument.
         */
        private const val PAGE_SIZE = 20
        /**
         * A prefetch starts when fewer than this many items follow the looked-up one; see
         * findInquiry.
         */
        private const val PAGE_PREFETCH_DISTANCE = 7
    }

    /**
     * Cleared when a page comes back empty; while false, fetchPage does nothing until reset sets
     * it again.
     */
    private val hasMore = AtomicBoolean(true)
    /**
     * True from subscribe to finish of a page load; findInquiry checks it so it does not start a
     * second load at the same time.
     */
    private val isLoading = AtomicBoolean(false)
    /**
     * True from reset until the first page completes; it gates the loading indicator and the
     * initial PrimaryAction for the first item.
     */
    private val isPending = AtomicBoolean(true)
    /**
     * Holds the next page to request; getAndAdd returns the current value and then advances it.
     */
    private val pageNumber = AtomicInteger(1)
    private val currentFilters = AtomicReference<InquiryFilters?>()
    private val selectedInquiry = AtomicReference<Inquiry?>()

    /**
     * Ids that follow the last inquiry moved past in selectInquiry; filtered requests carry them.
     */
    private var selectedIds: List<Long> = listOf()

    private val loading = SingleEventLiveData<Boolean>()
    private val errors = SingleEventLiveData<Throwable>()

    /**
     * A plain MutableLiveData, so a new observer receives the most recent action.
     */
    private val feedEvents = MutableLiveData<InquiryAction>()
    private val scrollEvents = SingleEventLiveData<Long>()
    private val openEvents = SingleEventLiveData<Inquiry>()
    private val highlightEvents = SingleEventLiveData<Inquiry>()
    private val inquiriesData = MutableLiveData<MutableList<Inquiry>>()
    private val tagsData = MutableLiveData<List<FeedEntry>>()

    private val disposables = CompositeDisposable()

    /**
     * Each holds only the latest request of its kind; a new action replaces the reference.
     */
    private var pendingReloadSubscription: Disposable? = null
    private var pendingRemoveSubscription: Disposable? = null
    private var pendingDetailSubscription: Disposable? = null

    private val inquiriesSubscription: Disposable
    private val filtersSubscription: Disposable

    init {
        inquiriesSubscription = inquiriesRepository.observeUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleEvent, { errors.value = it })

        // The first emission always resets because currentFilters starts null; later emissions
        // reset only when the filters differ by equals.
        filtersSubscription = inquiryFiltersRepository.observeUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ filters: InquiryFilters ->
                if (currentFilters.get() == null || filters != currentFilters.get()) {
                    currentFilters.set(filters)
                    reset()
                }
            }, { errors.value = it })
    }

    override fun onCleared() {
        super.onCleared()

        // Pending actions, both streams and all page loads are disposed so no callback writes
        // LiveData after clearing.
        pendingReloadSubscription?.dispose()
        pendingRemoveSubscription?.dispose()
        pendingDetailSubscription?.dispose()

        inquiriesSubscription.dispose()
        filtersSubscription.dispose()

        disposables.dispose()
    }

    override fun onPrimaryAction(id: Long) {
        pendingRemoveSubscription = inquiriesRepository.removeInquiry(id)
            .doOnSubscribe { loading.value = true }
            .doFinally { loading.postValue(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs before the removal because selectInquiry needs the item still in the list
                // to find its successor.
                this.selectInquiry(id, true)

                val inquiries = inquiriesData.value
                val removePosition = inquiries?.indexOfFirst { inquiry ->
                    inquiry.id == id
                }

                if (removePosition != null && removePosition != -1) inquiries?.removeAt(removePosition)
            },
                { errors.value = it })
    }

    override fun onSecondaryAction(id: Long) {
        // After a successful close, the item takes the same path as a removal event: the selection
        // moves on, then the item is dropped.
        pendingDetailSubscription = inquiriesRepository.closeInquiry(id)
            .doOnSubscribe { loading.value = true }
            .doFinally { loading.postValue(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ removeInquiry(id) },
                { errors.value = it })
    }

    override fun onIdSelected(id: Long) {
        // Carries null when the id is not in the loaded list.
        openEvents.value = findInquiry(id)
    }

    fun highlightInquiry(id: Long) {
        // Emits only when the id is found.
        findInquiry(id)?.let(highlightEvents::setValue)
    }

    fun findInquiry(id: Long): Inquiry? {
        // Example: with 20 items loaded, an item at index 14 leaves 6 after it, which is below 7,
        // so a fetch starts; index 13 leaves 7 and does not.
        val inquiryNumber = inquiriesData.value?.size ?: 0

        return inquiriesData.value
            ?.filterIndexed { index, inquiry ->
                if (inquiry.id == id) {
                    // Start loading new inquiries when we're close to reaching the end
                    if (inquiryNumber - index < PAGE_PREFETCH_DISTANCE && !isLoading.get()) {
                        // Takes the next page number and advances it, so repeated lookups ask for
                        // successive pages.
                        fetchPage(pageNumber.getAndAdd(1), PAGE_SIZE)
                    }
                    return@filterIndexed true
                }
                false
            }
            ?.firstOrNull()
    }

    fun selectInquiry(id: Long, fromSubscribedItem: Boolean) {
        // Marks the item seen on the io scheduler; RetryOnAnyError resubscribes after every error,
        // and the subscription is not kept.
        inquiriesRepository.markAsSeen(id)
            .retry(RetryOnAnyError)
            .subscribeOn(Schedulers.io())
            .subscribe()

        val inquiries = inquiriesData.value

        if (inquiries == null) return

        // When the call is not fromSubscribedItem, selectedInquiry is set to each item scanned, so
        // it ends on the match, or on the last item if no id matches.
        val bound = inquiries.indexOfFirst { inquiry ->
            val isFound = inquiry.id == id

            if (!fromSubscribedItem) {
                selectedInquiry.set(inquiry)
            }

            if (isFound) return@indexOfFirst true

            false
        }.let { index ->
            // Only an inquiry that has a successor can be moved past
            if (index == -1 || index >= inquiries.lastIndex) return@let null

            index
        } ?: return

        // Collects the ids after bound; in the example above this is [8, 9].
        selectedIds = inquiriesData.value?.mapIndexedNotNull { index, inquiry ->
            if (index > bound) {
                return@mapIndexedNotNull inquiry.id
            }

            null
        } ?: listOf()

        // Asks the view to act on the inquiry after the selected one.
        feedEvents.value = InquiryAction.PrimaryAction(inquiries[bound + 1])
    }

    fun updateSelection(id: Long) {
        // Posts a SecondaryAction for the stored selection only when a different id arrives;
        // postValue allows calls off the main thread.
        selectedInquiry.get()?.let { inquiry ->
            if (inquiry.id != id) {
                feedEvents.postValue(InquiryAction.SecondaryAction(inquiry))
            }
        }
    }

    fun getLoadingState(): LiveData<Boolean> = loading

    fun getEvents(): LiveData<InquiryAction> = feedEvents

    fun getHighlights(): LiveData<Inquiry> = highlightEvents

    fun getOpenEvents(): LiveData<Inquiry> = openEvents

    private fun reset() {
        // clear cancels in-flight page loads but leaves the composite usable for the next fetch.
        disposables.clear()
        pageNumber.set(1)

        // A fresh empty list makes mergeInquiries take its replace branch for the first page.
        inquiriesData.value = mutableListOf()

        hasMore.set(true)
        isPending.set(true)

        selectedInquiry.set(null)

        // Requests page 1 and leaves 2 as the next page.
        fetchPage(pageNumber.getAndAdd(1), PAGE_SIZE)
    }

    private fun handleEvent(event: InquiriesUpdate) {
        when (event) {
            is InquiriesUpdate.InquiriesSuccess -> {
                // Only InquiriesSuccess is handled; other update kinds are ignored.
                removeInquiry(event.inquiryId)
            }
        }
    }

    private fun fetchPage(page: Int, pageSize: Int) {
        if (hasMore.get()) {
            // The query is built from the filters and selectedIds current at call time.
            val dataSource = createPageSource(page, pageSize)

            disposables.add(
                Single.zip(
                    userRepository.getCurrentUser(),
                    inquiriesRepository.getInquiries(dataSource),
                    InquiryFeedMapper
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        isLoading.set(true)

                        // Only the first page after a reset shows the loading indicator
                        if (isPending.get()) {
                            loading.value = true
                        }
                    }
                    .doFinally {
                        isLoading.set(false)
                        // Resets the indicator after every page, although only the first page
                        // after a reset set it.
                        loading.value = false
                    }
                    .flatMap { inquiries ->
                        Completable.fromAction { mergeInquiries(inquiries) }.toSingleDefault(inquiries)
                    }
                    .subscribe({
                        // getAndSet lets only the first completed page after a reset emit a
                        // PrimaryAction for its first item.
                        if (isPending.getAndSet(false)) {
                            if (it.isNotEmpty()) {
                                feedEvents.value = InquiryAction.PrimaryAction(it.first())
                            }
                        }
                    }, { errors.value = it })
            )
        }
    }

    private fun mergeInquiries(inquiries: List<Inquiry>) {
        if (inquiries.isEmpty()) {
            // An empty page ends paging until the next reset.
            hasMore.set(false)
        } else {
            var allData = inquiriesData.value

            if (allData == null || allData.isEmpty()) {
                allData = inquiries.toMutableList()
                inquiriesData.value = allData
            } else {
                // List subtraction by equals skips items already held. Example: holding [A, B] and
                // receiving [B, C] appends only C.
                allData.addAll(inquiries - allData)
                inquiriesData.value = allData
            }
        }
    }

    private fun createPageSource(page: Int, pageSize: Int): InquiriesQuery {
        val filters = currentFilters.get()

        // Missing or default filters use a plain page request. Other filters use a filtered
        // request with selectedIds, page 1 and PAGE_SIZE.
        return if (filters == null || filters == InquiryFilters.getDefaultFilters()) {
            InquiriesPageRequest(page, pageSize)
        } else {
            FilteredInquiriesRequest(filters, selectedIds.toMutableList(), 1, PAGE_SIZE)
        }
    }

    private fun removeInquiry(id: Long) {
        // The selection moves before the item is removed, as in onPrimaryAction.
        selectInquiry(id, true)

        inquiriesData.value?.let { inquiries ->
            val index = inquiries.indexOfFirst { inquiry ->
                inquiry.id == id
            }

            if (index != -1) inquiries.removeAt(index)
        }
    }


    /**
     * Marks each result as the user's own when its author id equals the current user's id.
     */
    private object InquiryFeedMapper : BiFunction<User, List<ActionResult>, List<Inquiry>> {
        override fun apply(user: User, inquiries: List<ActionResult>): List<Inquiry> {
            return inquiries.map { result ->
                UiMapper.toInquiryUi(
                    result,
                    result.user.id == user.id
                )
            }
        }
    }

    private object RetryOnAnyError : Predicate<Throwable> {
        /**
         * Always returns true, so retry resubscribes after every error with no limit.
         */
        override fun test(it: Throwable): Boolean {
            return true
        }
    }

}
