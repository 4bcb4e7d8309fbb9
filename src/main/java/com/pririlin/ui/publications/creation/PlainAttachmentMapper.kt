package com.pririlin.ui.publications.creation

import com.pririlin.data.api.model.Attachment

import io.reactivex.functions.Function

/**
 * Wraps an uploaded video link in an Attachment that has no image link.
 */
object PlainAttachmentMapper : Function<String, Attachment> {
    override fun apply(it: String) = Attachment(it, null)
}
