package com.pririlin.data.model

/**
 * Base for inquiry updates; every subtype must pass its inquiry id through here.
 */
sealed class InquiriesUpdate(val inquiryId: Long) {
    class InquiriesSuccess(inquiryId: Long, val proposed: Boolean): InquiriesUpdate(inquiryId)
}
