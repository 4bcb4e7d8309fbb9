package com.pririlin.data.api

import com.pririlin.data.domain.model.UserPhoto
import io.reactivex.Completable
import io.reactivex.Single

interface LabelApi {
    /**
     * page and perPage are nullable, so callers may leave paging out. The result is a list of
     * UserPhoto.
     */
    fun fetchLabelPage(id: Long, page: Int?, perPage: Int?): Single<List<UserPhoto>>
    fun attachLabel(id: Long, labelId: Long): Completable
    fun fetchLabelByName(name: String): Single<String>
    fun fetchLabelName(id: Long, name: String): Single<String>
    fun createLabel(name: String): Single<String>
    fun deleteLabel(name: String): Single<String>
}
