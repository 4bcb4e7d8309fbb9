package com.pririlin.ui.publications

import android.os.Looper
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.TagsRepository
import com.pririlin.ui.publications.creation.TagSearchViewModel
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** E8: tag autocomplete searches from three characters after 400 ms and matches names ignoring case and spaces. */
@RunWith(RobolectricTestRunner::class)
class E8TagAutocompleteTest {

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun typedNameIsNormalisedSearchedAndMatched() {
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val asked = mutableListOf<String>()
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TagsRepository::class.java)) { _, method, args ->
            check(method.name == "getPagesByName")
            asked += args[0] as String
            Single.just(listOf(Tag(id = 7, name = "Foo bar")))
        } as TagsRepository
        val viewModel = TagSearchViewModel(repository)

        viewModel.getTagNameLiveData().value = "fo"
        time.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        viewModel.getTagNameLiveData().value = "  FOO \t BAR "
        time.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("FOO BAR"), asked)
        assertEquals("FOO BAR", viewModel.normalizedTagName)
        assertEquals(7L, viewModel.matchingTag?.id)
        viewModel.getTagNameLiveData().value = "other"
        assertNull(viewModel.matchingTag)
    }
}
