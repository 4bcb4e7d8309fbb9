package com.pririlin.data.repository

import com.pririlin.data.domain.model.UserPhoto
import io.reactivex.Completable
import io.reactivex.Single
import java.util.HashSet

interface MediaRepository {

  fun fetchUserPhotos(userId: Long, page: Int?, perPage: Int?):Single<List<UserPhoto>>

  fun uploadUserPhoto(userId: Long, imageLink: String):Single<String>

  fun deleteUserPhoto(userId: Long, imageId: Long): Completable

  fun getGalleryImages(): Single<List<String>>

  fun uploadVideo(fileName: String): Single<String>

  fun uploadPhotoToAWS(fileName: String): Single<String>

  fun uploadImage(fileName: String): Single<String>

  /**
   * Requires a java.util.HashSet, so duplicate paths are already collapsed; a plain Set must be
   * copied first.
   */
  fun uploadImages(imagesSet: HashSet<String>): Single<List<String>>

}
