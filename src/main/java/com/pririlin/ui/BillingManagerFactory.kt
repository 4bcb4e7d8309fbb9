package com.pririlin.ui

import android.app.Activity
import com.pririlin.ui.billing.BillingManager
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.parametersOf
import org.koin.dsl.context.ModuleDefinition

internal class BillingManagerFactory(private val scope: ModuleDefinition) :
    (ParameterList) -> BillingManager {
    override fun invoke(params: ParameterList): BillingManager {
        // The first parameter must be an Activity, or the destructuring cast fails at resolution
        // time.
        val (activity: Activity) = params
        // The activity is forwarded as the injection parameter of the inner dependency.
        return BillingManager(scope.get { parametersOf(activity) })
    }
}
