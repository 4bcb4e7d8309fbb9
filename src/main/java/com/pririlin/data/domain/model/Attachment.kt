/*
 * One media item: its type plus nullable source, main and thumbnail image and video URLs.
 */
package com.pririlin.data.domain.model

import com.pririlin.data.model.AttachmentType

data class Attachment(
    val id: Long,
    val mediaType: AttachmentType,
    val rawSrcUrl: String?,
    val mainImageUrl: String?,
    val thumbImageUrl: String?,
    val mainVideoUrl: String?,
    val thumbVideoUrl: String?
)
