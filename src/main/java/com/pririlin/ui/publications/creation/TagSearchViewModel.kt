package com.pririlin.ui.publications.creation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.pririlin.base.BaseViewModel
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.domain.model.Tag
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * View model which handles tag search events.
 *
 * @property tagsRepository source of tag search results
 */
class TagSearchViewModel(private val tagsRepository: TagsRepository) : BaseViewModel() {

    private val tagSplitRegex = Regex("\\s+")

    private val searchTagSubject = PublishSubject.create<String>()

    private val tagNameLiveData = MutableLiveData<String>()

    fun getTagNameLiveData() = tagNameLiveData

    private val searchResults = MutableLiveData<List<Tag>>()

    private val errorEvent = SingleEventLiveData<Throwable>()

    /**
     * The map only runs while it has an active observer. Without the observer added in init, this
     * value and matchingTag would stay null.
     */
    private val normalizedTagNameLiveData: LiveData<String> = Transformations.map(tagNameLiveData) {
        it.normalizeName()
    }

    val errorLiveData: LiveData<Throwable> = errorEvent

    val searchResultsLiveData: LiveData<List<Tag>> = searchResults

    private val normalizedTagObserver = Observer<String> {
        searchTagSubject.onNext(it)
    }
    /**
     * Input waits 400 ms of quiet, and an unchanged query is not searched again. switchMapSingle
     * drops any older pending request, so a slow reply never overwrites a newer one.
     */
    private val searchDisposable = searchTagSubject
        .debounce(DEBOUNCE_DELAY_MS, TimeUnit.MILLISECONDS)
        .distinctUntilChanged()
        .filter(::isSearchable)
        .observeOn(Schedulers.io())
        .switchMapSingle { query ->
            tagsRepository.getPagesByName(query, QUERY_PAGE, QUERY_PER_PAGE)
                .doOnError(errorEvent::postValue)
                .onErrorReturnItem(emptyList())
        }
        .subscribe(searchResults::postValue, errorEvent::postValue)

    val matchingTag: Tag?
        get() = normalizedTagNameLiveData.value?.let(::findExistingTag)

    val normalizedTagName
        get() = normalizedTagNameLiveData.value

    init {
        // observeForever has no lifecycle owner, so onCleared must remove this observer.
        normalizedTagNameLiveData.observeForever(normalizedTagObserver)
    }

    override fun onCleared() {
        searchDisposable.dispose()
        normalizedTagNameLiveData.removeObserver(normalizedTagObserver)
    }

    /**
     * Null becomes "", and inner whitespace runs collapse to one space, so "  a \t b " becomes "a
     * b".
     */
    private fun String?.normalizeName() = this.orEmpty()
        .trim()
        .replace(regex = tagSplitRegex, replacement = " ")

    /**
     * Queries under three characters, or ones that already match a current result, never hit the
     * repository.
     */
    private fun isSearchable(query: String) = query.length >= MIN_SEARCH_LENGTH
        && findExistingTag(query) == null

    /**
     * Matching ignores case and runs of whitespace. "Foo  Bar" matches a tag named " foo bar".
     * With no results yet, this gives null.
     */
    private fun findExistingTag(query: String) = searchResults.value?.firstOrNull {
        it.name.normalizeName().lowercase(Locale.getDefault()) ==
            query.normalizeName().lowercase(Locale.getDefault())
    }

    //----------------------------------------------------------------------------------------------

    companion object {

        const val DEBOUNCE_DELAY_MS = 400L
        const val MIN_SEARCH_LENGTH = 3
        const val QUERY_PAGE = 1
        const val QUERY_PER_PAGE = 10
    }
}
