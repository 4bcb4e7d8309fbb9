/*
 * Holds one QueryLive for a detail screen and derives view state from it: an image URL and its
 * visibility through the two mappers, an ownership flag from a mediator fed by both owner
 * observers, and enable flags for like and favorite. Actions call a repository, observe the result
 * on the main thread, and keep the subscription in one CompositeDisposable. They then update the
 * query's own LiveData fields, or emit on actionCompleted, or both. PublishSubjects carry one-shot
 * events to their current subscribers and replay nothing. Most actions dereference query.value
 * with !!, so a query must be set before they run.
 */
package com.pririlin.ui.querylist.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Attachment
import com.pririlin.data.domain.model.Author
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.domain.model.User
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2 as UserRepository
import com.pririlin.subscription.QueryLive
import com.pririlin.ui.conversation.ConversationChatViewModel
import com.pririlin.ui.query.QueryNavigator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class QueryDetailViewModel(
    private val tagsRepository: TagsRepository,
    private val queryRepository: QueriesRepository,
    private val userRepository: UserRepository,
    private val navigator: QueryNavigator?,
    private val onQuerySelected: ((queryId: Long) -> Unit)?,
    private val conversationNavigator: ConversationChatViewModel?
) : ViewModel() {

    /**
     * The label string, not the enum name, is what reportQuery sends to the repository.
     */
    enum class ReportReason(val label: String) {
        SPAM("spam"),
        SCAM("scam"),
        FOUL_LANGUAGE("foul language")
    }

    /**
     * The query's liked, likesCount, favorited and tag are themselves LiveData, and the actions
     * change them in place rather than replacing the query.
     */
    val query = MutableLiveData<QueryLive>()
    /**
     * Set false while a like request is pending and true again after success, failure or error.
     */
    val likeEnabled = MutableLiveData<Boolean>(true)
    val favoriteEnabled = MutableLiveData<Boolean>(true)
    /**
     * Emits after favorite, report, block and tag requests finish, whatever their outcome;
     * toggleLike never emits here.
     */
    val actionCompleted: PublishSubject<Unit> = PublishSubject.create()
    val refreshRequests: PublishSubject<Unit> = PublishSubject.create()
    val attachments: PublishSubject<List<Attachment>> = PublishSubject.create()
    val scrollRequests: PublishSubject<Unit> = PublishSubject.create()
    val sheetVisibility: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Starts false and is posted true once the current user loads; postValue accepts calls from
     * any thread.
     */
    val loading = MutableLiveData<Boolean>(false)

    /**
     * Example chain: a query with no attachments maps to an empty string here and then to
     * View.GONE in imageVisibility.
     */
    val mainImageUrl: LiveData<String> = Transformations.map(query, MainImageUrlMapper)

    val imageVisibility: LiveData<Int> = Transformations.map(mainImageUrl, ImageVisibilityMapper)

    /**
     * fromPublisher subscribes only while this LiveData has an active observer; observing isOwner
     * makes it active through the mediator's source.
     */
    val currentUser: LiveData<User> = LiveDataReactiveStreams.fromPublisher(
        userRepository.getCurrentUser()
            .doOnSuccess { loading.postValue(true) }
            .toFlowable()
    )

    // True when the shown query was written by the signed-in user.
    val isOwner = MediatorLiveData<Boolean>().apply {
        // Each observer checks that the other source already holds a value, so the order in which
        // query and currentUser arrive does not matter.
        addSource(query, OwnerFromQueryObserver(this, this@QueryDetailViewModel))
        addSource(currentUser, OwnerFromUserObserver(this, this@QueryDetailViewModel))
    }

    /**
     * Does nothing when no query is set or the navigator is null; a query with a null id throws.
     */
    fun openQuery() {
        query.value?.also { query ->
            navigator?.onQueryIdSelected(query.id!!)
        }
    }

    /**
     * A var because refreshTags replaces it after clear() has disposed it.
     */
    private var disposables = CompositeDisposable()

    /**
     * Optimistic counting: liked false with a count of 5 sends true and, on a non-failure result,
     * sets liked true and the count to 6; liked true with a count of 5 gives 4.
     */
    fun toggleLike() {
        val id = query.value?.id
        if (id != null) {
            val query = query.value!!
            val newValue = !query.liked.value!!
            likeEnabled.value = false
            disposables.add(
                queryRepository.setLiked(query.id!!, newValue)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        likeEnabled.value = true
                        // Any result other than Resource.Failure counts as success here.
                        if (result !is Resource.Failure) {
                            // Read when the response arrives, from whatever query is current then,
                            // with 0 when the count is missing.
                            var count: Int = this@QueryDetailViewModel.query.value?.likesCount?.value ?: 0
                            this@QueryDetailViewModel.query.value?.apply {
                                liked.value = newValue
                                likesCount.value = if (newValue || count <= 0) {
                                    count + 1
                                } else {
                                    count - 1
                                }
                            }
                        }
                    }, { likeEnabled.value = true })
            )
        }
    }

    /**
     * Same pattern as toggleLike, but it also emits actionCompleted, before the flag and state
     * change.
     */
    fun toggleFavorite() {
        val id = query.value?.id
        if (id != null) {
            val query = query.value!!
            val newValue = !query.favorited.value!!
            favoriteEnabled.value = false
            disposables.add(
                queryRepository.setFavorited(query.id!!, newValue)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        actionCompleted.onNext(Unit)
                        // The button is enabled again on every outcome; the state flips only on
                        // success.
                        favoriteEnabled.value = true
                        if (result !is Resource.Failure) {
                            // Writes to the query that is current when the response arrives, which
                            // may differ from the one the request was made for.
                            this@QueryDetailViewModel.query.value?.favorited?.value = newValue
                        }
                    }, {
                        favoriteEnabled.value = true
                        actionCompleted.onNext(Unit)
                    })
            )
        }
    }

    fun selectQuery() {
        // Throws when no query is set; a query with a null id is passed on as 0.
        onQuerySelected?.invoke(query.value!!.id ?: 0)
    }

    fun triggerRefresh() {
        refreshRequests.onNext(Unit)
    }

    /**
     * The result is not inspected: success and error both emit actionCompleted only.
     */
    fun reportQuery(reasonId: ReportReason) {
        val query = query.value!!
        disposables.add(
            queryRepository.report(query.id!!, reasonId.label)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ actionCompleted.onNext(Unit) }, { actionCompleted.onNext(Unit) })
        )
    }

    /**
     * Requires a query whose user has a non-null id; otherwise the !! throws before any request is
     * made.
     */
    fun blockAuthor() {
        val query = query.value!!
        val author: Author = query.user!!

        disposables.add(
            userRepository.blockUser(author.id!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ actionCompleted.onNext(Unit) }, { actionCompleted.onNext(Unit) })
        )
    }

    fun hideSheet() {
        sheetVisibility.onNext(false)
    }

    fun showSheet() {
        sheetVisibility.onNext(true)
    }

    fun requestScrollToTop() {
        scrollRequests.onNext(Unit)
    }

    /**
     * Opens a conversation only when both ids are known and differ, so a user's own query opens
     * nothing.
     */
    fun openConversation() {
        val authorId = query.value?.user?.id
        if (authorId != null) {
            val currentUserId = currentUser.value?.id
            if (currentUserId != null && currentUserId != authorId) {
                conversationNavigator?.onConversationOpened(authorId, currentUserId)
            }
        }
    }

    /**
     * Sends the negation of the tag's isSelected, with null read as false. Only Resource.Success
     * flips the local state, unlike like and favorite, which accept any non-failure result.
     */
    fun toggleTagSubscription() {
        val tag = query.value?.tag!!
        val id: Long = tag.value!!.id!!
        val isSubscribed = tag.value!!.isSelected ?: false
        disposables.add(
            tagsRepository.setPageFlag(id, !isSubscribed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    actionCompleted.onNext(Unit)
                    if (result is Resource.Success) {
                        val query = this@QueryDetailViewModel.query.value
                        if (query != null) {
                            val tagLive = query.tag
                            if (tagLive != null) {
                                val tagValue = tag.value
                                if (tagValue != null) {
                                    // Example: isSubscribed false sends true; on success this
                                    // flips isSelected from false to true.
                                    tagValue.isSelected = !(tagValue.isSelected ?: false)
                                }
                                // Setting the same object again still notifies observers, because
                                // setValue always dispatches.
                                tagLive.value = tagValue
                            }
                        }
                    }
                }, { actionCompleted.onNext(Unit) })
        )
    }

    /**
     * Emits only a non-empty list; nothing is sent when the query or its attachments are missing.
     */
    fun publishAttachments() {
        val attachments = query.value
            ?.attachments
        if (attachments != null && attachments.isNotEmpty()
        ) {
            val current = query.value?.attachments
            this.attachments.onNext(current!!)
        }
    }

    override fun onCleared() {
        // Disposing cancels pending requests, and any disposable added afterwards is disposed at
        // once.
        disposables.dispose()
        super.onCleared()
    }

    fun clear() {
        // Lets the owner run the same teardown outside the ViewModel lifecycle.
        onCleared()
    }

    // Reloads the query's tag and copies its subscription state.
    fun refreshTags() {
        if (query.value != null) {
            // After clear the composite rejects new work, so a fresh one is made before adding.
            if (disposables.isDisposed) {
                disposables = CompositeDisposable()
            }
            // Requires the query's tag LiveData, its value and its id to be non-null; the fetch
            // runs on the io scheduler.
            disposables.add(tagsRepository.getTags(query.value!!.tag.value!!.id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: List<Tag> ->
                    if (t.isNotEmpty()) {
                        // Copies the selection state of the last returned tag onto the query's
                        // tag, then sets the same object again so observers refresh; errors are
                        // ignored.
                        query.value!!.tag.value!!.isSelected = t.last().isSelected
                        query.value!!.tag.value = query.value!!.tag.value!!
                    }
                }, { }))
        }
    }

    fun clearDisposables() {
        // Unlike clear(), this cancels current subscriptions but keeps the composite usable for
        // new ones.
        disposables.clear()
    }
}
