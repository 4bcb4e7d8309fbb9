/*
 * Requests page 1 with up to pageSize (20) categories once, when the ViewModel is built. The
 * result goes into LiveData that fragments observe. onCleared disposes the request. A failed
 * request only prints its stack trace, so observers get no list.
 */
package com.pririlin.ui.querycreation.a

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.pririlin.data.domain.model.Category
import com.pririlin.data.repository.ApiSource
import io.reactivex.disposables.Disposable

class QueryCreationRepository(
    categoryRepository: ApiSource
) : ViewModel() {

    private val pageSize = 20
    private val categories = MutableLiveData<List<Category>>()
    private val subscription: Disposable

    init {
        this.subscription = categoryRepository
            .getCategories(1, pageSize)
            .subscribe(
                { categories.value = it },
                { error -> error.printStackTrace() }
            )
    }

    override fun onCleared() {
        subscription.dispose()
    }

    fun observeCategories(owner: LifecycleOwner, observer: Observer<List<Category>>) {
        categories.observe(owner, observer)
    }
}
