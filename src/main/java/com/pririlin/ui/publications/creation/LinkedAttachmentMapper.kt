/*
 * Builds an Attachment from each string, paired with the image link fixed at construction.
 */
package com.pririlin.ui.publications.creation

import com.pririlin.data.domain.model.Attachment2 as Attachment

import io.reactivex.functions.Function

class LinkedAttachmentMapper(private val imageS3Link: String) : Function<String, Attachment> {
    override fun apply(s: String) = Attachment(s, imageS3Link)
}
