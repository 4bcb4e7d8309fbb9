package com.pririlin.di

import com.pririlin.data.datasource.RemoteCommentsDs
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Needs the Android context from the module scope, so it must be registered inside an Android Koin
 * context.
 */
class RemoteCommentsDsDefinition(private val scope: ModuleDefinition) : (ParameterList) -> RemoteCommentsDs {
    override fun invoke(it: ParameterList): RemoteCommentsDs = RemoteServiceFactory.createRemoteCommentsDs(scope.androidContext())
}
