/*
 * Holds an attachment's URL and an optional caption.
 */
package com.pririlin.data.domain.model

class Attachment2(
        val url: String,
        val caption: String?,
    )
