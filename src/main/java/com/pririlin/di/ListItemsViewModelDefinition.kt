package com.pririlin.di

/**
 * This has no dependencies and ignores its parameters; each call returns a new handler.
 */
internal object ListItemsViewModelDefinition : Function1<org.koin.b.c.a_2, ListItemsViewModelHandler> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): ListItemsViewModelHandler {
        return ListItemsViewModelHandler()
    }

}
