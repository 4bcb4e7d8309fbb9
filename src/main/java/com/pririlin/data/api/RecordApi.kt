/*
 * Record calls by id: detail and paged fetches, search by an InquiriesQuery, and rename, restore,
 * archive, remove and publish, each of which returns a Completable.
 */
package com.pririlin.data.api

import com.pririlin.data.inquiry.InquiriesQuery
import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.domain.model.Query
import io.reactivex.Completable
import io.reactivex.Single

interface RecordApi {
    fun fetchRecordDetail(id: Long) : Single<ActionResult>
    fun fetchRecordPage(page: Int, perPage: Int) : Single<List<ActionResult>>
    fun getInquiry(id: Long) : Single<ActionResult>
    fun searchRecords(params: InquiriesQuery) : Single<List<ActionResult>>
    /**
     * Unlike the other lookups, this emits a Query rather than an ActionResult, and the name it
     * takes may be null.
     */
    fun findRecordNamed(id: Long, name: String?) : Single<Query>
    fun renameRecord(id: Long, name: String) : Completable
    fun restoreRecord(id: Long) : Completable
    fun archiveRecord(id: Long) : Completable
    fun removeRecord(id: Long) : Completable
    fun publishRecord(id: Long) : Completable
}
