/*
 * Declares an Rx contract for stored InquiryFilters: observeGroup streams values, getGroup reads
 * once, updateGroup and deleteGroup only complete, and getGroupsByIds derives filters from Group2
 * values.
 */
package com.pririlin.data.api.local

import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.InquiryFilters
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface FiltersRepository {
  fun observeGroup(): Observable<InquiryFilters>
  fun getGroup(): Single<InquiryFilters>
  fun updateGroup(filters: InquiryFilters): Completable
  fun getGroupsByIds(groups: List<Group2>): Single<InquiryFilters>
  fun deleteGroup(): Completable
}
