/*
 * Supplies lists of City values for a search screen: an unfiltered list at start, then results for
 * each query passed to search. Queries enter through queryInput, are debounced for 300 ms and
 * deduplicated, and switchMap discards an older query's request once a newer query arrives. Both
 * the initial load and the searches post to queriesLiveData from background threads, so whichever
 * finishes last sets the shown list. The three subscriptions are held in disposables and released
 * in onCleared.
 */
package com.pririlin.ui.querylist.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.City
import com.pririlin.data.repository.AuthService
import com.pririlin.data.repository.UserRepository2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SearchViewModel(
        userRepository: UserRepository2,
        private val locationRepository: AuthService
) : ViewModel() {

    private val userLiveData: MutableLiveData<City> = MutableLiveData()
    private val queriesLiveData: MutableLiveData<List<City>> = MutableLiveData()
    /**
     * A PublishSubject only delivers to current subscribers; it is subscribed in init, so queries
     * sent through search are not missed.
     */
    private val queryInput: PublishSubject<String> = PublishSubject.create()
    private var userDisposable: Disposable? = null
    private var locationDisposable: Disposable? = null
    private var searchDisposable: Disposable? = null

    init {
        userDisposable = userRepository
                .getCurrentUser()
                .subscribeOn(Schedulers.io())
                .subscribe({ userLiveData.postValue(it.location) },
                           { it.printStackTrace() })

        // Unwrap the resource; a failure is rethrown so it reaches the error consumer
        locationDisposable = locationRepository
                .getCitiesPage(1, 1000, "")
                .subscribeOn(Schedulers.io())
                .map { resource ->
                    when (resource) {
                        is Resource.Success -> resource.value
                        is Resource.Failure -> throw resource.throwable
                        else -> listOf<City>()
                    }
                }
                .subscribe({ queriesLiveData.postValue(it) },
                           { it.printStackTrace() })

        // If the text goes from "Ro" to "Rom" within 300 ms, only "Rom" is requested; a settled
        // text equal to the previous one is not requested again.
        searchDisposable = queryInput
                .debounce(DEFAULT_DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(Schedulers.io())
                .switchMap { query ->
                    locationRepository.getCitiesPage(1, 1000, query)
                            .map { resource ->
                                when (resource) {
                                    is Resource.Success -> resource.value
                                    is Resource.Failure -> throw resource.throwable
                                    else -> listOf<City>()
                                }
                            }
                            .toObservable()
                            .doOnError { it.printStackTrace() }
                            .onErrorResumeNext(Observable.empty<List<City>>())
                }
                .subscribe({ queriesLiveData.postValue(it) },
                           { it.printStackTrace() })
    }

    /**
     * Disposing cancels any pending requests, so nothing is posted to the LiveData after the view
     * model is cleared.
     */
    override fun onCleared() {
        userDisposable?.dispose()
        locationDisposable?.dispose()
        searchDisposable?.dispose()
    }

    fun search(query: CharSequence) {
        // toString turns an editable text into an immutable String before it enters the stream.
        queryInput.onNext(query.toString())
    }

    companion object {
        private const val DEFAULT_DEBOUNCE_TIME = 300L
    }
}
