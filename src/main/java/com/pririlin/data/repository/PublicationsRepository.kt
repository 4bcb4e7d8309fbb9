package com.pririlin.data.repository

import com.pririlin.data.inquiry.InquiryInfo
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.Publication
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface PublicationsRepository {
  fun saveProduct(product: Publication): Completable
  fun deleteProduct(id: Long): Completable
  fun updateProductEntity(product: Publication): Completable
  fun updateProduct(id: Long, body: String): Completable
  fun getProductById(id: Long): Single<Publication>
  fun getProduct(id: Long): Single<Publication>
  /**
   * Emits single Publication values, not lists.
   */
  fun observeProducts(): Observable<Publication>
  /**
   * latitude and longitude are nullable independently; attachments is an Array, so lists need
   * toTypedArray() first.
   */
  fun createPublication(name: String, userId: Long, ownerId: Long, latitude: Double?, longitude: Double?, period: String?, attachments: Array<Attachment2>): Single<Publication>
  fun searchProducts(parameters: InquiryInfo): Single<List<Publication>>
  fun archiveProduct(product: Publication): Completable
}
