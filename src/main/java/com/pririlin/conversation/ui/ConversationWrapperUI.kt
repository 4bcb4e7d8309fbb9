/*
 * Mutable holder for one Query, so the wrapped conversation can be replaced.
 */
package com.pririlin.conversation.ui

import com.pririlin.data.domain.model.Query

data class ConversationWrapperUI (
    var conversation: Query
)
