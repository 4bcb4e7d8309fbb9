package com.pririlin.ui.profile

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.WebLink
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.profile.details.WebLinksFragment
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

/** C4: the social tab lists the user's links, from the profile view model its parent shares. */
@RunWith(RobolectricTestRunner::class)
class SocialLinksScreenTest {

    private val shown = User(5, "Ann", null, null, null, 0, null, null, null, null, null, false, null, "0",
        null, null, null, null, null, null, null, null, null, null, null, null, null, null)
    private val links = arrayListOf(
        WebLink(R.drawable.ic_like, R.string.profile_tab_title_social, WebLink.WebLinkType.WEBSITE, "https://ann.example"),
        WebLink(R.drawable.ic_like, R.string.profile_tab_title_social, WebLink.WebLinkType.TELEGRAM, "ann_t"))

    private inline fun <reified T> fake(answers: Map<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers[method.name]?.let { Single.just(it) }
                ?: if (method.returnType == Observable::class.java) Observable.never<Any>() else Single.never<Any>()
        } as T

    /** Stands for the profile screen that hosts the tabs. */
    class Host : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.flFragmentContainer }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsEachLink() {
        val users = fake<UserRepository2>(mapOf("getFeedCount" to shown, "getFeed" to shown,
            "getProfileCells" to arrayListOf<Any>(), "getWebLinks" to links))
        stopKoin(); startKoin { modules(listOf(module {
            viewModel { (userId: Long) -> ProfileViewModel(userId, users, fake<InquiryFiltersRepository>(emptyMap()), fake<UserPushesAuthRepository>(emptyMap())) }
        })) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.childFragmentManager.beginTransaction().add(R.id.flFragmentContainer, WebLinksFragment.newInstance(5)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.rvProfileCells)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)
        val firstLink = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvValue)!!
        assertEquals("https://ann.example", firstLink.text.toString())
    }
}
