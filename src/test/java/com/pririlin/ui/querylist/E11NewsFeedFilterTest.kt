/*
 * Checks QueryListItemViewModel's filter dialog with local doubles: an ApiSource that returns two
 * categories, a UserRepository2 proxy that throws on any call, and a router that records opened
 * ids. The Rx io and main-thread schedulers are swapped for trampoline, so the work finishes
 * inside each call. The first round changes the city and a category and then cancels; the second
 * repeats the same changes and applies them.
 */
package com.pririlin.ui.querylist

import androidx.lifecycle.MutableLiveData
import com.pririlin.data.domain.model.Category
import com.pririlin.data.domain.model.City
import com.pririlin.data.model.CategoryRequest
import com.pririlin.data.repository.ApiSource
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.querylist.adapter2.QueryListFilter
import com.pririlin.ui.querylist.filter.categories.item.QueryItemViewModel
import com.pririlin.ui.querylist.filter.dialogs.data.CategoriesHolder
import com.pririlin.ui.querylist.filterdialogs.QueryListItemViewModel
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** E11: the news-feed filter dialog applies the chosen city and categories; cancel keeps the filter. */
@RunWith(RobolectricTestRunner::class)
class E11NewsFeedFilterTest {

    @After
    fun tearDown() {
        // Resetting both plugins keeps the trampoline hooks from reaching other tests.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun applyWritesCityAndCheckedCategoriesCancelKeepsTheFilter() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val food = Category(2, "Food")
        val api = object : ApiSource {
            override fun getCategories(page: Int, perPage: Int) = Single.just(listOf(Category(1, "Cars"), food))
        }
        // Any call on users throws, so the flow passes only if it never uses this repository.
        val users = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserRepository2::class.java)) { _, _, _ -> error("not asked") } as UserRepository2
        val opened = mutableListOf<Long>()
        val router = object : QueryListFilter {
            override fun onReset() {}
            override fun onItemSelected(id: Long) { opened += id }
        }
        val riga = City(5, "Riga")
        val filters = MutableLiveData(CategoryRequest(riga, emptyList()))
        val viewModel = QueryListItemViewModel(api, users, CategoriesHolder(MutableLiveData()), filters, router)

        viewModel.onFilterDialogOpened()
        // onLocationClicked routes with the current city's id, 5 for Riga.
        viewModel.onLocationClicked()
        assertEquals(listOf(5L), opened)
        viewModel.selectCity(City(9, "Oslo"))
        // Clicking Food on a QueryItemViewModel built over getFilterItems toggles it in the
        // dialog's pending choice.
        QueryItemViewModel(food, viewModel.getFilterItems()).onItemClick()
        viewModel.onFilterCanceled()
        // After cancel, filters still holds Riga.
        assertEquals(riga, filters.value!!.location)

        viewModel.onFilterDialogOpened()
        viewModel.selectCity(City(9, "Oslo"))
        QueryItemViewModel(food, viewModel.getFilterItems()).onItemClick()
        viewModel.onApplyClicked()
        // Apply writes both the new city and the checked categories to filters and posts a dismiss
        // event.
        assertEquals(City(9, "Oslo"), filters.value!!.location)
        assertEquals(listOf(food), filters.value!!.categories)
        assertNotNull(viewModel.getDismissEvent().value)
    }
}
