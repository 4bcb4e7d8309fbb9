package com.pririlin.data.repository

import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.InquiryFilters
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface InquiryFiltersRepository {

  fun observeUser(): Observable<InquiryFilters>

  fun getCurrentUser(): Single<InquiryFilters>

  fun saveFilters(filters: InquiryFilters): Completable
  /**
   * Returns one InquiryFilters for the whole group list, not one per group.
   */
  fun getUsersByGroups(groups: List<Group2>): Single<InquiryFilters>
  fun logout(): Completable
}
