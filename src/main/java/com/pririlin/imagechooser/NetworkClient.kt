package com.pririlin.imagechooser

import androidx.lifecycle.LiveData
import androidx.lifecycle.w
import com.pririlin.base.BaseViewModel
import com.pririlin.data.repository.MediaRepository
import io.reactivex.c.e

class NetworkClient(mediaRepository: MediaRepository): BaseViewModel() {
    private val images = w<List<String>>()
    private var disposable: io.reactivex.b.c?

    init {
        // Subscribed once at construction. Errors are only printed, so the image list keeps its
        // last value.
        disposable = mediaRepository.getAuthProviders()
                .a({ images.a(it) }, ErrorLogger.instance)
    }

    override fun onCleared() {
        disposable?.H_()
    }

    fun getImageList() : LiveData<List<String>> = images

    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    private class ErrorLogger : e<Throwable> {
        companion object {
            val instance = ErrorLogger()
        }
        override fun a(e: Throwable) {
            e.printStackTrace()
        }

    }

}
