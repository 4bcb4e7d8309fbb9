/*
 * Builds a real LocationRepository over ApiService calls to AuthBackend, with a proxy as the
 * cache. getPage answers an empty success; every other call takes its first argument as a list of
 * City and records the names. Loading all cities and then searching checks both the mapped results
 * and what was written to the cache.
 */
package com.pririlin.ui.auth

import com.pririlin.data.LocationRepository
import com.pririlin.data.domain.model.City
import com.pririlin.data.model.Resource
import com.pririlin.remote.LocationRemoteDataSource
import com.pririlin.remote.api.ApiService
import com.pririlin.ui.auth.signup.city.CityViewModel
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import com.pririlin.data.api.LocationRepository as LocationCache

/** B7: the city picker lists the server's cities (GET api/v1/locations, kept in the cache) and narrows them as the user types. */
@RunWith(RobolectricTestRunner::class)
class B7CityPickerTest {
    private val server = AuthBackend()
    private val cached = mutableListOf<String>()
    private val cache = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LocationCache::class.java)) { _, m, a ->
        if (m.name == "getPage") Single.just(Resource.success(emptyList<City>()))
        else { (a[0] as List<*>).forEach { cached += (it as City).name }; Completable.complete() }
    } as LocationCache

    @After fun tearDown() = server.backend.stop()

    @Test
    fun citiesFromTheServerNarrowedByTheQuery() {
        val viewModel = CityViewModel(LocationRepository(LocationRemoteDataSource(server.retrofit.create(ApiService::class.java)), cache))
        viewModel.searchResults.observeForever { }
        // The first list is awaited from no previous value.
        val all = viewModel.cities.awaitNew(null)
        assertEquals(listOf("Moscow", "Saint Petersburg", "Kazan", "Novosibirsk", "Minsk", "Kyiv", "Almaty"), all.map { it.locationName })
        // The seven cities map to location ids 7 through 13, in the same order.
        assertEquals((7L..13L).toList(), all.map { it.locationId })

        viewModel.search("mo")
        assertEquals(listOf("Moscow"), viewModel.cities.awaitNew(all).map { it.locationName })
        // Seven names come from the full load, then Moscow again from the search, so both loads
        // write through the cache.
        assertEquals(all.map { it.locationName } + "Moscow", cached)
    }
}
