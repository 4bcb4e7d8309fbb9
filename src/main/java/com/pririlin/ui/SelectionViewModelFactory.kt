package com.pririlin.ui

import com.pririlin.ui.querylist.feed.SelectionViewModel
import org.koin.core.parameter.ParameterList

/**
 * Stateless object; ignores its parameters and builds a view model with no dependencies.
 */
internal object SelectionViewModelFactory : (ParameterList) -> SelectionViewModel {
    override fun invoke(params: ParameterList): SelectionViewModel {
        return SelectionViewModel(
        )
    }
}
