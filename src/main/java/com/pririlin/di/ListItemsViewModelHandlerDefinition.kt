package com.pririlin.di

import org.koin.core.parameter.ParameterList

/**
 * Each call returns a new handler; parameters are ignored.
 */
object ListItemsViewModelHandlerDefinition : (ParameterList) -> ListItemsViewModelHandler {
    override fun invoke(it: ParameterList): ListItemsViewModelHandler =
        ListItemsViewModelHandler()
}
