/*
 * View model that, as soon as it is built, fetches categories and the current user together and
 * publishes one CategoryRequest, combining the user's location with the category list, to filters.
 * Failures are only printed, leaving filters without a value, and clearing the view model disposes
 * the request.
 */
package com.pririlin.ui.querylist.filterdialogs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pririlin.data.model.CategoryRequest
import com.pririlin.data.domain.model.Category
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.data.repository.ApiSource
import com.pririlin.data.repository.UserRepository2
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class QueryFilterMapper constructor(
        userRepository: UserRepository2,
        categoriesRepository: ApiSource
) : ViewModel() {

    val filters = MutableLiveData<CategoryRequest>()

    private var disposable: Disposable? = null

    companion object {
        object ErrorLogger : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                e.printStackTrace()
            }
        }

        object FilterCombiner : BiFunction<List<Category>, UserInfo, CategoryRequest> {
            /**
             * A user with a null location throws here; Single.zip passes that to ErrorLogger, so
             * no request is posted.
             */
            override fun apply(t1: List<Category>, t2: UserInfo): CategoryRequest {
                return CategoryRequest(
                        location = t2.location!!,
                        categories = t1
                )
            }
        }
    }

    init {
        disposable = Single.zip(
                categoriesRepository.getCategories(1, 100),
                userRepository.fetchCurrentUser(),
                FilterCombiner
        ).subscribe(Consumer { filters.postValue(it) }, ErrorLogger)
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }
}
