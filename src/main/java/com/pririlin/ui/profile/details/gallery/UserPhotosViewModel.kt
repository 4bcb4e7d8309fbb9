/*
 * Backs the user-photos screen: it resolves the user id, builds a paged photo list from
 * MediaRepository, and runs uploads and batch deletes against it. The list, loading flag,
 * empty-list event and error-message string resources are exposed as LiveData. Upload and delete
 * both end by invalidating the factory's current data source so the paged list reloads; delete
 * also sets pendingRefresh so the next list to arrive clears the loading flag. The three
 * disposables are disposed in onCleared.
 */
package com.pririlin.ui.profile.details.gallery

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.pririlin.R
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserPhoto
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class UserPhotosViewModel(
    userId: Long,
    userRepository: UserRepository2,
    private val mediaRepository: MediaRepository
) : ViewModel() {

    private var uploadDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    private var userDisposable: Disposable? = null
    private var dataSourceFactory: GalleryDataSourceFactory? = null

    private val pendingRefresh = AtomicBoolean(false)
    private val loading = MutableLiveData<Boolean>()
    private val errorMessage = SingleEventLiveData<Int>()
    /**
     * Stays -1 until the subscription in init resolves it; upload and delete send whatever value
     * it holds.
     */
    private var userId = -1L
    private val photosLiveData = MediatorLiveData<PagedList<UserPhoto>>()
    /**
     * Placeholders make unloaded rows appear as nulls in the list; pages hold 20 items and the
     * next load starts 40 items before the end.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setEnablePlaceholders(true)
        .setPrefetchDistance(40)
        .setPageSize(20)
        .build()

    private val emptyListEvent = SingleEventLiveData<Boolean>()
    val photos: LiveData<PagedList<UserPhoto>> = photosLiveData
    val loadingState: LiveData<Boolean> = loading
    val emptyList: LiveData<Boolean> = emptyListEvent
    val errorMessages: LiveData<Int> = errorMessage

    private val boundaryCallback = object : PagedList.BoundaryCallback<UserPhoto>()  {
        // Called when the first load returns nothing, and posts a one-shot empty event.
        override fun onZeroItemsLoaded() {
            emptyListEvent.value = true
        }
    }

    init {
        // Here userId is the constructor parameter, and -1 means fetch the current user's id.
        // Results are handled on the main thread, which setting errorMessage.value requires.
        userDisposable = (if (userId == -1L) {
            userRepository.getCurrentUser().map(UserIdExtractor)
        } else {
            Single.just(userId)
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                this.userId = it
                val dataSourceFactory = GalleryDataSourceFactory(
                    userId = it,
                    mediaRepository = mediaRepository
                )
                val data = LivePagedListBuilder(dataSourceFactory, pagedListConfig)
                    .setBoundaryCallback(boundaryCallback)
                    .setFetchExecutor(Executors.newSingleThreadExecutor())
                    .build()
                // Each new PagedList, including those built after an invalidation, is forwarded to
                // photos.
                photosLiveData.addSource(data) { pagedList ->
                    photosLiveData.postValue(pagedList)
                    // A refresh after deletion ends the loading state once the new list arrives
                    if (pendingRefresh.getAndSet(false)) {
                        loading.postValue(false)
                    }
                }
                this.dataSourceFactory = dataSourceFactory
            }, {
                it.printStackTrace()
                errorMessage.value = R.string.default_error_message
            })
    }

    override fun onCleared() {
        super.onCleared()
        userDisposable?.dispose()
        uploadDisposable?.dispose()
        deleteDisposable?.dispose()
    }

    fun uploadPhoto(uri: Uri?) {
        if (uri == null) return

        val filePath = uri.toString()
        // Uploads the file, then registers the returned link as the user's photo. On success the
        // list reloads; on failure a generic error is posted from the background thread.
        uploadDisposable = mediaRepository.uploadPhotoToAWS(filePath)
            .flatMap {
                mediaRepository.uploadUserPhoto(
                    userId = userId,
                    imageLink = it
                )
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ _ ->
                dataSourceFactory?.dataSource?.invalidate()
            }, {
                it.printStackTrace()
                errorMessage.postValue(R.string.default_error_message)
            })
    }

    fun deletePhotos(images: Set<UserPhoto>) {
        val failedPhotos = mutableListOf<UserPhoto>()

        // Posts loading true on subscribe, then deletes one photo at a time in order via
        // concatMapSingle. A failed delete is logged, recorded in failedPhotos and turned into a
        // success so the rest still run; e.g. deleting A, B and C where B fails still emits all
        // three, reloads the list and posts the deletion error once.
        deleteDisposable = Observable.fromIterable(images)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loading.postValue(true) }
            .concatMapSingle { userPhoto ->
                mediaRepository.deleteUserPhoto(userId = userId, imageId = userPhoto.id)
                    .doOnError {
                        it.printStackTrace()
                        failedPhotos.add(userPhoto)
                    }
                    .onErrorComplete()
                    .toSingleDefault(userPhoto)
            }
            .toList()
            .doOnError { loading.postValue(false) }
            .doFinally { loading.postValue(false) }
            .subscribe({
                pendingRefresh.set(true)
                dataSourceFactory?.dataSource?.invalidate()
                if (failedPhotos.isNotEmpty()) {
                    errorMessage.postValue(R.string.user_photos_screen_deletion_error)
                }
            }, {
                errorMessage.postValue(R.string.user_photos_screen_deletion_error)
                it.printStackTrace()
            })
    }

    private object UserIdExtractor : Function<User, Long> {
        /**
         * A null id throws here, which ends in init's error handler and the default error message.
         */
        override fun apply(user: User): Long = user.id!!
    }
}
