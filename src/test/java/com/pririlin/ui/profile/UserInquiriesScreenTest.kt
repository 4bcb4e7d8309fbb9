package com.pririlin.ui.profile

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.domain.model.CommentAuthor
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.domain.model.User
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.inquiriesfeed.InquiriesFeedViewModel2
import com.pririlin.ui.profile.details.inquiries.InquiriesFragment
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.Date

/** C18: the profile menu's inquiries page lists the user's inquiries from the user's inquiries source. */
@RunWith(RobolectricTestRunner::class)
class UserInquiriesScreenTest {

    private fun inquiry(id: Long) = ActionResult(id, emptyList(), "d$id", emptyList(), Tag(id = 7L, isSelected = false),
        false, false, false, false, "city", null, null, CommentAuthor(5, "a", null), emptyList(), "link", Date(), Date())

    private val user = User(1, "Me", null, null, null, 0, null, null, null, null, null, false, null, "0",
        null, null, null, null, null, null, null, null, null, null, null, null, null, null)

    private inline fun <reified T> fake(crossinline single: () -> Any): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            when (m.returnType) {
                Observable::class.java -> Observable.never<Any>()
                Single::class.java -> Single.just(single())
                else -> true
            }
        } as T

    @After
    fun tearDown() = stopKoin()

    @Test
    fun c18_listsTheUsersInquiries() {
        val asked = mutableListOf<Any>()
        stopKoin(); startKoin { modules(listOf(module {
            viewModel(named("INQUIRIES_PARAMETERIZED_KEY")) { (source: String, userId: Long) ->
                asked.addAll(listOf(source, userId))
                InquiriesFeedViewModel2(source, fake<InquiriesRepository> { listOf(inquiry(1), inquiry(2)) }, fake<UserRepository2> { user },
                    fake<TagsRepository> { Unit }, fake<InquiryFiltersRepository> { Unit })
            }
        })) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, InquiriesFragment.newInstance(5)).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.rvInquiriesList)!!
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter?.itemCount == 2) return@repeat
            Thread.sleep(20)
        }

        assertEquals(listOf<Any>("USER_QUERIES_DS", 5L), asked)
        assertEquals(2, list.adapter!!.itemCount)
    }
}
