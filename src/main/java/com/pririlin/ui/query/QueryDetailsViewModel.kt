/*
 * Holds one query's details for its screen and runs delete and show/hide actions against
 * QueriesRepository. Loading starts in init: the repository result is mapped to QueryLive and
 * published on the main thread. Show/hide replace that value with the query the repository
 * returns. Actions report progress through the events LiveData. Each action's subscription is kept
 * in its own field so onCleared can dispose all three. The removed flag, set by the last
 * successful show/hide, decides whether onClose reports ON_REMOVED or FINISH.
 */
package com.pririlin.ui.query

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.subscription.QueryLive
import com.pririlin.subscription.UiMapper
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QueryDetailsViewModel(
    private val queryId: Long,
    private val queryRepository: QueriesRepository) : ViewModel() {

    private var loadDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    private var toggleDisposable: Disposable? = null

    private var removed = false

    private val queryData = MutableLiveData<QueryLive>()
    private val events = MutableLiveData<QueryDetailsEvent>()

    val attachmentsSaved = SingleEventLiveData<String>()

    init {
        // Errors are only printed, leaving queryData without a value and observers never called.
        loadDisposable = queryRepository.getQuery(queryId)
            .map(UiMapper::toQueryLive)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { queryData.value = it },
                { it.printStackTrace() }
            )
    }

    override fun onCleared() {
        super.onCleared()
        loadDisposable?.dispose()
        deleteDisposable?.dispose()
        toggleDisposable?.dispose()
    }

    fun observeQuery(owner: LifecycleOwner, observer: Observer<QueryLive>) {
        queryData.observe(owner, observer)
    }

    fun observeQueryEvent(owner: LifecycleOwner, observer: Observer<QueryDetailsEvent>) {
        events.observe(owner, observer)
    }

    fun deleteQuery() {
        // HIDE_LOADING is emitted only on error; on success SHOW_LOADING is followed directly by
        // ON_REMOVED.
        deleteDisposable = queryRepository.deleteQuery(queryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                events.value =
                    QueryDetailsEvent.SHOW_LOADING
            }

            .doOnError {
                events.value =
                    QueryDetailsEvent.HIDE_LOADING
            }


            .subscribe(
                { events.value = QueryDetailsEvent.ON_REMOVED },
                { it.printStackTrace() }
            )
    }

    fun showQuery() {
        updateFavorite(true)
    }

    fun hideQuery() {
        updateFavorite(false)
    }

    fun shareQueryLink() {
        // Does nothing until a query with a non-null shareLink has loaded; the link then goes out
        // as a single event.
        queryData.value?.shareLink?.let { attachmentsSaved.value = it }
    }

    fun onClose() {
        // removed is only ever set by updateFavorite, so a deleteQuery call does not change which
        // event this sends.
        if (removed) {
            events.value =
                QueryDetailsEvent.ON_REMOVED
        } else {
            events.value =
                QueryDetailsEvent.FINISH
        }
    }

    /**
     * Example: hideQuery passes false, so on success removed becomes true and a later onClose
     * sends ON_REMOVED; showQuery resets it to false. On error removed and queryData stay as they
     * were.
     */
    private fun updateFavorite(favorite: Boolean) {
        toggleDisposable = queryRepository.setQueryActive(queryId, favorite)
            .compose(applyLoadingTransformer())
            .map(UiMapper::toQueryLive)
            .subscribe(
                {
                    removed = !favorite
                    queryData.value = it
                },
                { it.printStackTrace() }
            )
    }

    /**
     * Shared by show/hide. It runs upstream on io, delivers on main and brackets the work with
     * SHOW_LOADING and HIDE_LOADING. doFinally fires after success, error or dispose, so the
     * indicator is always hidden.
     */
    private fun <T> applyLoadingTransformer(): SingleTransformer<T, T> =
        SingleTransformer { observable ->
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    events.value =
                        QueryDetailsEvent.SHOW_LOADING
                }
                .doFinally {
                    events.value =
                        QueryDetailsEvent.HIDE_LOADING
                }
        }
}
