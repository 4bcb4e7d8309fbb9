/*
 * Builds a ConversationMessageMapper for one conversation, with two scope-resolved dependencies on
 * either side of its id. The id is the first definition parameter, accepted as any Number and
 * widened to Long, so an Int 42 becomes 42L.
 */
package com.pririlin.ui

import com.pririlin.ui.conversation.chat.ConversationMessageMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class ConversationMessageMapperFactory(private val scope: Scope) :
    (DefinitionParameters) -> ConversationMessageMapper {
    override fun invoke(params: DefinitionParameters): ConversationMessageMapper {
        val (conversationId: Number) = params
        return ConversationMessageMapper(scope.get(), conversationId.toLong(), scope.get())
    }
}
