/*
 * Declares Rx operations on Publication values: save, delete, favorite, report and like only
 * complete, while disable, get and create return the resulting Publication and
 * observePublicationUpdates streams changes.
 */
package com.pririlin.data.repository

import com.pririlin.data.inquiry.InquiryInfo
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.Publication
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface PublicationsRepository {
  fun savePublication(product: Publication): Completable
  fun deletePublication(id: Long): Completable
  fun addToFavorites(product: Publication): Completable
  fun reportPublication(id: Long, body: String): Completable
  fun disablePublication(id: Long): Single<Publication>
  fun getPublication(id: Long): Single<Publication>
  fun observePublicationUpdates(): Observable<Publication>
  /**
   * Latitude, longitude and period may be null; attachments must be an Array of Attachment2.
   */
  fun createPublication(description: String, locationId: Long, tagId: Long, latitude: Double?, longitude: Double?, period: String?, attachments: Array<Attachment2>): Single<Publication>
  fun searchProducts(parameters: InquiryInfo): Single<List<Publication>>
  fun likePublication(product: Publication): Completable
}
