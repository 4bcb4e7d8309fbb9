/*
 * Gives Koin a new QueryCreationRouter on each call. The router takes no dependencies, and the
 * definition parameters go unread.
 */
package com.pririlin.ui

import com.pririlin.ui.querycreation.QueryCreationRouter
import org.koin.core.parameter.DefinitionParameters

internal object QueryCreationRouterFactory : (DefinitionParameters) -> QueryCreationRouter {
    override fun invoke(params: DefinitionParameters): QueryCreationRouter {
        return QueryCreationRouter()
    }
}
