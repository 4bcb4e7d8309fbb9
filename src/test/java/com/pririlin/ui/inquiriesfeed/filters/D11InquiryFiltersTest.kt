package com.pririlin.ui.inquiriesfeed.filters

import androidx.fragment.app.FragmentActivity
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.ui.inquiriesfeed.InquiryFakes.await
import com.pririlin.ui.inquiriesfeed.InquiryFakes.fake
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** D11: the filters screen loads the saved filters, and apply subscribes / unsubscribes groups, saves, and closes. */
@RunWith(RobolectricTestRunner::class)
class D11InquiryFiltersTest {

    private val calls = mutableListOf<String>()
    private val groups = listOf(Group2(1, "One", "", 0, 3), Group2(2, "Two", "", 1, 4))

    @After fun reset() = RxJavaPlugins.reset()

    @Test
    fun applySavesTheEditedFilters() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val saved = InquiryFilters(City(1, "Old"), 20, 60, "male", listOf(groups[0]))
        val viewModel = InquiriesFilterViewModel(
            fake(calls) { name, _ -> if (name == "getAllGroups") Single.just(groups) else null },
            fake(calls),
            fake(calls) { name, _ -> if (name == "loadFilters") Single.just(saved) else null })
        assertEquals("Old", viewModel.getFilters().await { it != null }!!.city.name)
        val rows = viewModel.getGroupsData().value!!
        assertEquals(listOf(true, false), rows.map { it.isSelected })

        rows[0].isSelected = false
        rows[1].isSelected = true
        viewModel.setCity(City(3, "Town"))
        viewModel.setMinAge("10")
        viewModel.setMaxAge("40")
        viewModel.applyFilters()

        val close = viewModel.getEvents().await { it != null }!!
        assertTrue(calls.toString(), calls.any { it.startsWith("saveGroup(Group2(id=2") } && calls.any { it.startsWith("removeGroup(Group2(id=1") })
        assertEquals("saveFilters(" + InquiryFilters(City(3, "Town"), 17, 40, "male", listOf(groups[1])) + ")",
            calls.first { it.startsWith("saveFilters") })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        close.launch(activity)
        assertTrue(activity.isFinishing)
    }
}
