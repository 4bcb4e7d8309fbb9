package com.pririlin.ui

import com.pririlin.ui.querycreation.QueryCreationRouter
import org.koin.core.parameter.ParameterList

/**
 * Ignores parameters; every call yields a new router.
 */
internal object QueryCreationRouterFactory : (ParameterList) -> QueryCreationRouter {
    override fun invoke(params: ParameterList): QueryCreationRouter {
        return QueryCreationRouter()
    }
}
