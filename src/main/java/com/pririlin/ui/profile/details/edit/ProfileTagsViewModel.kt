/*
 * Backs a screen that edits one kind of profile tag list, fixed by the cell type passed in at
 * construction: it runs debounced tag searches and turns user-typed tags into repository tags
 * before publishing the final list. Queries pass from search() into a BehaviorSubject, and a
 * pipeline built in init posts loading, hint and result values for them. updateTags sends tags
 * without ids to the matching repository add call and publishes the merged list. Subscriptions are
 * disposed in onCleared, and most view updates are single-event LiveData.
 */
package com.pririlin.ui.profile.details.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pririlin.base.BaseViewModel
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.ProfileCell.CellType
import com.pririlin.data.domain.model.ProfileTag
import com.pririlin.data.repository.ProfileTagRepository
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class ProfileTagsViewModel(
    private val type: ProfileCell.CellType,
    private val userProfileTagRepository: ProfileTagRepository
) : BaseViewModel() {
    companion object {
        /**
         * The hint appears only for queries at least this long, and search() drops non-blank
         * queries shorter than it.
         */
        const val MIN_SEARCH_LENGTH = 3
    }

    val searchResults: LiveData<List<ProfileTag>> get() = _searchResults

    //disposables
    private var tagsDisposable: Disposable? = null
    private var removeDisposable: Disposable? = null
    private var searchDisposable: Disposable? = null

    //data containers
    private val _searchResults = MutableLiveData<List<ProfileTag>>()
    private val _filteredTags = SingleEventLiveData<List<ProfileTag>>()

    //view updates
    private val _removeProgress = SingleEventLiveData<Boolean>()
    private val _searchLoading = SingleEventLiveData<Boolean>()
    private val _searchHintVisible = SingleEventLiveData<Boolean>()
    private val _errorMessage = SingleEventLiveData<String>()

    val filteredTags: LiveData<List<ProfileTag>> get() = _filteredTags
    val errorMessage: LiveData<String> get() = _errorMessage
    val removeProgress: LiveData<Boolean> get() = _removeProgress
    val searchLoading: LiveData<Boolean> get() = _searchLoading
    val searchHintVisible: LiveData<Boolean> get() = _searchHintVisible
    /**
     * Seeded with an empty query, so a search for "" runs once the debounce elapses after
     * construction.
     */
    private val searchQueries = BehaviorSubject.createDefault("")

    init {
        // Short queries hide the hint at once, before the debounce. After 500 ms without new
        // input, repeats of the same query are skipped. switchMapSingle drops any lookup still
        // running when a newer query arrives, so only the latest query's results are posted.
        // Lookup errors become an empty list, which keeps the stream alive for later queries.
        searchDisposable = searchQueries
            .subscribeOn(Schedulers.io())
            .doOnNext { if (it.length < MIN_SEARCH_LENGTH) _searchHintVisible.postValue(false) }
            .debounce(500, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .doOnNext { _searchLoading.postValue(true) }
            .switchMapSingle { query ->
                loadTags(type, query).onErrorReturnItem(emptyList()).doOnSuccess {
                    // For example, "abc" shows the hint but "" leaves it hidden.
                    if (query.length >= MIN_SEARCH_LENGTH) _searchHintVisible.postValue(true)
                }
            }
            .observeOn(Schedulers.io())
            .doOnNext { _searchLoading.postValue(false) }
            .doOnError { _searchLoading.postValue(false) }
            .subscribe({
                _searchResults.postValue(it)
            }, { it.printStackTrace() })
    }

    override fun onCleared() {
        super.onCleared()
        tagsDisposable?.dispose()
        removeDisposable?.dispose()
        searchDisposable?.dispose()
    }

    fun updateTags(profileTagsList: List<ProfileTag>) {
        // Tags without an id (typed by the user) are created through the repository by name.
        val toMapToRemove = profileTagsList.filter { it.id == null }
        // If every tag already has an id, the list is posted as-is and the repository is never
        // called.
        if (toMapToRemove.isEmpty()) {
            //nothing to send to the repository - publish the complete tags right away
            val filteredResult = profileTagsList.filter { it.id != null }
            _filteredTags.postValue(filteredResult)
            return
        }

        //tags without an id are sent to the repository first
        removeDisposable = Observable.fromIterable(toMapToRemove)
            .flatMapSingle {
                // Each id-less tag becomes one add call. toList gathers the results in completion
                // order and fails as a whole if any call fails. For example, with SKILLS,
                // [A(id=1), B(no id)] calls addSkill("B") and posts [A, B'], where B' is the
                // returned tag.
                when (type) {
                    CellType.SKILLS -> userProfileTagRepository.addSkill(it.name.orEmpty())
                    CellType.HOBBIES -> userProfileTagRepository.addHobby(it.name.orEmpty())
                    CellType.LANGUAGES -> userProfileTagRepository.addLanguage(it.name.orEmpty())
                    CellType.WORRIES -> userProfileTagRepository.addWorry(it.name.orEmpty())
                    CellType.INTERESTS -> userProfileTagRepository.addInterest(it.name.orEmpty())
                    else -> Single.error<ProfileTag>(RuntimeException("Not supported profile cell type - $type!"))
                }
            }
            .toList()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { _removeProgress.postValue(true) }
            .doFinally { _removeProgress.postValue(false) }
            .subscribe({
                //complete tags followed by the ones returned by the repository
                val filteredResult = profileTagsList.filter { it.id != null } + it
                _filteredTags.postValue(filteredResult)
            }, {
                it.printStackTrace()
                _errorMessage.postValue(it.message)
            })
    }

    fun search(searchQuery: String) {
        // For example, "ab" is ignored and the previous results stay, while "" or "   " is passed
        // on.
        if (searchQuery.isNotBlank() && searchQuery.length < MIN_SEARCH_LENGTH) return
        searchQueries.onNext(searchQuery)
    }

    /**
     * OCCUPATIONS can be searched here but has no add branch in updateTags. Any type without a
     * case yields an empty list.
     */
    private fun loadTags(type: CellType, query: String): Single<List<ProfileTag>> = when (type) {
        CellType.OCCUPATIONS -> userProfileTagRepository.getOccupations(query)
        CellType.SKILLS -> userProfileTagRepository.getSkills(query)
        CellType.HOBBIES -> userProfileTagRepository.getHobbies(query)
        CellType.LANGUAGES -> userProfileTagRepository.getLanguages(query)
        CellType.WORRIES -> userProfileTagRepository.getWorries(query)
        CellType.INTERESTS -> userProfileTagRepository.getInterests(query)
        else -> Single.just(emptyList())
    }
}
