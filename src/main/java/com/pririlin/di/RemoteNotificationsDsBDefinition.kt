package com.pririlin.di

import com.pririlin.data.datasource.notifications.RemoteNotificationsDs
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Same type as RemoteNotificationsDs but built by a different factory method; it must be
 * registered under a distinct name.
 */
class RemoteNotificationsDsBDefinition(private val scope: ModuleDefinition) :
    (ParameterList) -> RemoteNotificationsDs {
    override fun invoke(it: ParameterList): RemoteNotificationsDs =
        RemoteServiceFactory.createRemoteNotificationsDsB(scope.androidContext())
}
