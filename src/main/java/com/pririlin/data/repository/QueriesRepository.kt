package com.pririlin.data.repository

import com.pririlin.data.api.GroupApi.LabelRequest
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.Query2
import io.reactivex.Completable
import io.reactivex.Single

interface QueriesRepository {
  fun getMedia(id: Long): Single<Query2>
  /**
   * locationId, latitude and longitude are optional; flags must be an Array, not a List.
   */
  fun createQuery(title: String, userId: Long, ownerId: Long, locationId: Long?, latitude: Double?, longitude: Double?, body: String?, inquiryId: Long, flags: Array<Attachment2>?): Completable
  fun deleteMedia(id: Long): Completable
  fun getMediaByUrl(id: Long, body: String): Single<Resource<Unit>>
  fun updateMedia(id: Long, enabled: Boolean): Single<Resource<Unit>>
  fun searchMedia(labels: LabelRequest): Single<List<Query2>>
  /**
   * Corners are passed as minLatitude, minLongitude, then maxLatitude, maxLongitude; all four are
   * Doubles, so swapped arguments still compile.
   */
  fun searchQueries(minLatitude: Double, minLongitude: Double, maxLatitude: Double, maxLongitude: Double, flags: List<Long>, labels: List<Long>): Single<List<Query2>>
  fun toggleMedia(id: Long, on: Boolean): Single<Resource<Unit>>
  fun setMediaFlag(id: Long, flag: Boolean): Single<Query2>
}
