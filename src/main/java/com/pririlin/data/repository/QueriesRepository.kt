/*
 * Declares Rx operations on Query2 values: report, like and favorite return Resource<Unit>,
 * setQueryActive returns the updated Query2, and create and delete only complete.
 */
package com.pririlin.data.repository

import com.pririlin.data.api.GroupApi.LabelRequest
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.Query2
import io.reactivex.Completable
import io.reactivex.Single

interface QueriesRepository {
  fun getQuery(id: Long): Single<Query2>
  /**
   * tagId, latitude and longitude are optional; attachments must be an Array, not a List.
   */
  fun createQuery(description: String, locationId: Long, groupId: Long, tagId: Long?, latitude: Double?, longitude: Double?, validTillDate: String?, categoryId: Long, attachments: Array<Attachment2>?): Completable
  fun deleteQuery(id: Long): Completable
  fun report(id: Long, body: String): Single<Resource<Unit>>
  fun setLiked(id: Long, enabled: Boolean): Single<Resource<Unit>>
  fun getQueries(labels: LabelRequest): Single<List<Query2>>
  /**
   * Takes a bounding box as minimum and maximum latitude and longitude, plus group and tag id
   * lists that narrow the results.
   */
  fun searchQueries(minLatitude: Double, minLongitude: Double, maxLatitude: Double, maxLongitude: Double, groupIds: List<Long>, tagIds: List<Long>): Single<List<Query2>>
  fun setFavorited(id: Long, on: Boolean): Single<Resource<Unit>>
  fun setQueryActive(id: Long, active: Boolean): Single<Query2>
}
