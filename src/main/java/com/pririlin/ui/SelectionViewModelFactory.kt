/*
 * Returns a new SelectionViewModel on every call. It takes no constructor arguments, so the
 * definition parameters are ignored.
 */
package com.pririlin.ui

import com.pririlin.ui.querylist.feed.SelectionViewModel
import org.koin.core.parameter.DefinitionParameters

internal object SelectionViewModelFactory : (DefinitionParameters) -> SelectionViewModel {
    override fun invoke(params: DefinitionParameters): SelectionViewModel {
        return SelectionViewModel(
        )
    }
}
