package com.pririlin.ui

import com.pririlin.ui.conversation.source.ConversationDataSource
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Creates a fresh data source from three resolved dependencies; any parameters given are ignored.
 */
internal class ConversationDataSourceFactory(private val scope: ModuleDefinition) :
    (ParameterList) -> ConversationDataSource {
    override fun invoke(params: ParameterList): ConversationDataSource {
        return ConversationDataSource(scope.get(), scope.get(), scope.get())
    }
}
