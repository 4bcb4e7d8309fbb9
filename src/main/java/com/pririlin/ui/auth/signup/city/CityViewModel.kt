/*
 * Turns search text into a city list. search feeds a query subject, and searchResults debounces
 * it, loads page 1 of up to 999 cities for the latest query, and posts successful results, mapped
 * to LocationUI, into cities.
 */
package com.pririlin.ui.auth.signup.city

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData

import com.pririlin.base.BaseViewModel
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.AuthService
import com.pririlin.subscription.LocationUI
import com.pririlin.subscription.UiMapper

import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class CityViewModel(private val locationRepository: AuthService) : BaseViewModel() {

    val cities = MutableLiveData<List<LocationUI>>()
    /**
     * The empty default makes the first subscriber load with an empty query once the 300 ms
     * debounce passes.
     */
    private val queryRelay = BehaviorSubject.createDefault<String>("")

    fun search(query: CharSequence) {
        queryRelay.onNext(query.toString())
    }

    /**
     * The getter builds a new LiveData on every access, so only an instance that is being observed
     * drives loading. switchMapSingle drops a pending request when a newer query arrives.
     */
    val searchResults: LiveData<Resource<*>>
        get() = LiveDataReactiveStreams.fromPublisher(
            queryRelay
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMapSingle<Resource<*>> { query ->
                    locationRepository.getCitiesPage(1, 999, query)
                        .map {
                            if (it is Resource.Success) {
                                cities.postValue(it.value.map { city -> UiMapper.toLocationUi(city) })
                            }
                            it
                        }
                }
                .toFlowable(BackpressureStrategy.LATEST)
        )
}
