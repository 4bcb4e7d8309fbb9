/*
 * Three proposal states, each paired with its lowercase string form.
 */
package com.pririlin.data.model

enum class ProposalStatus(val value: String) {
    ACCEPTED("accepted"),
    DECLINED("declined"),
    PENDING("pending")
}
