/*
 * Loads the category list once into the shared holder and seeds the dialog from the current
 * filter, or from the user's own city when there is none. On apply it builds a new request from
 * the checked ids and the chosen city. The selected-id set is handed out to the row adapter, which
 * changes it directly.
 */
package com.pririlin.ui.querylist.filterdialogs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pririlin.data.domain.model.Category
import com.pririlin.data.domain.model.City
import com.pririlin.data.model.CategoryRequest
import com.pririlin.data.repository.ApiSource
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.querylist.adapter2.QueryListFilter
import com.pririlin.ui.querylist.filter.dialogs.data.CategoriesHolder
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * State of the news-feed filter dialog: the city and the checked categories. Apply writes them to
 * the feed's filter; cancel leaves the filter as it was.
 */
class QueryListItemViewModel(
    private val apiSource: ApiSource,
    private val userRepository: UserRepository2,
    private val categoriesHolder: CategoriesHolder,
    private val filters: MutableLiveData<CategoryRequest>,
    private val queryListFilter: QueryListFilter
) : ViewModel() {

    private val selectedCategory = MutableLiveData<City>()
    private val selectedIds = HashSet<Long>()
    private val dismissEvent = SingleEventLiveData<Unit>()
    private val disposables = CompositeDisposable()

    init {
        // Fetched once per view model on the io scheduler and delivered on the main thread;
        // failures are only printed, which leaves the holder's list as it was.
        disposables.add(apiSource.getCategories(1, 100)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ categoriesHolder.categories.value = it }, { it.printStackTrace() }))
    }

    fun getItems(): LiveData<List<Category>> = categoriesHolder.categories

    fun getSelectedCategory(): MutableLiveData<City> = selectedCategory

    fun getFilterItems(): MutableSet<Long> = selectedIds

    fun getDismissEvent(): LiveData<Unit> = dismissEvent

    fun onFilterDialogOpened() {
        // Cleared every time, so checks from an earlier opening do not survive. With an existing
        // filter, the ids are refilled from it; without one, only the city is looked up.
        selectedIds.clear()
        val current = filters.value
        if (current != null) {
            selectedCategory.value = current.location
            current.categories.mapTo(selectedIds) { it.id }
        } else {
            // A user without a location leaves whatever city was already set.
            disposables.add(userRepository.getCurrentUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user -> user.location?.let { selectedCategory.value = it } }, { it.printStackTrace() }))
        }
    }

    fun onLocationClicked() {
        // Passes -1 when no city is chosen.
        queryListFilter.onItemSelected(selectedCategory.value?.id ?: -1)
    }

    fun selectCity(city: City) {
        selectedCategory.value = city
    }

    fun onApplyClicked() {
        // Keeps only the loaded categories whose ids are checked, so an id without a loaded
        // category is dropped; with no list loaded, the request has no categories.
        val categories = categoriesHolder.categories.value.orEmpty().filter { it.id in selectedIds }
        // Without a chosen city the request carries City.empty; dismissEvent then closes the
        // dialog.
        filters.value = CategoryRequest(selectedCategory.value ?: City.empty, categories)
        dismissEvent.value = Unit
    }

    fun onFilterCanceled() {
        // Empties the checked ids and returns the city to the filter's city, or to null when no
        // filter has been applied.
        selectedIds.clear()
        selectedCategory.value = filters.value?.location
    }

    override fun onCleared() {
        // Disposes any pending category or user request.
        disposables.dispose()
    }
}
