/*
 * Pages a user's photos from MediaRepository by page number. A mutable page counter shared by all
 * three loads tracks the next page, and loadInitial fixes the per-page size that loadAfter reuses.
 * Each load subscribes to the repository call directly and answers the paging callback from its
 * success handler; errors are only printed, and the callback is not called then.
 */
package com.pririlin.ui.profile.details.gallery

import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.UserPhoto
import com.pririlin.data.repository.MediaRepository
import io.reactivex.functions.Consumer

class UserPhotosDataSource(
    private val userId: Long,
    private val mediaRepository: MediaRepository
) : PageKeyedDataSource<Int, UserPhoto>() {

    private var page = 1

    /** Size of the first page; later pages use it too so page numbers map to the same items. */
    private var loadSize = 0

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, UserPhoto>
    ) {
        loadSize = params.requestedLoadSize
        mediaRepository.fetchUserPhotos(
            userId = userId,
            page = page,
            perPage = params.requestedLoadSize
        ).subscribe({ images ->
            val offset = if (page > 1) page else null
            // A full page means more may follow: e.g. 60 requested and 60 returned moves page to 2
            // and passes 2 as the next key, while 45 returned passes null and ends appending. With
            // page at its starting value 1 the previous key is null, so no earlier pages are
            // requested.
            if (images.size >= params.requestedLoadSize) {
                page += 1
                callback.onResult(images, offset, page)
            } else {
                callback.onResult(images, offset, null)
            }
        }, LoadInitialErrorLogger)
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, UserPhoto>
    ) {
        mediaRepository.fetchUserPhotos(
            userId = userId,
            page = params.key,
            perPage = params.requestedLoadSize
        ).subscribe({ images ->
            val offset = if (page > 0) {
                page -= 1
                page
            } else {
                null
            }
            callback.onResult(images, offset)
        }, LoadBeforeErrorLogger)
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, UserPhoto>
    ) {
        mediaRepository.fetchUserPhotos(
            userId = userId,
            page = params.key,
            perPage = loadSize
        ).subscribe({ images ->
            page += 1
            // The next key is the incremented counter rather than params.key plus one, and it is
            // never null.
            callback.onResult(images, page)
        }, LoadAfterErrorLogger)
    }

    private object LoadInitialErrorLogger: Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private object LoadBeforeErrorLogger: Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private object LoadAfterErrorLogger: Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
