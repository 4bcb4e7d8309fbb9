package com.pririlin.ui.querycreation

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.navigation.ActivityAction
import com.pririlin.subscription.Group
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

/** F4: group, then tag name, then details; a short description shows the code's message; submit creates the tag and the query. */
@RunWith(RobolectricTestRunner::class)
class F4QueryCreationTest {

    private val calls = ArrayList<String>()
    private inline fun <reified T> fake(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        calls.add(method.name + (args?.toList() ?: emptyList<Any>()))
        when (method.name) {
            "getCurrentUser" -> Single.never<Any>()
            "createTag" -> Single.just(Tag(id = 77, groupId = 4, name = "plumbing"))
            "createQuery" -> Completable.complete()
            else -> throw UnsupportedOperationException(method.name)
        }
    } as T

    @Before
    fun setUp() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun groupTagDetailsAndSubmit() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val router = QueryCreationRouter()
        val model = QueryCreationViewModel(router, router, router, fake<UserRepository2>(), fake<GroupsRepository>(),
            fake<MediaRepository>(), fake<QueriesRepository>(), fake<TagsRepository>())
        val actions = ArrayList<ActivityAction>()
        model.observeMessages(activity, Observer { actions.add(it); if (it.javaClass.simpleName.startsWith("ShowToast")) it.launch(activity) })

        model.onGroupSelected(Group(4, "Home", "", true, 0, 10))
        ShadowLooper.idleMainLooper()
        assertEquals("ShowTagChooserAction", actions.last().javaClass.simpleName)
        model.onTagNameChanged("plumbing")
        ShadowLooper.idleMainLooper()
        assertEquals("ShowQueryDetailsAction", actions.last().javaClass.simpleName)

        model.setLocation(City(3, "Riga"))
        model.descriptionLive.value = "ab"
        model.submit()
        ShadowLooper.idleMainLooper()
        assertEquals("The description is too short", ShadowToast.getTextOfLatestToast())

        model.descriptionLive.value = "Need a plumber"
        model.submit()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("createTag[plumbing, 4]", "createQuery[Need a plumber, 3, 4, 77, null, null, null, 1, null]"), calls.drop(1))
        assertEquals("FinishWithResultAction", actions.last().javaClass.simpleName)
    }
}
