/*
 * Runs the avatar crop step in a bare AppCompatActivity. Koin supplies an AvatarViewModel whose
 * router is a proxy recording each call as name(first argument). A 40×30 JPEG is written to the
 * cache directory, openPreview must route it to showPreview, and AvatarCropFragment is then added
 * for that path. The test waits for the crop view to load, confirms, and expects one JPEG path on
 * avatarUrlLiveData and the fragment removed.
 */
package com.pririlin.ui.auth

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.ui.auth.signup.avatar.AvatarCropFragment
import com.pririlin.ui.auth.signup.avatar.AvatarRouter
import com.pririlin.ui.auth.signup.avatar.AvatarViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy

/** B6: a picked or captured image opens the crop step; confirm saves the crop as a JPEG, hands it to the avatar step and closes. */
@RunWith(RobolectricTestRunner::class)
class B6AvatarCropTest {
    private val routes = mutableListOf<String>()

    @After fun tearDown() { stopKoin() }

    @Test
    fun confirmedCropBecomesTheAvatar() {
        val router = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AvatarRouter::class.java)) { _, m, a -> routes += "${m.name}(${a?.firstOrNull()})"; null } as AvatarRouter
        // Stops any Koin instance left running from another test, since startKoin on a running
        // instance throws.
        stopKoin()
        startKoin { modules(module { viewModel { AvatarViewModel(router) } }) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = File(activity.cacheDir, "picked.jpg")
        // A real bitmap compressed at quality 90 gives the cropper a file it can decode.
        picked.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val avatar = activity.getViewModel<AvatarViewModel>()
        avatar.openPreview(picked.path)
        assertEquals(listOf("showPreview(${picked.path})"), routes)

        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AvatarCropFragment.newInstance(picked.path)).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        val urls = mutableListOf<String>()
        avatar.avatarUrlLiveData.observeForever(Observer { urls += it })
        val crop = activity.findViewById<com.theartofdev.edmodo.cropper.CropImageView>(R.id.civAvatarImage)!!
        // Waits up to 400 times 25 ms (about 10 seconds), idling the main looper, until the crop
        // view has an image to crop.
        repeat(400) { if (crop.croppedImage == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
        activity.findViewById<View>(R.id.btnConfirm)!!.performClick()
        repeat(200) { if (urls.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }

        assertTrue(urls.single().endsWith(".jpg"))
        // Decoding the saved file proves it is a readable image, not only a name ending in .jpg.
        assertTrue(BitmapFactory.decodeFile(urls.single()) != null)
        assertTrue(activity.supportFragmentManager.fragments.none { it is AvatarCropFragment })
    }
}
