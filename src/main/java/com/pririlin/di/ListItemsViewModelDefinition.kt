/*
 * Creates a new ListItemsViewModelHandler with no constructor arguments on each call; the
 * definition parameters are ignored.
 */
package com.pririlin.di
import org.koin.core.parameter.DefinitionParameters

internal object ListItemsViewModelDefinition : Function1<DefinitionParameters, ListItemsViewModelHandler> {

    override fun invoke(parametersHolder: DefinitionParameters): ListItemsViewModelHandler {
        return ListItemsViewModelHandler()
    }

}
