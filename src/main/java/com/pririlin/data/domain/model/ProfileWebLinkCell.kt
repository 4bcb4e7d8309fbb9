/*
 * A profile web link with an icon, a label resource, a link kind and an editable URL string.
 */
package com.pririlin.data.domain.model

import androidx.annotation.StringRes

data class WebLink(
    val iconId: Int,
    @StringRes val stringId: Int,
    val type: WebLinkType,
    var link: String,
) {
    enum class WebLinkType {
        WEBSITE,
        FACEBOOK,
        INSTAGRAM,
        TELEGRAM,
        TIKTOK
    }
}
