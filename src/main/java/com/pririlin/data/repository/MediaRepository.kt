package com.pririlin.data.repository

import com.pririlin.data.domain.model.UserPhoto
import io.reactivex.Completable
import io.reactivex.Single
import java.util.HashSet

interface MediaRepository {

  fun fetchUserPhotos(userId: Long, page: Int?, limit: Int?):Single<List<UserPhoto>>

  fun uploadUserPhoto(userId: Long, imageLink: String):Single<String>

  fun deleteUserPhoto(userId: Long, imageId: Long): Completable

  fun getAuthProviders(): Single<List<String>>

  fun uploadVideo(token: String): Single<String>

  fun uploadPhotoToAWS(email: String): Single<String>

  fun uploadImage(email: String): Single<String>

  /**
   * Requires a java.util.HashSet, so duplicate emails are already collapsed; a plain Set must be
   * copied first.
   */
  fun uploadImages(emails: HashSet<String>): Single<List<String>>

}
