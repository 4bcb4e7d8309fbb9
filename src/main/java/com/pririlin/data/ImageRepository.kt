/*
 * Implements MediaRepository by forwarding each call to one of two sources: the gallery listing
 * comes from the PathSource, and every upload, fetch and delete goes to the LabelApi. Only
 * uploadImages adds logic of its own. It turns a set of file names into concurrent single uploads
 * and gathers their results into one list.
 */
package com.pririlin.data

import com.pririlin.data.api.LabelApi
import com.pririlin.data.api.PathSource
import com.pririlin.data.domain.model.UserPhoto
import com.pririlin.data.repository.MediaRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

internal class ImageRepository(
        private val localDs: PathSource,
        private val remoteDs: LabelApi
) : MediaRepository {

    override fun getGalleryImages(): Single<List<String>> {
        return localDs.listImagePaths()
    }

    override fun uploadUserPhoto(id: Long, imageS3Url: String): Single<String> {
        return remoteDs.uploadUserPhoto(id, imageS3Url)
    }

    override fun fetchUserPhotos(id: Long, page: Int?, perPage: Int?): Single<List<UserPhoto>> {
        return remoteDs.fetchUserPhotos(id, page, perPage)
    }

    override fun deleteUserPhoto(id: Long, otherId: Long): Completable {
        return remoteDs.deleteUserPhoto(id, otherId)
    }

    override fun uploadImage(fileName: String): Single<String> {
        return remoteDs.uploadImage(fileName)
    }

    override fun uploadVideo(fileName: String): Single<String> {
        return remoteDs.uploadVideo(fileName)
    }

    /**
     * Calls remoteDs.uploadPhoto rather than uploadImage, even though the two methods have the
     * same signature.
     */
    override fun uploadPhotoToAWS(fileName: String): Single<String> {
        return remoteDs.uploadPhoto(fileName)
    }

    // Failed entries resolve to an empty string instead of failing the whole list.
    override fun uploadImages(imagesSet: HashSet<String>): Single<List<String>> {
        // flatMapSingle merges results in the order they finish, not in set order. For {a, b}
        // where b finishes first, the list is [urlB, urlA]. Because failures become "", the list
        // is as long as the set, and an empty set gives an empty list.
        return Observable.fromIterable(imagesSet)
                .flatMapSingle { key ->
                    uploadImage(key).onErrorResumeNext {
                        Single.just("") } }
                .toList()
    }
}
