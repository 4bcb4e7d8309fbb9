/*
 * Relays the avatar step's capture, preview and back requests to an AvatarRouter, and republishes
 * a chosen image URL through avatarUrlLiveData. takePhoto hands selectedPaths to the router.
 * confirmSelection later previews whatever path sits in its first slot, and does nothing if that
 * slot is null or blank.
 */
package com.pririlin.ui.auth.signup.avatar

import androidx.lifecycle.LiveData
import com.pririlin.base.BaseViewModel
import com.pririlin.utils.SingleEventLiveData

class AvatarViewModel(
    private val router: AvatarRouter
) : BaseViewModel() {

    private val urlEvent = SingleEventLiveData<String>()

    /**
     * Fixed on first access, so every takePhoto call from one instance reuses the same name.
     */
    private val fileName by lazy { "user_avatar_photo_${System.currentTimeMillis()}" }
    private val extension = ".jpg"

    // Handed to the router, which stores the captured photo path in the first slot
    private val selectedPaths = arrayOfNulls<String>(1)

    val avatarUrlLiveData: LiveData<String>
        get() = urlEvent

    fun openPreview(imageUrl: String) {
        router.showPreview(imageUrl)
    }

    fun confirmSelection() {
        val avatarPath = selectedPaths[0]

        if (avatarPath.isNullOrBlank()) {
            return
        }

        openPreview(avatarPath)
    }

    fun postAvatarUrl(imageUrl: String) {
        urlEvent.postValue(imageUrl)
    }

    fun takePhoto() {
        router.capturePhoto(generateFileName(), extension, selectedPaths)
    }

    fun goBack() {
        router.goBack()
    }

    private fun generateFileName(): String = fileName

}
