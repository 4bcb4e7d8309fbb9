/*
 * Builds a ConversationDataSource from three dependencies resolved by type from the Koin scope.
 * The definition parameters are never read, so callers need pass none.
 */
package com.pririlin.ui

import com.pririlin.ui.conversation.list.ConversationDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class ConversationDataSourceFactory(private val scope: Scope) :
    (DefinitionParameters) -> ConversationDataSource {
    override fun invoke(params: DefinitionParameters): ConversationDataSource {
        return ConversationDataSource(scope.get(), scope.get(), scope.get())
    }
}
