/*
 * Each text change cancels the previous tag lookup and, for text of at least two characters,
 * starts a new one for up to ten tags.
 */
package com.pririlin.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.TagsRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Tag suggestions for the search text; enabled() is true while there is text to clear.
 */
class SearchResultsViewModel(
    private val tagsRepository: TagsRepository,
    private val groupsRepository: GroupsRepository,
    private val groupId: Long
) : ViewModel() {

    private val suggestions = MutableLiveData<List<Tag>>()
    private val enabled = MutableLiveData<Boolean>()
    private var disposable: Disposable? = null

    fun suggestions(): LiveData<List<Tag>> = suggestions

    fun enabled(): MutableLiveData<Boolean> = enabled

    fun onSearchTextChanged(text: String) {
        // Set before the length check, so a single character still enables clearing.
        enabled.value = text.isNotEmpty()
        // Disposing first keeps a late reply for older text from overwriting newer suggestions.
        disposable?.dispose()
        // For example, "a" clears the suggestions without a request, while "ab" asks for up to ten
        // matches from offset 0.
        if (text.length < MIN_LENGTH) {
            suggestions.value = emptyList()
            return
        }
        // A failed lookup shows no suggestions instead of an error.
        disposable = tagsRepository.findTags(text, 0, LIMIT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ suggestions.value = it }, { suggestions.value = emptyList() })
    }

    override fun onCleared() {
        disposable?.dispose()
    }

    companion object {
        private const val MIN_LENGTH = 2
        private const val LIMIT = 10
    }
}
