/*
 * A feed update keyed by id that changes an InquiryUI in place through applyTo.
 */
package com.pririlin.subscription

sealed class FeedEntry(val id: Long) {
    abstract fun applyTo(inquiryUI: InquiryUI)
    /**
     * The tag id becomes the entry id, and applying the entry only sets isProposed.
     */
    class InquiryTagItem(tagId: Long, private val proposed: Boolean) :
        FeedEntry(tagId) {
        override fun applyTo(inquiryUI: InquiryUI) {
            inquiryUI.isProposed = proposed
        }
    }
}
