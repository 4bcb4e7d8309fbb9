package com.pririlin.ui.profile

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.UserPhoto
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.profile.details.gallery.GalleryFragment
import com.pririlin.ui.profile.details.gallery.UserPhotosViewModel
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** C5: the gallery tab lists the user's personal photos and deletes the selected ones. */
@RunWith(RobolectricTestRunner::class)
class GalleryScreenTest {

    private val photos = mutableListOf(UserPhoto(11, null, "https://img.example/11.jpg"), UserPhoto(12, null, "https://img.example/12.jpg"))
    private val deleted = mutableListOf<Long>()

    private val media = Proxy.newProxyInstance(MediaRepository::class.java.classLoader, arrayOf(MediaRepository::class.java)) { _, method, args ->
        when (method.name) {
            "fetchUserPhotos" -> Single.just(if (args[1] == 1) photos.toList() else emptyList())
            "deleteUserPhoto" -> Completable.fromAction { deleted.add(args[1] as Long); photos.removeAll { it.id == args[1] } }
            else -> Single.never<Any>()
        }
    } as MediaRepository

    private val users = Proxy.newProxyInstance(UserRepository2::class.java.classLoader, arrayOf(UserRepository2::class.java)) { _, _, _ ->
        Single.never<Any>()
    } as UserRepository2

    @After
    fun tearDown() = stopKoin()

    private fun RecyclerView.waitForRows(rows: Int) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            measure(0, 0); layout(0, 0, 1080, 1920)
            if (adapter?.itemCount == rows) return
            Thread.sleep(20)
        }
    }

    @Test
    fun showsPhotosAndDeletesTheSelectedOne() {
        stopKoin(); startKoin { modules(listOf(module { viewModel { (userId: Long) -> UserPhotosViewModel(userId, users, media) } })) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, GalleryFragment.newInstance(5, true)).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.rvPhotos)!!

        list.waitForRows(2)
        assertEquals(2, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val delete = activity.findViewById<View>(R.id.btnDeletePhotos)!!
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()

        list.waitForRows(1)
        assertEquals(listOf(11L), deleted)
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(activity.findViewById<View>(R.id.btnUploadPhoto)!!.visibility == View.VISIBLE)
    }
}
