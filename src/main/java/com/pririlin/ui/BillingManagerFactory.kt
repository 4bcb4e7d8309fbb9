/*
 * Builds a BillingManager whose only constructor argument is resolved from the Koin scope. The
 * Activity taken from the first definition parameter is passed on to that lookup.
 */
package com.pririlin.ui

import android.app.Activity
import com.pririlin.ui.billing.BillingManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class BillingManagerFactory(private val scope: Scope) :
    (DefinitionParameters) -> BillingManager {
    override fun invoke(params: DefinitionParameters): BillingManager {
        val (activity: Activity) = params
        return BillingManager(scope.get { parametersOf(activity) })
    }
}
