package com.pririlin.data.api

import com.pririlin.data.inquiry.InquiryInfo
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.Publication
import io.reactivex.Completable
import io.reactivex.Single

interface AttachmentApi {
    /**
     * The location and tag ids are Long. The coordinates, the valid-till date and the attachments
     * are optional, while the description, location and tag are always required.
     */
    fun createAttachment(
        description: String,
        locationId: Long,
        tagId: Long,
        lat: Double?,
        lon: Double?,
        validTillDate: String?,
        attachments: Array<Attachment2>?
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
