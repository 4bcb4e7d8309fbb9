package com.pririlin.data.api

import com.pririlin.data.inquiry.InquiryInfo
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.Publication
import io.reactivex.Completable
import io.reactivex.Single

interface AttachmentApi {
    /**
     * Coordinates are passed as Long. providerId and asset are optional, while name and currency
     * are always required.
     */
    fun createAttachment(
        name: String,
        latitude: Long,
        longitude: Long,
        providerId: Double?,
        asset: Double?,
        currency: String?,
        tags: Array<Attachment2>?
    ) : Single<Publication>

    /**
     * The filtered listing takes InquiryInfo and emits Publications. Single reads and state
     * changes go by id.
     */
    fun fetchAttachments(params: InquiryInfo) : Single<List<Publication>>
    fun fetchAttachmentDetail(id: Long) : Single<Publication>
    fun fetchAttachment(id: Long) : Single<Publication>
    fun renameAttachment(id: Long, name: String) : Completable
    fun restoreAttachment(id: Long) : Completable
    fun archiveAttachment(id: Long) : Completable
    fun deleteAttachment(id: Long) : Completable
    fun publishAttachment(id: Long) : Completable
    fun hideAttachment(id: Long) : Completable
}
