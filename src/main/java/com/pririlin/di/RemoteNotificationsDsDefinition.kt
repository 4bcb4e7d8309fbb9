/*
 * Koin definition that ignores its parameters and builds a ReviewApi, aliased
 * RemoteNotificationsDs, through RemoteServiceFactory.createCategorySource with the Android
 * context held by the scope.
 */
package com.pririlin.di

import com.pririlin.data.api.ReviewApi as RemoteNotificationsDs
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class RemoteNotificationsDsDefinition(private val scope: Scope) :
    (DefinitionParameters) -> RemoteNotificationsDs {
    override fun invoke(it: DefinitionParameters): RemoteNotificationsDs =
        RemoteServiceFactory.createCategorySource(scope.androidContext())
}
