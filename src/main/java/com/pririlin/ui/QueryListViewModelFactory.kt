/*
 * Assembles a QueryListViewModel from two scope dependencies, the caller's second definition
 * parameter, a fourth dependency looked up with the fragment as its parameter, and a new
 * FilterSelectionResolver over an empty MutableLiveData.
 */
package com.pririlin.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.pririlin.ui.querylist.QueryListViewModel
import com.pririlin.ui.querylist.adapter2.FilterSelectionResolver as QueryListResults
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class QueryListViewModelFactory(private val scope: Scope) :
    (DefinitionParameters) -> QueryListViewModel {
    override fun invoke(params: DefinitionParameters): QueryListViewModel {
        // The first parameter must be a Fragment, and it is used only to parameterise the lookup
        // of the fourth argument.
        val (fragment: Fragment) = params
        return QueryListViewModel(
            scope.get(),
            scope.get(),
            // second parameter is the caller's live data holder
            params.component2(),
            scope.get { parametersOf(fragment) },
            QueryListResults(MutableLiveData())
        )
    }
}
