/*
 * Supplies the QueryListFilter by wrapping the Fragment from the first definition parameter in a
 * QueryListRouter, imported as FragmentNavigator. A new router is built on each call.
 */
package com.pririlin.ui

import androidx.fragment.app.Fragment
import com.pririlin.ui.querylist.QueryListRouter as FragmentNavigator
import com.pririlin.ui.querylist.adapter2.QueryListFilter
import org.koin.core.parameter.DefinitionParameters

internal object QueryListFilterFactory : (DefinitionParameters) -> QueryListFilter {
    override fun invoke(params: DefinitionParameters): QueryListFilter {
        val (fragment: Fragment) = params
        return FragmentNavigator(fragment)
    }
}
