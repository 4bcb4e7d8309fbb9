/*
 * Builds the chat database from the application context taken from the Koin scope.
 */
package com.pririlin.di

import com.pririlin.data.database.ChatDatabase
import com.pririlin.storage.ChatDatabaseImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Chat database provider */
internal class ChatDatabaseProvider(private val module: Scope) :
    (DefinitionParameters) -> ChatDatabase {
    /**
     * Passes the application's own context rather than any shorter-lived one; the parameters are
     * ignored.
     */
    override fun invoke(it: DefinitionParameters): ChatDatabase =
            ChatDatabaseImpl(
            module.androidApplication().applicationContext)
}
