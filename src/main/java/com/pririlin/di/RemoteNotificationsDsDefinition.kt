package com.pririlin.di

import com.pririlin.data.datasource.notifications.RemoteNotificationsDs
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Shares its return type with the B variant, so the two must be registered under different names
 * to be told apart.
 */
class RemoteNotificationsDsDefinition(private val scope: ModuleDefinition) :
    (ParameterList) -> RemoteNotificationsDs {
    override fun invoke(it: ParameterList): RemoteNotificationsDs =
        RemoteServiceFactory.createRemoteNotificationsDs(scope.androidContext())
}
