/*
 * Koin definition that ignores its parameters and returns a newly constructed
 * ListItemsViewModelHandler.
 */
package com.pririlin.di
import org.koin.core.parameter.DefinitionParameters


object ListItemsViewModelHandlerDefinition : (DefinitionParameters) -> ListItemsViewModelHandler {
    override fun invoke(it: DefinitionParameters): ListItemsViewModelHandler =
        ListItemsViewModelHandler()
}
