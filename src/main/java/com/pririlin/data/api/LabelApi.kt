/*
 * User photo and media upload calls. Paging is optional for photos. Each upload emits a String.
 * uploadUserPhoto takes an image URL plus a user id instead of a file name.
 */
package com.pririlin.data.api

import com.pririlin.data.domain.model.UserPhoto
import io.reactivex.Completable
import io.reactivex.Single

interface LabelApi {
    fun fetchUserPhotos(userId: Long, page: Int?, perPage: Int?): Single<List<UserPhoto>>
    fun deleteUserPhoto(userId: Long, photoId: Long): Completable
    fun uploadVideo(fileName: String): Single<String>
    fun uploadUserPhoto(userId: Long, imageS3Url: String): Single<String>
    fun uploadImage(fileName: String): Single<String>
    fun uploadPhoto(fileName: String): Single<String>
}
