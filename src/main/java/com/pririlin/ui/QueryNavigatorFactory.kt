/*
 * Provides the QueryNavigator as a QueryListRouter, aliased FragmentNavigator, built around the
 * Fragment passed as the first definition parameter. A new router is constructed on each call.
 */
package com.pririlin.ui

import androidx.fragment.app.Fragment
import com.pririlin.ui.query.QueryNavigator
import com.pririlin.ui.querylist.QueryListRouter as FragmentNavigator
import org.koin.core.parameter.DefinitionParameters

internal object QueryNavigatorFactory : (DefinitionParameters) -> QueryNavigator {
    override fun invoke(params: DefinitionParameters): QueryNavigator {
        val (fragment: Fragment) = params

        return FragmentNavigator(fragment)
    }
}
