/*
 * Holds the query list screen's filter state and the edits made to queries. At construction it
 * loads all groups, flags each group whose id is among the group tag ids, sorts them by position,
 * and publishes the fixed filters followed by one entry per group. It also preselects the
 * subscriptions filter. The selected filter item becomes a feed data source and is combined with
 * the current category request, and each combined list replaces filters and fires refreshCallback.
 * Deleting and toggling queries go through repository on the io scheduler, so repository must be
 * assigned first or those calls do nothing.
 */
package com.pririlin.ui.querylist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.pririlin.data.model.CategoryRequest
import com.pririlin.data.model.FeedDataSource
import com.pririlin.data.model.GroupFeedDataSource
import com.pririlin.data.model.PopularFeedDataSource
import com.pririlin.data.model.SubscriptionsFeedDataSource
import com.pririlin.data.domain.model.Category
import com.pririlin.data.repository.ApiSource
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2 as UserRepository
import com.pririlin.subscription.UiMapper as GroupUiMapper
import com.pririlin.conversation.filter.DefaultFilter
import com.pririlin.conversation.filter.Filter2 as FilterItem
import com.pririlin.conversation.filter.HotFilter
import com.pririlin.conversation.filter.SubscriptionDetail
import com.pririlin.conversation.filter.SubscriptionsFilter
import com.pririlin.ui.querylist.filterdialogs.QueryListItemViewModel
import com.pririlin.ui.querylist.filter.dialogs.data.CategoriesHolder
import com.pririlin.ui.querylist.adapter2.FilterSelectionResolver
import com.pririlin.ui.querylist.adapter2.QueryListFilter
import com.pririlin.utils.combineLatest
import com.pririlin.utils.mapSkipNulls
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.context.unloadKoinModules
import org.koin.dsl.module

class QueryListViewModel(
    val tagsRepository: TagsRepository,
    val groupsRepository: GroupsRepository,
    val currentFilterLiveData: MutableLiveData<CategoryRequest>,
    val queryFilterEventDelegate: QueryListFilter,
    val queryFiltersSelectionResolver: FilterSelectionResolver
) : ViewModel() {

    private var groupsDisposable: Disposable? = null
    private var tagDisposable: Disposable? = null
    var repository: QueriesRepository? = null

    /**
     * Holds the latest combined sources, the category request followed by the selected feed, and
     * stays empty until filtersObserver first runs.
     */
    var filters: Array<FeedDataSource> = emptyArray()

    /**
     * Keeps one subscription per query id, so repeated toggles of the same query leave only the
     * newest request running. Entries are disposed in onCleared but never removed from the map.
     */
    private val updateQueryDisposables: HashMap<Long, Disposable> = HashMap()

    /**
     * Runs after filters change, and also after a delete or availability update, where it runs on
     * an io thread because no observeOn follows subscribeOn.
     */
    var refreshCallback: (() -> Unit)? = null

    private val filterItemsLiveData = MutableLiveData<List<FilterItem>>()

    private val filtersObserver = Observer<List<FeedDataSource>> { filters ->
        this.filters = filters.toTypedArray()
        refreshCallback?.invoke()
    }

    /**
     * Maps the resolver's selection to a feed, so a SubscriptionDetail for group 5 becomes
     * GroupFeedDataSource(5). Any type not listed throws IllegalArgumentException.
     */
    private val selectedFilterLiveData =
        this.queryFiltersSelectionResolver.liveData.mapSkipNulls { filter ->
            when (filter) {
                is SubscriptionsFilter -> SubscriptionsFeedDataSource()
                is HotFilter -> PopularFeedDataSource()
                is SubscriptionDetail -> GroupFeedDataSource(filter.group.id)
                else -> throw IllegalArgumentException("Unsupported filter type")
            }
        }

    // The current filter followed by the data source of the selected filter item
    private val filtersLiveData = currentFilterLiveData.combineLatest(selectedFilterLiveData)
        .mapSkipNulls { pair ->
            pair?.toList()
        }

    init {
        val subscriptionsFilter = SubscriptionsFilter()
        val defaultFilters = listOf(DefaultFilter(), subscriptionsFilter, HotFilter())
        // For each emission of the group list, the group tags are fetched and reduced to ids, and
        // each group is mapped with a flag that is true when its id is among them.
        groupsDisposable = groupsRepository.getAllGroups()
            .flatMap { groups ->
                groupsRepository.getGroupTags().map {
                    it.map { it.id }
                }.map { userGroupsIds ->
                    groups.mapTo(ArrayList()) {
                        GroupUiMapper.toGroupUiWithFlag(it, userGroupsIds.contains(it.id))
                    }
                }
            }
            .map { groups ->
                val userGroups = groups.map { SubscriptionDetail(it) }
                // For example, groups at positions 3, 1 and 2 come out as 1, 2, 3, and they are
                // placed after the three default filters.
                userGroups.sortedBy { g -> g.group.position }
            }
            .subscribe({
                // postValue accepts delivery from any thread that the chain emits on.
                filterItemsLiveData.postValue(defaultFilters + it)
            }, {
                it.printStackTrace()
            })
        // Assigning value sets it synchronously, so this view model must be constructed on the
        // main thread.
        queryFiltersSelectionResolver.liveData.value = subscriptionsFilter
        // observeForever has no lifecycle owner, so onCleared must remove this observer to stop
        // updates after clearing.
        filtersLiveData.observeForever(filtersObserver)
    }

    // Provides the filter dialog's view model bound to this screen's filter state
    val module = module {
        // Each request builds a new item view model with a fresh, empty categories holder, while
        // sharing this screen's current filter and delegate. The override flag lets a later
        // instance's module replace this definition.
        factory(override = true) {
            val apiSource = get<ApiSource>()
            val userRepository = get<UserRepository>()
            val categories = MutableLiveData<List<Category>>()
            val categoriesHolder = CategoriesHolder(categories)
            QueryListItemViewModel(
                apiSource,
                userRepository,
                categoriesHolder,
                currentFilterLiveData,
                queryFilterEventDelegate,
            )
        }
    }

    /**
     * Unloading the module stops the dialog factory from handing out objects bound to this
     * instance before the delegate is reset.
     */
    fun release() {
        unloadKoinModules(module)
        queryFilterEventDelegate.onReset()
    }

    override fun onCleared() {
        filtersLiveData.removeObserver(filtersObserver)
        groupsDisposable?.dispose()
        tagDisposable?.dispose()
        updateQueryDisposables.forEach {
            it.value.dispose()
        }
        super.onCleared()
    }

    fun updateTag(tagId: Long) {
        // Deletes the query with the given id and refreshes on completion, while errors are only
        // printed. When repository is null, run returns null, which also clears tagDisposable.
        tagDisposable = repository?.run {
            deleteQuery(tagId)
                .subscribeOn(Schedulers.io())
                .doOnComplete { refreshCallback?.invoke() }
                .subscribe({
                }, {
                    it.printStackTrace()
                })
        }
    }

    fun changeQueryAvailability(id: Long, isActive: Boolean) {
        // Any earlier update for this id is disposed before the new one starts.
        updateQueryDisposables[id]?.dispose()
        repository?.run {
            updateQueryDisposables[id] = setQueryActive(id, isActive)
                .subscribeOn(Schedulers.io())
                .doOnSuccess { refreshCallback?.invoke() }
                .subscribe({
                }, {
                    it.printStackTrace()
                })
        }
    }

    /**
     * Delivery follows the owner's lifecycle, so observers need no manual removal.
     */
    fun observeFilterItems(owner: LifecycleOwner, observer: Observer<List<FilterItem>>) {
        filterItemsLiveData.observe(owner, observer)
    }
}
