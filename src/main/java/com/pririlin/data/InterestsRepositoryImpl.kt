package com.pririlin.data

import com.pririlin.data.api.local.FiltersRepository
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.data.repository.InquiryFiltersRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Every operation goes to the local filters store; nothing here calls a remote source.
 */
class InterestsRepositoryImpl(
    private val localDS: FiltersRepository
) : InquiryFiltersRepository {

    /**
     * Delegates to a lookup by the given groups and emits the resulting filters.
     */
    override fun getUsersByGroups(interests: List<Group2>): Single<InquiryFilters> {
        return localDS.getGroupsByIds(interests)
    }

    override fun getCurrentUser(): Single<InquiryFilters> = localDS.getGroup()

    override fun saveFilters(filters: InquiryFilters): Completable {
        return localDS.updateGroup(filters)
    }

    override fun observeUser(): Observable<InquiryFilters> {
        return localDS.observeGroup()
    }

    override fun logout(): Completable {
        return localDS.deleteGroup()
    }
}
