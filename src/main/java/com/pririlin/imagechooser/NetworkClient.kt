/*
 * View model that subscribes to the repository's gallery images when created, posts each emitted
 * list into LiveData and disposes the subscription when cleared. Errors are only printed.
 */
package com.pririlin.imagechooser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pririlin.base.BaseViewModel
import com.pririlin.data.repository.MediaRepository
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class NetworkClient(mediaRepository: MediaRepository): BaseViewModel() {
    private val images = MutableLiveData<List<String>>()
    private var disposable: Disposable?

    init {
        // postValue works from any thread, and the emitting thread is not fixed here.
        disposable = mediaRepository.getGalleryImages()
                .subscribe({ images.postValue(it) }, ErrorLogger.instance)
    }

    override fun onCleared() {
        disposable?.dispose()
    }

    fun getImageList() : LiveData<List<String>> = images

    private class ErrorLogger : Consumer<Throwable> {
        companion object {
            val instance = ErrorLogger()
        }
        override fun accept(e: Throwable) {
            e.printStackTrace()
        }

    }

}
