/*
 * Builds an Attachment from each string with a null second argument, from one shared instance.
 */
package com.pririlin.ui.publications.creation

import com.pririlin.data.domain.model.Attachment2 as Attachment

import io.reactivex.functions.Function

object PlainAttachmentMapper : Function<String, Attachment> {
    override fun apply(it: String) = Attachment(it, null)
}
