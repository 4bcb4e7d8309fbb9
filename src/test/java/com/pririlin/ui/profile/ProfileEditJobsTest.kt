package com.pririlin.ui.profile

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.pririlin.R
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.ProfileCell.CellType
import com.pririlin.data.domain.model.ProfileTag
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserGroup
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.ProfileTagRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.navigation.ActivityAction
import com.pririlin.ui.profile.details.edit.ProfileEditViewModel
import com.pririlin.ui.profile.details.edit.ProfileTagsViewModel
import com.pririlin.ui.profile.details.groups.ProfileDetailsViewModel
import com.pririlin.utils.SuccessMessage
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** C12-C16: saving the edited profile, the avatar, the city, edited tags, subscribing a group, through their view models. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditJobsTest {

    private val calls = mutableListOf<String>()
    private val owner by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    /** Records each call; answers from [answers] (a Single of it), else Completables complete and the rest never answer. */
    private inline fun <reified T> fake(answers: Map<String, (Array<Any?>) -> Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls.add(method.name + (args?.joinToString(",", "(", ")") ?: ""))
            answers[method.name]?.let { Single.just(it(args ?: emptyArray())) } ?: when (method.returnType) {
                Completable::class.java -> Completable.complete()
                Observable::class.java -> Observable.never<Any>()
                else -> Single.never<Any>()
            }
        } as T

    private fun <T> LiveData<T>.latest(): T? {
        shadowOf(Looper.getMainLooper()).idle()
        var seen: T? = null
        observeForever { seen = it }
        return seen
    }

    @Before
    fun synchronousIo() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun reset() = RxJavaPlugins.reset()

    private val user = User(5, "Ann", null, null, null, 0, null, null, null, null, null, false, null, "0",
        null, null, null, null, null, null, null, null, null, null, null, null, null, null)

    private fun editModel(vararg cells: ProfileCell<*>) = ProfileEditViewModel(5, fake<UserRepository2>(mapOf("getFeed" to { _ -> user },
        "getProfileCells" to { _ -> arrayListOf(*cells) }, "getWebLinks" to { _ -> arrayListOf<Any>() }, "saveUser" to { _ -> user })),
        fake<MediaRepository>(mapOf("uploadImage" to { _ -> "https://img.example/a.jpg" }))).also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun c12_savesTheEditedFieldsAndLeaves() {
        val model = editModel(ProfileCell.DescriptionCell(R.drawable.ic_about_24dp, R.string.profile_tab_title_details, CellType.ABOUT_ME, ""))

        model.updateCell(CellType.ABOUT_ME, "Gardener")
        model.onSettingsClicked()

        val saved = calls.single { it.startsWith("saveUser") }
        assertTrue(saved, saved.startsWith("saveUser(5,null,"))
        assertEquals("Gardener", (model.cellsLiveData.value!![0] as ProfileCell.DescriptionCell).value)
        var action: ActivityAction? = null
        model.observeActions(owner) { action = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(action is SuccessMessage)
    }

    @Test
    fun c13_croppedAvatarIsUploadedAndSetOnTheUser() {
        val model = editModel()
        model.uploadImage("/tmp/crop.jpg")
        assertTrue(calls.containsAll(listOf("uploadImage(/tmp/crop.jpg)", "uploadAvatar(5,https://img.example/a.jpg)")))
        assertEquals(false, model.editModeLiveData.latest())
    }

    @Test
    fun c14_pickedCityIsShownAndSaved() {
        val model = editModel(ProfileCell.DescriptionCell(R.drawable.ic_location_24dp, R.string.profile_tab_title_details, CellType.LOCATION, "Riga"))
        model.setLocation(City(9, "Oslo"))
        model.onSettingsClicked()
        assertEquals("Oslo", model.cellsLiveData.value!![0].value)
        assertTrue(calls.single { it.startsWith("saveUser") }.startsWith("saveUser(5,9,"))
    }

    @Test
    fun c15_typedTagIsCreatedByNameAndKeptWithThePickedOnes() {
        val tags = ProfileTagsViewModel(CellType.SKILLS, fake<ProfileTagRepository>(mapOf("deleteSkill" to { a -> ProfileTag(8, a[0] as String) })))

        tags.updateTags(listOf(ProfileTag(7, "Kotlin"), ProfileTag(null, "Rust")))

        assertEquals(listOf("deleteSkill(Rust)"), calls.filter { it.startsWith("delete") })
        assertEquals(listOf(ProfileTag(7, "Kotlin"), ProfileTag(8, "Rust")), tags.filteredTags.latest())
    }

    @Test
    fun c16_ownGroupsShowSubscriptionsAndATapSubscribes() {
        val groups = ProfileDetailsViewModel(-1, fake<GroupsRepository>(mapOf(
            "getAllGroups" to { _ -> listOf(Group2(1, "Art", "", 1, 3), Group2(2, "Sport", "", 2, 4)) },
            "getGroupTags" to { _ -> listOf(UserGroup(2, "Sport", "", 2, 4)) })))
        var shown = emptyList<com.pririlin.subscription.Group>()
        groups.observeGroups(owner) { shown = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true), shown.map { it.subscribed })

        groups.updateGroup(shown[0])
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(calls.any { it.startsWith("saveGroup(Group2(id=1") })
        assertEquals(listOf(true, true), shown.map { it.subscribed })
    }
}
