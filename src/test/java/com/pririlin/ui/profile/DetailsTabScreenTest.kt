package com.pririlin.ui.profile

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.ProfileCell.CellType
import com.pririlin.data.domain.model.User
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.profile.details.ProfileCellsFragment
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** C3: the details tab shows the user's cells (less name and city) and the groups of the filters. */
@RunWith(RobolectricTestRunner::class)
class DetailsTabScreenTest {

    private val shown = User(5, "Ann", null, null, null, 0, null, null, null, null, null, false, null, "0",
        null, null, null, null, null, null, null, null, null, null, null, null, null, null)
    private val cells = arrayListOf<ProfileCell<*>>(
        ProfileCell.DescriptionCell(R.drawable.ic_about_24dp, R.string.profile_tab_title_details, CellType.USERNAME, "Ann"),
        ProfileCell.DescriptionCell(R.drawable.ic_about_24dp, R.string.profile_tab_title_details, CellType.ABOUT_ME, "Gardener"))
    private val filters = InquiryFilters(City.empty, 17, 70, "", listOf(Group2(1, "Art", "", 1, 3)))

    private inline fun <reified T> fake(answers: Map<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            val answer = answers[method.name]
            if (method.returnType == Observable::class.java) answer?.let { Observable.just(it) } ?: Observable.never<Any>()
            else answer?.let { Single.just(it) } ?: Single.never<Any>()
        } as T

    @After
    fun tearDown() = stopKoin()

    @Test
    fun c3_showsCellsAndGroups() {
        val users = fake<UserRepository2>(mapOf("getFeedCount" to shown, "getFeed" to shown, "getProfileCells" to cells, "getWebLinks" to arrayListOf<Any>()))
        stopKoin(); startKoin { modules(listOf(module {
            viewModel { (userId: Long) -> ProfileViewModel(userId, users, fake<InquiryFiltersRepository>(mapOf("observeUser" to filters)), fake<UserPushesAuthRepository>(emptyMap())) }
        })) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = SocialLinksScreenTest.Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.childFragmentManager.beginTransaction().add(R.id.flFragmentContainer, ProfileCellsFragment.newInstance(5)).commitNow()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        val list = activity.findViewById<RecyclerView>(R.id.rvProfileCells)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Gardener", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvValue)!!.text.toString())
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rvGroups)!!.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvGroupsTitle)!!.visibility)
    }
}
