/*
 * Serves a tags screen: it pages tags in from a data source factory, keeps the list of groups, and
 * sends tag on/off changes to the repository. Toggles go from toggleTag into a debounced Rx stream
 * and are saved with setPageFlag. On success, applyTagStatus changes the matching loaded Tag
 * objects and posts the tag id so observers can redraw. Views read groups, tags and the last
 * changed tag id through the observe methods.
 */
package com.pririlin.ui.feed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.pririlin.data.model.QueryParams
import com.pririlin.data.model.SubscribedQuery
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.subscription.Group
import com.pririlin.subscription.UiMapper
import com.pririlin.ui.tags.paging.TagsDataSourceFactory
import com.pririlin.data.model.GroupQuery
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class InquiryDetailsViewModel(
    private val groupId: Long = -1,
    private val tagsRepository: TagsRepository,
    groupsRepository: GroupsRepository,
    userTags: DataSource.Factory<Int, Tag>? = null
) : ViewModel() {

    private val selectedTagId = MutableLiveData<Long>()
    private val groups = MutableLiveData<List<Group>>(emptyList())
    private val tagToggles = PublishSubject.create<Pair<Long, Boolean>>()
    // A given user's tags come first; else a groupId of -1 means no group is given, so all tags are paged
    private val tagsDataSource: DataSource.Factory<Int, Tag> = userTags ?: if (groupId == -1L) TagsDataSourceFactory(tagsRepository, SubscribedQuery()) else
        TagsDataSourceFactory(tagsRepository, GroupQuery(groupId))
    /**
     * With placeholders off, the list grows only as pages arrive, at 20 tags per load, the first
     * load included.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setEnablePlaceholders(false)
        .setInitialLoadSizeHint(20)
        .setPageSize(20)
        .build()
    private val tagsPagedList = LivePagedListBuilder(tagsDataSource, pagedListConfig)
        .setFetchExecutor(Executors.newSingleThreadExecutor()).build()
    private val groupsDisposable: Disposable?
    private var loadDisposable: Disposable? = null
    private val toggleDisposable: Disposable?

    init {
        groupsDisposable = groupsRepository.getAllGroups()
            .map { list -> list.map { UiMapper.toGroupRecordFromGroup(it) } }
            .subscribe({ groups.postValue(it) }, Throwable::printStackTrace)

        // Debounced so that quick repeated toggles send only the last state
        toggleDisposable = tagToggles.debounce(200, TimeUnit.MILLISECONDS)
            .flatMapSingle { data ->
                return@flatMapSingle tagsRepository.setPageFlag(data.first, data.second).map { status ->
                    val error = status.error
                    // Throwing here turns a failed save into a stream error, so applyTagStatus is
                    // not run for it.
                    if (error != null) throw error
                    return@map data
                }
            }
            .doOnError(Throwable::printStackTrace)
            .retry()
            .subscribe({ applyTagStatus(it.first, it.second) }, Throwable::printStackTrace)
    }

    override fun onCleared() {
        groupsDisposable?.dispose()
        loadDisposable?.dispose()
        toggleDisposable?.dispose()
    }

    fun setFilter(filter: QueryParams<String, Any>) {
        (tagsDataSource as? TagsDataSourceFactory)?.setFilter(filter)
    }

    fun observeGroups(lifecycleOwner: androidx.lifecycle.LifecycleOwner, observer: Observer<List<Group>>) =
        groups.observe(lifecycleOwner, observer)

    fun observeTags(lifecycleOwner: LifecycleOwner, observer: Observer<PagedList<Tag>>) {
        tagsPagedList.observe(lifecycleOwner, observer)
    }

    fun observeSelectedTagId(lifecycleOwner: LifecycleOwner, observer: Observer<Long>) {
        selectedTagId.observe(lifecycleOwner, observer)
    }

    fun toggleTag(tag: Tag) {
        val id = tag.id
        val status = tag.isSelected
        // Tags with a null id or selection state are skipped. The pair sent holds the inverted
        // state: a selected tag 7 sends (7, false).
        if (id != null && status != null) tagToggles.onNext(id to !status)
    }

    private fun applyTagStatus(tagId: Long, newStatus: Boolean) {
        val tags = tagsPagedList.value
        if (!tags.isNullOrEmpty()) {
            // Loaded Tag objects are changed in place, and a PagedList does not report that, so
            // the id posted below tells observers which tag to redraw.
            tags.filter { it.id == tagId }.forEach { it.isSelected = newStatus }
            // postValue lets this be called from the Rx thread and not only from the main thread.
            selectedTagId.postValue(tagId)
        }
    }
}
