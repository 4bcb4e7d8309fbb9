/*
 * Unit-tests the map repository's query rule with a reflective proxy in place of the inquiries
 * repository, which records each search's arguments and answers with a single inquiry. RxJava's IO
 * scheduler is swapped for a trampoline so that searches run on the test thread. The test then
 * changes the bounds and the selected groups in turn and counts the recorded calls.
 */
package com.pririlin.ui.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.pririlin.data.domain.model.Query2
import com.pririlin.data.repository.QueriesRepository
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/** F2: the map asks for the inquiries of the visible area and the selected groups, once per change of either. */
@RunWith(RobolectricTestRunner::class)
class MapAreaQueryRuleTest {

    /**
     * One entry per search call, holding that call's full argument list in order.
     */
    private val asked = ArrayList<List<Any?>>()
    private val found = Query2(id = 5, description = "Bike repair", moreInquiriesWithSameTag = false, latitude = 1.5, longitude = 2.5)
    /**
     * Only searchQueries is answered; any other repository method throws, so an unexpected call
     * fails the test.
     */
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(QueriesRepository::class.java)) { _, method, args ->
        if (method.name != "searchQueries") throw UnsupportedOperationException(method.name)
        asked.add(args.toList())
        Single.just(listOf(found))
    } as QueriesRepository

    /**
     * With the trampoline, work subscribed on the IO scheduler runs inline on the calling thread.
     * The handler is reset after each test so other tests keep the real scheduler.
     */
    @Before
    fun setUp() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun areaAndGroupsAreAskedOncePerChange() {
        val map = MapRepository(repository)
        val bounds = LatLngBounds(LatLng(1.0, 2.0), LatLng(3.0, 4.0))
        map.updateMapBounds(bounds)
        // Bounds alone start no search while no groups are selected.
        assertEquals(0, asked.size)

        map.updateSelectedGroups(setOf(7L))
        // Idles the main looper so that a result posted to the main thread reaches the LiveData.
        ShadowLooper.idleMainLooper()
        // The arguments run south-west lat and lon, north-east lat and lon, the selected group
        // ids, then an empty list.
        assertEquals(listOf(1.0, 2.0, 3.0, 4.0, listOf(7L), emptyList<Long>()), asked.single())
        assertEquals(listOf(found), map.getQueries().value)

        // Passing the same bounds again must not start a second search.
        map.updateMapBounds(bounds)
        assertEquals(1, asked.size)

        map.updateSelectedGroups(setOf(7L, 8L))
        // Argument index 4 holds the group ids.
        assertEquals(listOf(7L, 8L), asked.last()[4])
    }
}
